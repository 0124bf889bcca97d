package com.lorsalix.oaa2.icl;

/**
 * An ICL integer, kept as a long.
 */
public class IclInt extends IclTerm
{
  private final long value;

  public IclInt(long value) {
    this.value = value;
  }

  public int getType() {
    return INT;
  }

  public Long toInteger() {
    return Long.valueOf(value);
  }

  public String toString() {
    return Long.toString(value);
  }
}
