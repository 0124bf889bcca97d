package com.lorsalix.oaa2.icl;

import antlr.Token;

/**
 * An unsigned float token; the parser sets the sign -1 when a MINUS came before it.
 */
public class IclASTFloat extends IclAST
{
  private int sign = 1;

  public IclASTFloat(Token token) {
    super(token);
  }

  public void setSign(int sign) {
    this.sign = sign;
  }

  public IclTerm toIclTerm() {
    return new IclFloat(sign * Double.parseDouble(getText()));
  }
}
