package com.lorsalix.oaa2.icl;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * An ICL term. Compound terms (structs, lists, groups) keep their arguments as children; the
 * other terms have none. getType answers the parser's node type (STRUCT, LIST, STR...), and two
 * terms are equal when they are of the same class and print the same ICL text.
 */
public abstract class IclTerm implements OaaPrologVocabTokenTypes
{
  protected final List children = new ArrayList();

  /**
   * Parses one term written in ICL, optionally ended by a DOT. Empty text gives null.
   */
  public static IclTerm fromString(String text) throws RecognitionException, TokenStreamException {
    return IclUtils.fromString(text);
  }

  public abstract int getType();

  public boolean isVar() {
    return getType() == VAR;
  }

  public boolean isStruct() {
    return getType() == STRUCT;
  }

  public boolean isList() {
    return getType() == LIST;
  }

  public boolean isStr() {
    return getType() == STR;
  }

  public boolean isInt() {
    return getType() == INT;
  }

  public boolean isFloat() {
    return getType() == FLOAT;
  }

  /**
   * Strings and numbers are atomic; variables are not.
   */
  public boolean isAtomic() {
    return isStr() || isInt() || isFloat();
  }

  public int getNumChildren() {
    return children.size();
  }

  public IclTerm getTerm(int i) {
    return (IclTerm)children.get(i);
  }

  public void add(IclTerm term) {
    children.add(term);
  }

  public void replaceElement(int i, IclTerm term) {
    children.set(i, term);
  }

  public void removeElement(int i) {
    children.remove(i);
  }

  /**
   * The children printed as ICL and separated by commas.
   */
  protected String childrenToString() {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < children.size(); i++) {
      if (i > 0)
        s.append(',');
      s.append(children.get(i));
    }
    return s.toString();
  }

  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && o.toString().equals(toString());
  }

  public int hashCode() {
    return toString().hashCode();
  }
}
