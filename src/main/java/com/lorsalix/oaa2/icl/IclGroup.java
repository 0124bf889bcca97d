package com.lorsalix.oaa2.icl;

/**
 * A group of terms, {a,b} or (a,b); it remembers which bracket opened it.
 */
public class IclGroup extends IclTerm
{
  private final String open;

  /**
   * @param open "{" or "("
   */
  public IclGroup(String open) {
    this.open = open;
  }

  public int getType() {
    return GROUP;
  }

  public String toString() {
    return open + childrenToString() + (open.equals("{") ? "}" : ")");
  }
}
