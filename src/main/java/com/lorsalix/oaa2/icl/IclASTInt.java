package com.lorsalix.oaa2.icl;

import antlr.Token;

/**
 * An unsigned number token; the parser sets the sign -1 when a MINUS came before it.
 */
public class IclASTInt extends IclAST
{
  private int sign = 1;

  public IclASTInt(Token token) {
    super(token);
  }

  public void setSign(int sign) {
    this.sign = sign;
  }

  public IclTerm toIclTerm() {
    return new IclInt(sign * Long.parseLong(getText()));
  }
}
