/*
 * Makes an IclStr from its token's text, which drops any surrounding single quotes.
 */
package com.lorsalix.oaa2.icl;

import antlr.Token;

public class IclASTStr extends IclAST
{
  public IclASTStr(Token token) {
    super(token);
  }

  public IclTerm toIclTerm() {
    return new IclStr(getText());
  }
}
