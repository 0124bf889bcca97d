package com.lorsalix.oaa2.icl;

/**
 * Token and node types shared by OaaPrologParser, OaaPrologLexer and the ICL terms. The numbers
 * are those of the parser's _tokenNames table.
 */
public interface OaaPrologVocabTokenTypes
{
  int EOF = 1;
  int NULL_TREE_LOOKAHEAD = 3;
  int GROUP = 4;
  int LIST = 5;
  int VAR = 6;
  int STRUCT = 7;
  int ICLDATAQ = 8;
  int STR = 9;
  int INT = 10;
  int FLOAT = 11;
  int DOT = 12;
  int LITERAL_term = 13;
  int TERM_END = 14;
  int LITERAL_icldataq = 15;
  int COMMA = 16;
  int BAR = 17;
  int LBRACE = 18;
  int RBRACE = 19;
  int LPAREN = 20;
  int RPAREN = 21;
  int LBRACK = 22;
  int RBRACK = 23;
  int VARIABLE = 24;
  int TURNSTILE = 25;
  int SEMI = 26;
  int BACKSLASH = 27;
  int EQUAL = 28;
  int COLON = 29;
  int DBL_COLON = 30;
  int PLUS = 31;
  int MINUS = 32;
  int STAR = 33;
  int DIV = 34;
  int NUM_INT = 35;
  int NUM_FLOAT = 36;
  int DBL_QUOTED_DATA = 37;
  int BANG = 38;
  int STRING_LITERAL = 39;
  int SPECIAL_CHAR_LITERAL = 40;
  int ATOM = 41;
  int ESC_DBL_QUOTE = 42;
  int TILDE = 43;
  int WS = 44;
  int EXPONENT = 45;
  int SIGNED_EXPONENT = 46;
}
