package com.lorsalix.oaa2.icl;

/**
 * Raw data carried as icldataq("..."). It prints with backslashes before '"' and '\'.
 */
public class IclDataQ extends IclTerm
{
  private final String data;

  public IclDataQ(String data) {
    this.data = data;
  }

  public int getType() {
    return ICLDATAQ;
  }

  public String toString() {
    return "icldataq(\"" + data.replaceAll("([\"\\\\])", "\\\\$1") + "\")";
  }
}
