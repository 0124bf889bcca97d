package com.lorsalix.oaa2.icl;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.collections.AST;

/**
 * The factory that OaaPrologParser links its trees with; the parser has none of its own. The
 * parser splices the elements of a tail list ([a|[b,c]]) in one at a time, but adding the first
 * already brings in the ones after it as its siblings: a node that is already linked into the
 * current children is not added again, which would make a cycle.
 */
public class IclASTFactory extends ASTFactory
{
  public void addASTChild(ASTPair currentAST, AST child) {
    for (AST n = child; n != null && currentAST.child != null; n = n.getNextSibling())
      if (n == currentAST.child)
        return;
    super.addASTChild(currentAST, child);
  }
}
