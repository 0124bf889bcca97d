package com.lorsalix.oaa2.icl;

import antlr.CommonAST;
import antlr.Token;
import antlr.collections.AST;

/**
 * A node of the tree that OaaPrologParser builds. Each kind of node turns itself, and the nodes
 * below it, into an IclTerm.
 */
public abstract class IclAST extends CommonAST
{
  protected IclAST(Token token) {
    super(token);
  }

  public abstract IclTerm toIclTerm();

  /**
   * Adds the terms of this node's children to term in their order, and returns term.
   */
  protected IclTerm addChildren(IclTerm term) {
    for (AST child = getFirstChild(); child != null; child = child.getNextSibling())
      term.add(((IclAST)child).toIclTerm());
    return term;
  }
}
