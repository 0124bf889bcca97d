/*
 * Makes an IclVar named by its token's text, printing as that name.
 */
package com.lorsalix.oaa2.icl;

import antlr.Token;

public class IclASTVar extends IclAST
{
  public IclASTVar(Token token) {
    super(token);
  }

  public IclTerm toIclTerm() {
    return new IclVar(getText());
  }
}
