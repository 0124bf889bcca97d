package com.lorsalix.oaa2.icl;

import org.apache.commons.lang3.StringUtils;

/**
 * A functor with arguments, the arguments being the children. Operators are structs too:
 * a = b is printed =(a,b).
 */
public class IclStruct extends IclTerm
{
  private final String functor;

  /**
   * The functor may be given in single quotes; it is kept unquoted.
   */
  public IclStruct(String functor) {
    this.functor = IclUtils.unquote(functor);
  }

  public int getType() {
    return STRUCT;
  }

  public String getFunctor() {
    return functor;
  }

  public String toString() {
    // an operator stays bare, as in =(a,b)
    boolean operator = !functor.isEmpty() && StringUtils.containsOnly(functor, OaaPrologLexer.SYMBOL_CHARS);
    return (operator ? functor : IclUtils.quote(functor)) + "(" + childrenToString() + ")";
  }
}
