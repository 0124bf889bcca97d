package com.lorsalix.oaa2.icl;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import java.io.StringReader;

/**
 * Reading ICL text into terms, and the quoting of strings.
 */
public class IclUtils
{
  /**
   * Parses one term written in ICL, optionally ended by a DOT. Empty text gives null.
   */
  public static IclTerm fromString(String text) throws RecognitionException, TokenStreamException {
    OaaPrologParser parser = new OaaPrologParser(new OaaPrologLexer(new StringReader(text)));
    parser.setASTFactory(new IclASTFactory());
    parser.startOneOnly();
    IclAST tree = (IclAST)parser.getAST();
    return tree == null ? null : tree.toIclTerm();
  }

  /**
   * Text in single quotes loses them, and each doubled quote inside becomes one; other text is
   * returned as it is.
   */
  static String unquote(String text) {
    if (text.length() < 2 || !text.startsWith("'") || !text.endsWith("'"))
      return text;
    return text.substring(1, text.length() - 1).replace("''", "'");
  }

  /**
   * Leaves a lower case atom bare and puts anything else in single quotes, doubling the quotes
   * inside.
   */
  static String quote(String value) {
    if (value.matches("[a-z][a-zA-Z0-9_]*"))
      return value;
    return "'" + value.replace("'", "''") + "'";
  }
}
