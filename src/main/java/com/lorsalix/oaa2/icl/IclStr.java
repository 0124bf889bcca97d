package com.lorsalix.oaa2.icl;

/**
 * An ICL string (an atom). Text given in single quotes is unquoted, so 'a b' and a b make the
 * same string; it is printed in quotes only where ICL needs them.
 */
public class IclStr extends IclTerm
{
  private final String value;

  public IclStr(String text) {
    value = IclUtils.unquote(text);
  }

  public int getType() {
    return STR;
  }

  public String toUnquotedString() {
    return value;
  }

  public String toString() {
    return IclUtils.quote(value);
  }
}
