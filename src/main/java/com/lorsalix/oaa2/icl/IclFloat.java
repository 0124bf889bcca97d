package com.lorsalix.oaa2.icl;

/**
 * An ICL floating point number, kept as a double.
 */
public class IclFloat extends IclTerm
{
  private final double value;

  public IclFloat(double value) {
    this.value = value;
  }

  public int getType() {
    return FLOAT;
  }

  public Double toFloatObject() {
    return Double.valueOf(value);
  }

  public String toString() {
    return Double.toString(value);
  }
}
