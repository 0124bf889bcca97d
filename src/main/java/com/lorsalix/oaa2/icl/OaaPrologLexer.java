package com.lorsalix.oaa2.icl;

import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Splits ICL text into the tokens that OaaPrologParser reads. White space is skipped. A token is
 * returned as soon as it is complete, looking at most two characters ahead, so a lexer on a
 * socket does not wait for more input after the ")" that ends a message.
 * <p>
 * Lower case names are atoms, names that start with an upper case letter or "_" are variables,
 * 'quoted text' is a string literal (its text keeps the quotes; '' stands for a quote inside) and
 * "double quoted data" gives its text without the quotes, a backslash taking the next character
 * as it is. A run of the characters in SYMBOL_CHARS is an operator when it is one, and a special
 * character literal (such as >= or @) otherwise. A "." is DOT unless a digit follows it in a
 * number; a number with a fraction or an exponent is a NUM_FLOAT.
 */
public class OaaPrologLexer implements TokenStream, OaaPrologVocabTokenTypes
{
  static final String SYMBOL_CHARS = "+-*/\\^<>=~:?@#&$";

  private static final String PUNCTUATION = ".,|{}()[];!";

  /**
   * The token types of the keywords, the punctuation and the operators, by their text.
   */
  private static final Map LITERALS = new HashMap();
  static {
    String[] texts = {"term", "icldataq", ".", ",", "|", "{", "}", "(", ")", "[", "]", ";", "!",
                      ":-", "\\", "=", ":", "::", "+", "-", "*", "/"};
    int[] types = {LITERAL_term, LITERAL_icldataq, DOT, COMMA, BAR, LBRACE, RBRACE, LPAREN, RPAREN,
                   LBRACK, RBRACK, SEMI, BANG, TURNSTILE, BACKSLASH, EQUAL, COLON, DBL_COLON, PLUS,
                   MINUS, STAR, DIV};
    for (int i = 0; i < texts.length; i++)
      LITERALS.put(texts[i], Integer.valueOf(types[i]));
  }

  private final Reader in;
  /**
   * The first count of these are characters read but not yet consumed.
   */
  private final int[] ahead = new int[2];
  private int count;
  private int line = 1;
  private StringBuffer text;

  public OaaPrologLexer(Reader in) {
    this.in = in;
  }

  public Token nextToken() throws TokenStreamException {
    try {
      while (Character.isWhitespace(la(0)))
        next();
      text = new StringBuffer();
      int startLine = line;
      int c = la(0);
      int type;
      if (c == -1)
        type = EOF;
      else if (c >= 'a' && c <= 'z') {
        name();
        type = literal(ATOM);
      }
      else if (c >= 'A' && c <= 'Z' || c == '_') {
        name();
        type = VARIABLE;
      }
      else if (c >= '0' && c <= '9')
        type = number();
      else if (c == '\'')
        type = quoted();
      else if (c == '"')
        type = data();
      else if (PUNCTUATION.indexOf(c) >= 0) {
        consume();
        type = literal(0);
      }
      else if (SYMBOL_CHARS.indexOf(c) >= 0) {
        while (SYMBOL_CHARS.indexOf(la(0)) >= 0)
          consume();
        type = literal(SPECIAL_CHAR_LITERAL);
      }
      else
        throw new TokenStreamException("line " + line + ": unexpected character '" + (char)c + "'");
      CommonToken token = new CommonToken(type, text.toString());
      token.setLine(startLine);
      return token;
    }
    catch (IOException e) {
      throw new TokenStreamIOException(e);
    }
  }

  /**
   * The type of the text read when it is a keyword, punctuation or an operator, else otherwise.
   */
  private int literal(int otherwise) {
    Integer type = (Integer)LITERALS.get(text.toString());
    return type == null ? otherwise : type.intValue();
  }

  private void name() throws IOException {
    int c;
    while ((c = la(0)) >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '_')
      consume();
  }

  private int number() throws IOException {
    int type = NUM_INT;
    digits();
    if (la(0) == '.' && Character.isDigit(la(1))) {
      consume();
      digits();
      type = NUM_FLOAT;
    }
    if ((la(0) == 'e' || la(0) == 'E') && (Character.isDigit(la(1)) || la(1) == '+' || la(1) == '-')) {
      consume();
      consume();
      digits();
      type = NUM_FLOAT;
    }
    return type;
  }

  private void digits() throws IOException {
    while (Character.isDigit(la(0)))
      consume();
  }

  private int quoted() throws IOException, TokenStreamException {
    consume();
    while (true) {
      if (la(0) == -1)
        throw new TokenStreamException("line " + line + ": quoted text not closed");
      if (consume() == '\'') {
        if (la(0) != '\'')
          return STRING_LITERAL;
        consume();
      }
    }
  }

  private int data() throws IOException, TokenStreamException {
    next();
    int c;
    while ((c = next()) != '"') {
      if (c == '\\')
        c = next();
      if (c == -1)
        throw new TokenStreamException("line " + line + ": double quoted data not closed");
      text.append((char)c);
    }
    return DBL_QUOTED_DATA;
  }

  /**
   * The character i places ahead (0 or 1), -1 at the end of input.
   */
  private int la(int i) throws IOException {
    while (count <= i)
      ahead[count++] = in.read();
    return ahead[i];
  }

  private int next() throws IOException {
    int c = la(0);
    ahead[0] = ahead[1];
    count--;
    if (c == '\n')
      line++;
    return c;
  }

  private int consume() throws IOException {
    int c = next();
    text.append((char)c);
    return c;
  }
}
