package com.lorsalix.oaa2.icl;

import antlr.Token;

/**
 * An icldataq term; its token is the double quoted data, which the lexer has already unescaped.
 * The long form's length and quote count are kept as read.
 */
public class IclASTDataQ extends IclAST
{
  private Token rawLen;
  private Token numQuotes;

  public IclASTDataQ(Token token) {
    super(token);
  }

  public void setRawLen(Token rawLen) {
    this.rawLen = rawLen;
  }

  public void setNumQuotes(Token numQuotes) {
    this.numQuotes = numQuotes;
  }

  public IclTerm toIclTerm() {
    return new IclDataQ(getText());
  }
}
