package com.lorsalix.oaa2.icl;

import java.util.ListIterator;

/**
 * An ICL list. A list read from [H|T] with a variable tail keeps the tail as its last element
 * and is marked as a head/tail list, so it prints back as [H|T].
 */
public class IclList extends IclTerm
{
  private boolean headTail;

  public IclList() {
  }

  public IclList(boolean headTail) {
    this.headTail = headTail;
  }

  public boolean isHeadTail() {
    return headTail;
  }

  public int getType() {
    return LIST;
  }

  /**
   * The iterator works on the list itself: its remove takes the element out of the list.
   */
  public ListIterator listIterator() {
    return children.listIterator();
  }

  public String toString() {
    String s = childrenToString();
    if (headTail) {
      int bar = s.length() - getTerm(getNumChildren() - 1).toString().length() - 1;
      s = s.substring(0, bar) + "|" + s.substring(bar + 1);
    }
    return "[" + s + "]";
  }
}
