package com.lorsalix.oaa2.icl;

/**
 * An ICL variable; it prints as its name.
 */
public class IclVar extends IclTerm
{
  private final String name;

  public IclVar(String name) {
    this.name = name;
  }

  public int getType() {
    return VAR;
  }

  public String toString() {
    return name;
  }
}
