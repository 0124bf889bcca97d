package com.lorsalix.oaa2.icl;

import antlr.Token;

/**
 * A functor or operator token with its arguments as children.
 */
public class IclASTStruct extends IclAST
{
  public IclASTStruct(Token token) {
    super(token);
  }

  public IclTerm toIclTerm() {
    return addChildren(new IclStruct(getText()));
  }
}
