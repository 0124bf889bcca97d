package com.lorsalix.oaa2.icl;

import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import java.util.Stack;

/**
 * Recursive-descent parser for Prolog-style terms that builds its tree out of Icl AST nodes. Every
 * rule stores its result in returnAST and clears it when it starts, so a caller must read
 * returnAST right after each rule call and before calling the next one.
 */
public class OaaPrologParser extends LLkParser implements OaaPrologVocabTokenTypes
{

/**
 * Two tokens of lookahead are needed because unaryExpression chooses among its alternatives from
 * both LA(1) and LA(2).
 */
public OaaPrologParser(TokenStream lexer) {
    this(lexer,2);
}

protected OaaPrologParser(TokenStream lexer, int k) {
    super(lexer,k);
    tokenNames = _tokenNames;

  }

public OaaPrologParser(TokenBuffer tokenBuf) {
    this(tokenBuf,2);
}

protected OaaPrologParser(TokenBuffer tokenBuf, int k) {
    super(tokenBuf,k);
    tokenNames = _tokenNames;
}

public OaaPrologParser(ParserSharedInputState state) {
    super(state,2);
    tokenNames = _tokenNames;
  }

  private Stack listStack = new Stack();

  /**
   * An optional leading DOT, then a "term"(...) wrapper.
   */
  public final void startMulti() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST startMulti_AST = null;
    
    switch ( LA(1)) {
    case 12:
      {
        LT(1);
        match(12);
        break;
      }
    case 13:
      {
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    netstruct();
    astFactory.addASTChild(currentAST, returnAST);
    startMulti_AST = (AST)currentAST.root;
    returnAST = startMulti_AST;
  }
  
  /**
   * "term(a,b)" becomes a STRUCT whose root keeps the "term" token and whose children are the
   * comma-separated arguments. The parentheses are not in the tree.
   */
  public final void netstruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST netstruct_AST = null;
    
    AST tmp17_AST = null;
    IclASTStruct tmp17_ASTobject = new IclASTStruct(LT(1));
    tmp17_AST = (IclASTStruct)tmp17_ASTobject;
    astFactory.makeASTRoot(currentAST, tmp17_AST);
    match(13);
    LT(1);
    match(20);
    commaSeparatedStructs();
    astFactory.addASTChild(currentAST, returnAST);
    LT(1);
    match(21);
    netstruct_AST = (AST)currentAST.root;
    netstruct_AST.setType(7);
    returnAST = netstruct_AST;
  }

  /**
   * Parses exactly one term, optionally ending in DOT, followed by EOF. Input that is only EOF
   * returns a null tree, so callers have to handle null.
   */
  public final void startOneOnly() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST startOneOnly_AST = null;
    
    switch ( LA(1)) {
    case 13:
    case 15:
    case 18:
    case 20:
    case 22:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 38:
    case 39:
    case 40:
    case 41:
      {
        struct();
        astFactory.addASTChild(currentAST, returnAST);
        {
          switch ( LA(1)) {
          case 1:
            {
              LT(1);
              match(1);
              break;
            }
          case 12:
            {
              LT(1);
              match(12);
              LT(1);
              match(1);
              break;
            }
          default:
            {
              throw new NoViableAltException(LT(1), getFilename());
            }
          }
        }
        startOneOnly_AST = (AST)currentAST.root;
        break;
      }
    case 1:
      {
        LT(1);
        match(1);
        startOneOnly_AST = (AST)currentAST.root;
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    returnAST = startOneOnly_AST;
  }
  
  /**
   * The rule layers from the loosest binding to the tightest are TURNSTILE, ";", BACKSLASH, EQUAL,
   * COLON/DBL_COLON, PLUS/MINUS, STAR/DIV, then unary. Each layer is left-associative.
   */
  public final void struct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST struct_AST = null;
    
    semiExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop8:
      do {
        if ((LA(1)==25)) {
          AST tmp25_AST = null;
          IclASTStruct tmp25_ASTobject = new IclASTStruct(LT(1));
          tmp25_AST = (IclASTStruct)tmp25_ASTobject;
          // makeASTRoot puts the operator above the tree built so far, which makes it the first
          // child. "a:-b:-c" therefore nests as (a :- b) :- c.
          astFactory.makeASTRoot(currentAST, tmp25_AST);
          match(25);
          semiExpression();
          astFactory.addASTChild(currentAST, returnAST);
        }
        else {
          break _loop8;
        }
        
      } while (true);
    }
    struct_AST = (AST)currentAST.root;
    returnAST = struct_AST;
  }

  /**
   * Parses one term that must end in DOT and does not require EOF after it, so it can be called
   * again for the next term. At EOF it returns a null tree, which signals that the input is used
   * up.
   */
  public final void startMultiNonNet() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST startMultiNonNet_AST = null;
    
    switch ( LA(1)) {
    case 13:
    case 15:
    case 18:
    case 20:
    case 22:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 38:
    case 39:
    case 40:
    case 41:
      {
        struct();
        astFactory.addASTChild(currentAST, returnAST);
        LT(1);
        match(12);
        startMultiNonNet_AST = (AST)currentAST.root;
        break;
      }
    case 1:
      {
        LT(1);
        match(1);
        startMultiNonNet_AST = (AST)currentAST.root;
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    returnAST = startMultiNonNet_AST;
  }
  
  /**
   * Accepts either a single icldataq term or no term at all, and in both cases it must be followed
   * by EOF. Empty input leaves returnAST null.
   */
  public final void icldataqTest() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST icldataqTest_AST = null;
    
    switch ( LA(1)) {
    case 15:
      {
        icldataqStruct();
        astFactory.addASTChild(currentAST, returnAST);
        break;
      }
    case 1:
      {
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    LT(1);
    match(1);
    icldataqTest_AST = (AST)currentAST.root;
    returnAST = icldataqTest_AST;
  }
  
  /**
   * The "icldataq" keyword and both parentheses are matched but left out of the tree, so the
   * result is just the DATAQ node. A "number" first selects the long form, and quoted data first
   * selects the short form.
   */
  public final void icldataqStruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST icldataqStruct_AST = null;
    
    LT(1);
    match(15);
    LT(1);
    match(20);
    {
      switch ( LA(1)) {
      case 35:
        {
          icldataqLongStruct();
          astFactory.addASTChild(currentAST, returnAST);
          break;
        }
      case 37:
        {
          icldataqShortStruct();
          astFactory.addASTChild(currentAST, returnAST);
          break;
        }
      default:
        {
          throw new NoViableAltException(LT(1), getFilename());
        }
      }
    }
    LT(1);
    match(21);
    icldataqStruct_AST = (AST)currentAST.root;
    returnAST = icldataqStruct_AST;
  }
  
  /**
   * One or more terms separated by commas, returned as a chain of siblings with no root node. The
   * caller attaches them under its own root.
   */
  public final void commaSeparatedStructs() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST commaSeparatedStructs_AST = null;
    
    struct();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop27:
      do {
        if ((LA(1)==16)) {
          LT(1);
          match(16);
          struct();
          astFactory.addASTChild(currentAST, returnAST);
        }
        else {
          break _loop27;
        }
        
      } while (true);
    }
    commaSeparatedStructs_AST = (AST)currentAST.root;
    returnAST = commaSeparatedStructs_AST;
  }

  /**
   * Called once the opening "[" has been matched. It covers the elements, an optional "|" tail
   * that must be a list or a variable, and stops before "]", which the caller matches.
   */
  public final void listOnlyExpressionList() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST listOnlyExpressionList_AST = null;
    
    switch ( LA(1)) {
    case 13:
    case 15:
    case 18:
    case 20:
    case 22:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 38:
    case 39:
    case 40:
    case 41:
      {
        struct();
        astFactory.addASTChild(currentAST, returnAST);
        {
          _loop18:
          do {
            if ((LA(1)==16)) {
              LT(1);
              match(16);
              struct();
              astFactory.addASTChild(currentAST, returnAST);
            }
            else {
              break _loop18;
            }
            
          } while (true);
        }
        {
          switch ( LA(1)) {
          case 17:
            {
              LT(1);
              match(17);
              {
                switch ( LA(1)) {
                case 22:
                  {
                    // The tail list is flattened into the list being built, not nested inside it.
                    // "[a|[b,c]]" yields one LIST with children a, b and c. For "[a|[]]"
                    // recursiveList returns a null tree, so nothing is appended.
                    recursiveList();
                    
                    // splice the elements of the nested list into this list
                    AST n = returnAST;
                    
                    while (n != null) {
                    AST cp = n.getNextSibling();
                    n.setNextSibling(null);
                    astFactory.addASTChild(currentAST, n);
                    
                    n = cp;
                    }
                    
                    listOnlyExpressionList_AST = (AST)currentAST.root;
                    break;
                  }
                case 24:
                  {
                    // This rule is only reached from list(), directly or through recursiveList, so
                    // the stack always holds an entry here. recursiveList pushes nothing of its
                    // own, so in "[x|[y|T]]" the tail T marks the outer list, which after splicing
                    // holds x, y and T.
                    var();
                    astFactory.addASTChild(currentAST, returnAST);
                    // a variable tail marks the enclosing list as [Head|Tail]
                    ((IclASTList)listStack.peek()).setHeadTailList(true);
                    listOnlyExpressionList_AST = (AST)currentAST.root;
                    break;
                  }
                default:
                  {
                    throw new NoViableAltException(LT(1), getFilename());
                  }
                }
              }
              break;
            }
          case 23:
            {
              listOnlyExpressionList_AST = (AST)currentAST.root;
              break;
            }
          default:
            {
              throw new NoViableAltException(LT(1), getFilename());
            }
          }
        }
        listOnlyExpressionList_AST = (AST)currentAST.root;
        break;
      }
    case 23:
      {
        listOnlyExpressionList_AST = (AST)currentAST.root;
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    listOnlyExpressionList_AST = (AST)currentAST.root;
    returnAST = listOnlyExpressionList_AST;
  }
  
  /**
   * A variable is always a leaf retyped as VAR and has no children.
   */
  public final void var() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST var_AST = null;
    
    AST tmp40_AST = null;
    IclASTVar tmp40_ASTobject = new IclASTVar(LT(1));
    tmp40_AST = (IclASTVar)tmp40_ASTobject;
    astFactory.addASTChild(currentAST, tmp40_AST);
    match(24);
    var_AST = (AST)currentAST.root;
    var_AST.setType(6);
    returnAST = var_AST;
  }
  
  public final void recursiveList() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST recursiveList_AST = null;
    
    LT(1);
    match(22);
    listOnlyExpressionList();
    astFactory.addASTChild(currentAST, returnAST);
    LT(1);
    match(23);
    recursiveList_AST = (AST)currentAST.root;
    returnAST = recursiveList_AST;
  }

  /**
   * "{a,b}" and "(a,b)" both give a GROUP node. The root is built from the opening bracket token,
   * so that token is the only record of which bracket was used.
   */
  public final void group() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST group_AST = null;
    
    switch ( LA(1)) {
    case 18:
      {
        AST tmp43_AST = null;
        IclASTGroup tmp43_ASTobject = new IclASTGroup(LT(1));
        tmp43_AST = (IclASTGroup)tmp43_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp43_AST);
        match(18);
        commaSeparatedStructs();
        astFactory.addASTChild(currentAST, returnAST);
        LT(1);
        match(19);
        group_AST = (AST)currentAST.root;
        group_AST.setType(4);
        break;
      }
    case 20:
      {
        AST tmp45_AST = null;
        IclASTGroup tmp45_ASTobject = new IclASTGroup(LT(1));
        tmp45_AST = (IclASTGroup)tmp45_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp45_AST);
        match(20);
        commaSeparatedStructs();
        astFactory.addASTChild(currentAST, returnAST);
        LT(1);
        match(21);
        group_AST = (AST)currentAST.root;
        group_AST.setType(4);
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    returnAST = group_AST;
  }
  
  public final void list() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST list_AST = null;
    
    AST tmp47_AST = null;
    IclASTList tmp47_ASTobject = new IclASTList(LT(1));
    tmp47_AST = (IclASTList)tmp47_ASTobject;
    astFactory.makeASTRoot(currentAST, tmp47_AST);
    match(22);
    {
      
      // The list node is pushed before its elements are parsed so that a variable tail can reach
      // it with peek. It is popped once "]" has been matched.
      listStack.push(currentAST.root);
      
    }
    // "[]" reaches the "]" alternative with nothing added, giving a LIST node with no children.
    listOnlyExpressionList();
    astFactory.addASTChild(currentAST, returnAST);
    LT(1);
    match(23);
    {
      
      listStack.pop();
      
    }
    list_AST = (AST)currentAST.root;
    list_AST.setType(5);
    returnAST = list_AST;
  }

  public final void semiExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST semiExpression_AST = null;
    
    backslashExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop11:
      do {
        if ((LA(1)==26)) {
          AST tmp49_AST = null;
          IclASTStruct tmp49_ASTobject = new IclASTStruct(LT(1));
          tmp49_AST = (IclASTStruct)tmp49_ASTobject;
          astFactory.makeASTRoot(currentAST, tmp49_AST);
          match(26);
          backslashExpression();
          astFactory.addASTChild(currentAST, returnAST);
        }
        else {
          break _loop11;
        }
        
      } while (true);
    }
    semiExpression_AST = (AST)currentAST.root;
    returnAST = semiExpression_AST;
  }
  
  public final void backslashExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST backslashExpression_AST = null;
    
    equalsExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop14:
      do {
        if ((LA(1)==27)) {
          AST tmp50_AST = null;
          IclASTStruct tmp50_ASTobject = new IclASTStruct(LT(1));
          tmp50_AST = (IclASTStruct)tmp50_ASTobject;
          astFactory.makeASTRoot(currentAST, tmp50_AST);
          match(27);
          equalsExpression();
          astFactory.addASTChild(currentAST, returnAST);
        }
        else {
          break _loop14;
        }
        
      } while (true);
    }
    backslashExpression_AST = (AST)currentAST.root;
    returnAST = backslashExpression_AST;
  }
  
  public final void equalsExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST equalsExpression_AST = null;
    
    colonExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop17:
      do {
        if ((LA(1)==28)) {
          AST tmp51_AST = null;
          IclASTStruct tmp51_ASTobject = new IclASTStruct(LT(1));
          tmp51_AST = (IclASTStruct)tmp51_ASTobject;
          astFactory.makeASTRoot(currentAST, tmp51_AST);
          match(28);
          colonExpression();
          astFactory.addASTChild(currentAST, returnAST);
        }
        else {
          break _loop17;
        }
        
      } while (true);
    }
    equalsExpression_AST = (AST)currentAST.root;
    returnAST = equalsExpression_AST;
  }
  
  public final void colonExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST colonExpression_AST = null;
    
    plusMinusExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop22:
      do {
        // COLON and DBL_COLON share one precedence level and associate to the left together.
        if ((LA(1)==29||LA(1)==30)) {
          {
            switch ( LA(1)) {
            case 29:
              {
                AST tmp52_AST = null;
                IclASTStruct tmp52_ASTobject = new IclASTStruct(LT(1));
                tmp52_AST = (IclASTStruct)tmp52_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp52_AST);
                match(29);
                break;
              }
            case 30:
              {
                AST tmp53_AST = null;
                IclASTStruct tmp53_ASTobject = new IclASTStruct(LT(1));
                tmp53_AST = (IclASTStruct)tmp53_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp53_AST);
                match(30);
                break;
              }
            default:
              {
                throw new NoViableAltException(LT(1), getFilename());
              }
            }
          }
          plusMinusExpression();
          astFactory.addASTChild(currentAST, returnAST);
        }
        else {
          break _loop22;
        }
        
      } while (true);
    }
    colonExpression_AST = (AST)currentAST.root;
    returnAST = colonExpression_AST;
  }

  public final void plusMinusExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST plusMinusExpression_AST = null;
    
    // The tighter layer is parsed first, so "a+b*c" gives +(a, *(b,c)) and "a-b+c" gives +(-(a,b),
    // c).
    multiplicativeExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop26:
      do {
        if ((LA(1)==31||LA(1)==32)) {
          {
            switch ( LA(1)) {
            case 31:
              {
                AST tmp54_AST = null;
                IclASTStruct tmp54_ASTobject = new IclASTStruct(LT(1));
                tmp54_AST = (IclASTStruct)tmp54_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp54_AST);
                match(31);
                break;
              }
            case 32:
              {
                AST tmp55_AST = null;
                IclASTStruct tmp55_ASTobject = new IclASTStruct(LT(1));
                tmp55_AST = (IclASTStruct)tmp55_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp55_AST);
                match(32);
                break;
              }
            default:
              {
                throw new NoViableAltException(LT(1), getFilename());
              }
            }
          }
          multiplicativeExpression();
          astFactory.addASTChild(currentAST, returnAST);
        }
        else {
          break _loop26;
        }
        
      } while (true);
    }
    plusMinusExpression_AST = (AST)currentAST.root;
    returnAST = plusMinusExpression_AST;
  }
  
  public final void multiplicativeExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST multiplicativeExpression_AST = null;
    
    unaryExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop31:
      do {
        if ((LA(1)==33||LA(1)==34)) {
          {
            switch ( LA(1)) {
            case 33:
              {
                AST tmp56_AST = null;
                IclASTStruct tmp56_ASTobject = new IclASTStruct(LT(1));
                tmp56_AST = (IclASTStruct)tmp56_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp56_AST);
                match(33);
                break;
              }
            case 34:
              {
                AST tmp57_AST = null;
                IclASTStruct tmp57_ASTobject = new IclASTStruct(LT(1));
                tmp57_AST = (IclASTStruct)tmp57_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp57_AST);
                match(34);
                break;
              }
            default:
              {
                throw new NoViableAltException(LT(1), getFilename());
              }
            }
          }
          unaryExpression();
          astFactory.addASTChild(currentAST, returnAST);
        }
        else {
          break _loop31;
        }
        
      } while (true);
    }
    multiplicativeExpression_AST = (AST)currentAST.root;
    returnAST = multiplicativeExpression_AST;
  }
  
  public final void unaryExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST unaryExpression_AST = null;
    
    // The order of these tests matters. A functor call needs "(" as the second token, so "+(1,2)"
    // becomes a STRUCT here, while "+ 1" falls through to the sign branches below.
    if ((_tokenSet_0.member(LA(1))) && (LA(2)==20)) {
      normalStruct();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
    }
    else if ((LA(1)==15) && (LA(2)==20)) {
      icldataqStruct();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
    }
    else if ((LA(1)==31) && (LA(2)==35)) {
      LT(1);
      match(31);
      AST tmp59_AST = null;
      IclASTInt tmp59_ASTobject = new IclASTInt(LT(1));
      tmp59_AST = (IclASTInt)tmp59_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp59_AST);
      match(35);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(10);
    }
    else if ((LA(1)==31) && (LA(2)==36)) {
      LT(1);
      match(31);
      AST tmp61_AST = null;
      IclASTFloat tmp61_ASTobject = new IclASTFloat(LT(1));
      tmp61_AST = (IclASTFloat)tmp61_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp61_AST);
      match(36);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(11);
    }
    else if ((LA(1)==32) && (LA(2)==35)) {
      LT(1);
      match(32);
      int sign = -1;
      AST tmp63_AST = null;
      IclASTInt tmp63_ASTobject = new IclASTInt(LT(1));
      tmp63_AST = (IclASTInt)tmp63_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp63_AST);
      match(35);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(10);
      ((IclASTInt)unaryExpression_AST).setSign(sign);
    }
    else if ((LA(1)==32) && (LA(2)==36)) {
      LT(1);
      match(32);
      int sign = -1;
      AST tmp65_AST = null;
      IclASTFloat tmp65_ASTobject = new IclASTFloat(LT(1));
      tmp65_AST = (IclASTFloat)tmp65_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp65_AST);
      match(36);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(11);
      ((IclASTFloat)unaryExpression_AST).setSign(sign);
    }
    else if ((LA(1)==31) && (_tokenSet_1.member(LA(2)))) {
      AST tmp66_AST = null;
      IclASTStruct tmp66_ASTobject = new IclASTStruct(LT(1));
      tmp66_AST = (IclASTStruct)tmp66_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp66_AST);
      match(31);
      unaryExpression();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(7);
    }
    else if ((LA(1)==32) && (_tokenSet_1.member(LA(2)))) {
      AST tmp67_AST = null;
      IclASTStruct tmp67_ASTobject = new IclASTStruct(LT(1));
      tmp67_AST = (IclASTStruct)tmp67_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp67_AST);
      match(32);
      unaryExpression();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(7);
    }
    else if ((_tokenSet_2.member(LA(1))) && (_tokenSet_3.member(LA(2)))) {
      unaryExpressionNotPlusMinus();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
    }
    else {
      throw new NoViableAltException(LT(1), getFilename());
    }
    
    returnAST = unaryExpression_AST;
  }
  
  /**
   * An operator, "!", literal or atom used as a functor, e.g. "=(X,Y)", gives a STRUCT rooted at
   * that token with the arguments as children.
   */
  public final void normalStruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST normalStruct_AST = null;
    
    switch ( LA(1)) {
    case 25:
      {
        AST tmp68_AST = null;
        IclASTStruct tmp68_ASTobject = new IclASTStruct(LT(1));
        tmp68_AST = (IclASTStruct)tmp68_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp68_AST);
        match(25);
        break;
      }
    case 26:
      {
        AST tmp69_AST = null;
        IclASTStruct tmp69_ASTobject = new IclASTStruct(LT(1));
        tmp69_AST = (IclASTStruct)tmp69_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp69_AST);
        match(26);
        break;
      }
    case 27:
      {
        AST tmp70_AST = null;
        IclASTStruct tmp70_ASTobject = new IclASTStruct(LT(1));
        tmp70_AST = (IclASTStruct)tmp70_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp70_AST);
        match(27);
        break;
      }
    case 28:
      {
        AST tmp71_AST = null;
        IclASTStruct tmp71_ASTobject = new IclASTStruct(LT(1));
        tmp71_AST = (IclASTStruct)tmp71_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp71_AST);
        match(28);
        break;
      }
    case 29:
      {
        AST tmp72_AST = null;
        IclASTStruct tmp72_ASTobject = new IclASTStruct(LT(1));
        tmp72_AST = (IclASTStruct)tmp72_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp72_AST);
        match(29);
        break;
      }
    case 30:
      {
        AST tmp73_AST = null;
        IclASTStruct tmp73_ASTobject = new IclASTStruct(LT(1));
        tmp73_AST = (IclASTStruct)tmp73_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp73_AST);
        match(30);
        break;
      }
    case 31:
      {
        AST tmp74_AST = null;
        IclASTStruct tmp74_ASTobject = new IclASTStruct(LT(1));
        tmp74_AST = (IclASTStruct)tmp74_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp74_AST);
        match(31);
        break;
      }
    case 32:
      {
        AST tmp75_AST = null;
        IclASTStruct tmp75_ASTobject = new IclASTStruct(LT(1));
        tmp75_AST = (IclASTStruct)tmp75_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp75_AST);
        match(32);
        break;
      }
    case 33:
      {
        AST tmp76_AST = null;
        IclASTStruct tmp76_ASTobject = new IclASTStruct(LT(1));
        tmp76_AST = (IclASTStruct)tmp76_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp76_AST);
        match(33);
        break;
      }
    case 34:
      {
        AST tmp77_AST = null;
        IclASTStruct tmp77_ASTobject = new IclASTStruct(LT(1));
        tmp77_AST = (IclASTStruct)tmp77_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp77_AST);
        match(34);
        break;
      }
    case 38:
      {
        AST tmp78_AST = null;
        IclASTStruct tmp78_ASTobject = new IclASTStruct(LT(1));
        tmp78_AST = (IclASTStruct)tmp78_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp78_AST);
        match(38);
        break;
      }
    case 39:
      {
        AST tmp79_AST = null;
        IclASTStruct tmp79_ASTobject = new IclASTStruct(LT(1));
        tmp79_AST = (IclASTStruct)tmp79_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp79_AST);
        match(39);
        break;
      }
    case 40:
      {
        AST tmp80_AST = null;
        IclASTStruct tmp80_ASTobject = new IclASTStruct(LT(1));
        tmp80_AST = (IclASTStruct)tmp80_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp80_AST);
        match(40);
        break;
      }
    case 41:
      {
        AST tmp81_AST = null;
        IclASTStruct tmp81_ASTobject = new IclASTStruct(LT(1));
        tmp81_AST = (IclASTStruct)tmp81_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp81_AST);
        match(41);
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    LT(1);
    match(20);
    commaSeparatedStructs();
    astFactory.addASTChild(currentAST, returnAST);
    LT(1);
    match(21);
    normalStruct_AST = (AST)currentAST.root;
    normalStruct_AST.setType(7);
    returnAST = normalStruct_AST;
  }
  
  /**
   * Literals, atoms and bare operator tokens become leaves, "{"/"(" start a group, "[" starts a
   * list, and unsigned numbers become INT or FLOAT nodes.
   */
  public final void unaryExpressionNotPlusMinus() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST unaryExpressionNotPlusMinus_AST = null;
    
    switch ( LA(1)) {
    case 13:
    case 15:
    case 25:
    case 26:
    case 28:
    case 31:
    case 32:
    case 33:
    case 34:
    case 38:
    case 39:
    case 40:
    case 41:
      {
        str();
        astFactory.addASTChild(currentAST, returnAST);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        break;
      }
    case 18:
    case 20:
      {
        group();
        astFactory.addASTChild(currentAST, returnAST);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        break;
      }
    case 22:
      {
        list();
        astFactory.addASTChild(currentAST, returnAST);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        break;
      }
    case 24:
      {
        var();
        astFactory.addASTChild(currentAST, returnAST);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        break;
      }
    case 35:
      {
        AST tmp93_AST = null;
        IclASTInt tmp93_ASTobject = new IclASTInt(LT(1));
        tmp93_AST = (IclASTInt)tmp93_ASTobject;
        astFactory.addASTChild(currentAST, tmp93_AST);
        match(35);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        unaryExpressionNotPlusMinus_AST.setType(10);
        break;
      }
    case 36:
      {
        AST tmp94_AST = null;
        IclASTFloat tmp94_ASTobject = new IclASTFloat(LT(1));
        tmp94_AST = (IclASTFloat)tmp94_ASTobject;
        astFactory.addASTChild(currentAST, tmp94_AST);
        match(36);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        unaryExpressionNotPlusMinus_AST.setType(11);
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    returnAST = unaryExpressionNotPlusMinus_AST;
  }
  
  /**
   * A bare token with no argument list becomes a STR leaf. This includes operator symbols and the
   * keywords "term" and "icldataq" when they are not followed by "(".
   */
  public final void str() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST str_AST = null;
    
    switch ( LA(1)) {
    case 13:
      {
        IclASTStr tmp95_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp95_ASTobject);
        match(13);
        break;
      }
    case 15:
      {
        IclASTStr tmp96_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp96_ASTobject);
        match(15);
        break;
      }
    case 25:
      {
        IclASTStr tmp97_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp97_ASTobject);
        match(25);
        break;
      }
    case 26:
      {
        IclASTStr tmp98_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp98_ASTobject);
        match(26);
        break;
      }
    case 28:
      {
        IclASTStr tmp99_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp99_ASTobject);
        match(28);
        break;
      }
    case 31:
      {
        IclASTStr tmp100_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp100_ASTobject);
        match(31);
        break;
      }
    case 32:
      {
        IclASTStr tmp101_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp101_ASTobject);
        match(32);
        break;
      }
    case 33:
      {
        IclASTStr tmp102_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp102_ASTobject);
        match(33);
        break;
      }
    case 34:
      {
        IclASTStr tmp103_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp103_ASTobject);
        match(34);
        break;
      }
    case 38:
      {
        IclASTStr tmp104_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp104_ASTobject);
        match(38);
        break;
      }
    case 39:
      {
        IclASTStr tmp105_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp105_ASTobject);
        match(39);
        break;
      }
    case 40:
      {
        IclASTStr tmp106_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp106_ASTobject);
        match(40);
        break;
      }
    case 41:
      {
        IclASTStr tmp107_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp107_ASTobject);
        match(41);
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    str_AST = (AST)currentAST.root;
    
    str_AST.setType(9);
    
    returnAST = str_AST;
  }
  
  /**
   * Short form icldataq("data") is a single DATAQ node that carries no length or quote count.
   */
  public final void icldataqShortStruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST icldataqShortStruct_AST = null;
    
    AST tmp118_AST = null;
    IclASTDataQ tmp118_ASTobject = new IclASTDataQ(LT(1));
    tmp118_AST = (IclASTDataQ)tmp118_ASTobject;
    astFactory.makeASTRoot(currentAST, tmp118_AST);
    match(37);
    icldataqShortStruct_AST = (AST)currentAST.root;
    icldataqShortStruct_AST.setType(8);
    returnAST = icldataqShortStruct_AST;
  }
  
  /**
   * Long form icldataq(rawLen, numQuotes, "data"). Both numbers are matched, but the trees that
   * create builds for them are discarded. Only their tokens are kept on the DATAQ node, through
   * setRawLen and setNumQuotes.
   */
  public final void icldataqLongStruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST icldataqLongStruct_AST = null;
    
    Token rawLenToken = LT(1);
    astFactory.create(rawLenToken);
    match(35);
    LT(1);
    match(16);
    Token numQuotesToken = LT(1);
    astFactory.create(numQuotesToken);
    match(35);
    LT(1);
    match(16);
    AST tmp123_AST = null;
    IclASTDataQ tmp123_ASTobject = new IclASTDataQ(LT(1));
    tmp123_AST = (IclASTDataQ)tmp123_ASTobject;
    astFactory.makeASTRoot(currentAST, tmp123_AST);
    match(37);
    icldataqLongStruct_AST = (AST)currentAST.root;
    icldataqLongStruct_AST.setType(8);
    ((IclASTDataQ)icldataqLongStruct_AST).setRawLen(rawLenToken);((IclASTDataQ)icldataqLongStruct_AST).setNumQuotes(numQuotesToken);
    returnAST = icldataqLongStruct_AST;
  }
  

  /**
   * The array is indexed by token type and its order must match the numbers used in this parser.
   * For example, index 7 is "STRUCT", the type given by setType(7). Entries 4 to 11 are only ever
   * set as node types here and are never matched.
   */
  public static final String[] _tokenNames = {
    "<0>", 
    "EOF", 
    "<2>", 
    "NULL_TREE_LOOKAHEAD", 
            "GROUP",
            "LIST",
            "VAR",
            "STRUCT",
            "ICLDATAQ",
            "STR",
            "INT",
            "FLOAT",
    "DOT",
            "\"term\"",
    "\").\"",
    "\"icldataq\"",
    ",",
    "|",
    "{",
    "}",
    "(",
    ")",
    "[",
    "]",
    "variable",
    "TURNSTILE",
    ";",
            "BACKSLASH",
            "EQUAL",
            "COLON",
            "DBL_COLON",
    "PLUS",
    "MINUS",
    "STAR",
    "DIV",
            "number",
    "NUM_FLOAT",
            "double quoted data",
    "!",
    "string literal",
    "special character literal",
    "atom",
    "\\\"",
    "~",
    "WS",
    "exponent",
    "signed exponent"
  };
  
  /**
   * These are the lookahead sets unaryExpression uses to choose an alternative from the first two
   * tokens. They have to be kept in step with the token numbering above.
   */
  private static final long[] _tokenSet_0_data_ = { 4157494788096L, 0L };
  public static final BitSet _tokenSet_0 = new BitSet(_tokenSet_0_data_);
  private static final long[] _tokenSet_1_data_ = { 4260596326400L, 0L };
  public static final BitSet _tokenSet_1 = new BitSet(_tokenSet_1_data_);
  private static final long[] _tokenSet_2_data_ = { 4258851495936L, 0L };
  public static final BitSet _tokenSet_2 = new BitSet(_tokenSet_2_data_);
  private static final long[] _tokenSet_3_data_ = { 4260607537154L, 0L };
  public static final BitSet _tokenSet_3 = new BitSet(_tokenSet_3_data_);
  
  }
