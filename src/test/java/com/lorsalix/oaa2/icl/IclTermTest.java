package com.lorsalix.oaa2.icl;

import static org.junit.Assert.*;

import antlr.ANTLRException;
import antlr.TokenStreamException;

import java.io.StringReader;
import java.util.Iterator;

import org.junit.Test;

public class IclTermTest
{
  private static IclTerm icl(String text) throws ANTLRException {
    return IclTerm.fromString(text);
  }

  @Test
  public void printedTermParsesBackEqual() throws Exception {
    IclTerm t = icl("foo(X, [1, -2, 3.5e2, 'hello world'], bar)");
    assertEquals("foo(X,[1,-2,350.0,'hello world'],bar)", t.toString());
    assertTrue(t.isStruct() && t.getTerm(0).isVar() && t.getTerm(2).isStr());
    IclTerm list = t.getTerm(1);
    assertEquals(Long.valueOf(-2), ((IclInt)list.getTerm(1)).toInteger());
    assertEquals(Double.valueOf(350), ((IclFloat)list.getTerm(2)).toFloatObject());
    assertEquals("hello world", ((IclStr)list.getTerm(3)).toUnquotedString());
    assertEquals(t, icl(t.toString()));
  }

  @Test
  public void operatorsBindFromTurnstileToStarAndAssociateLeft() throws Exception {
    assertEquals("=(a,+(b,*(c,d)))", icl("a = b + c * d").toString());
    assertEquals(":-(a,';'(b,\\(c,=(d,:(e,+(f,/(g,h)))))))", icl("a :- b ; c \\ d = e : f + g / h").toString());
    assertEquals("+(-(a,b),c)", icl("a - b + c").toString());
    assertEquals(icl("=(a,+(b,*(c,d)))"), icl("a = b + c * d"));
  }

  @Test(timeout = 5000)
  public void listTailsAreSplicedOrKeptAsVariable() throws Exception {
    IclTerm headTail = icl("[a|T]");
    assertTrue(headTail.isList() && headTail.getTerm(1).isVar());
    assertEquals("[a|T]", headTail.toString());
    assertEquals(icl("[a, b, c]"), icl("[a|[b,c]]"));
    assertEquals("[x,y|T]", icl("[x|[y|T]]").toString());
    assertEquals(0, icl("[a|[]]").getTerm(0).getNumChildren() + icl("[]").getNumChildren());

    IclList list = (IclList)icl("[a, b]");
    Iterator i = list.listIterator();
    i.next();
    i.remove();
    assertEquals("[b]", list.toString());
  }

  @Test
  public void groupsAndDataq() throws Exception {
    IclTerm group = icl("{a, b}");
    assertEquals(OaaPrologVocabTokenTypes.GROUP, group.getType());
    assertEquals(2, group.getNumChildren());
    assertEquals("f((a,b))", icl("f((a, b))").toString());

    IclTerm data = icl("icldataq(\"say \\\"hi\\\"\")");
    assertEquals(OaaPrologVocabTokenTypes.ICLDATAQ, data.getType());
    assertEquals(data, icl("icldataq(8, 2, \"say \\\"hi\\\"\")"));
    assertEquals(data, icl(data.toString()));
  }

  @Test
  public void signsMakeNegativeNumbersOrPrefixStructs() throws Exception {
    assertEquals(new IclInt(-2), icl("-2"));
    assertEquals(new IclFloat(-25), icl("- 2.5e1"));
    assertEquals(new IclInt(3), icl("+3"));
    assertEquals("-(a)", icl("-a").toString());
    assertEquals("-(3,2)", icl("3-2").toString());
  }

  @Test
  public void onlyPlainAtomsPrintWithoutQuotes() throws Exception {
    assertEquals("abc", new IclStr("abc").toString());
    assertEquals("'it''s'", new IclStr("it's").toString());
    assertEquals("it's", new IclStr("'it''s'").toUnquotedString());
    IclTerm upper = icl("f('Abc', '+', 'a b'(c))");
    assertEquals("f('Abc','+','a b'(c))", upper.toString());
    assertTrue(icl(upper.toString()).getTerm(0).isStr());
  }

  @Test
  public void textThatIsNotIclIsRejected() throws Exception {
    for (String bad : new String[] {"foo(", "[a,", "f()", "a b", "[|T]"}) {
      try {
        icl(bad);
        fail(bad);
      }
      catch (ANTLRException expected) {
      }
    }
    try {
      icl("f('abc)");
      fail();
    }
    catch (TokenStreamException expected) {
    }
    assertNull(icl(" "));
  }

  @Test
  public void startMultiReadsOneMessageAtATime() throws Exception {
    OaaPrologParser parser = new OaaPrologParser(new OaaPrologLexer(new StringReader("term(a).term(b(1)).")));
    parser.setASTFactory(new IclASTFactory());
    parser.startMulti();
    assertEquals("term(a)", ((IclAST)parser.getAST()).toIclTerm().toString());
    parser.startMulti();
    assertEquals("term(b(1))", ((IclAST)parser.getAST()).toIclTerm().toString());
  }
}
