package com.lorsalix.oaa2.icl;

import antlr.Token;

/**
 * A group; its token is the opening bracket, "{" or "(".
 */
public class IclASTGroup extends IclAST
{
  public IclASTGroup(Token token) {
    super(token);
  }

  public IclTerm toIclTerm() {
    return addChildren(new IclGroup(getText()));
  }
}
