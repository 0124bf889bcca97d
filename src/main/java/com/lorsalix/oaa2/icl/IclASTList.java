package com.lorsalix.oaa2.icl;

import antlr.Token;

/**
 * A list whose elements are its children. A [Head|Tail] list has the variable tail as its last
 * child.
 */
public class IclASTList extends IclAST
{
  private boolean headTailList;

  public IclASTList(Token token) {
    super(token);
  }

  public void setHeadTailList(boolean headTailList) {
    this.headTailList = headTailList;
  }

  public IclTerm toIclTerm() {
    return addChildren(new IclList(headTailList));
  }
}
