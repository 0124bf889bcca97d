/*
 * Parses a Prolog-style term language from a token stream into a tree of Icl AST nodes, with one
 * recursive-descent method per grammar rule and two tokens of lookahead. Callers pick an entry
 * method (startOneOnly, startMultiNonNet, startMulti or icldataqTest) and then read the finished
 * tree from returnAST. Every rule method clears returnAST, builds its subtree in a local ASTPair
 * through astFactory and leaves that subtree in returnAST, so a caller must take returnAST right
 * after each nested call, before the next call overwrites it. Binary operators are layered by
 * precedence from struct (TURNSTILE, loosest) down to unaryExpression, and at each level the
 * operator becomes the root over the tree built so far. The listStack field is the only state kept
 * besides the token stream: list() pushes and pops it around its contents so that a variable tail
 * can flag the innermost open list.
 */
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
 * Implements OaaPrologVocabTokenTypes so that token type constants such as DOT, STRUCT and LIST
 * can be used by bare name; their numbers must line up with the order of _tokenNames.
 */
public class OaaPrologParser extends LLkParser implements OaaPrologVocabTokenTypes
{

/**
 * Uses two tokens of lookahead, which unaryExpression needs when it checks LA(2) to tell a functor
 * call, a signed number and a prefix operator apart.
 */
public OaaPrologParser(TokenStream lexer) {
    this(lexer,2);
}

protected OaaPrologParser(TokenStream lexer, int k) {
    super(lexer,k);
    // Installs the names that error reporting shows for token types, so messages name tokens
    // instead of bare numbers; every constructor ends up setting them, directly or by delegation.
    tokenNames = _tokenNames;

  }

/**
 * Reads from an existing TokenBuffer instead of a raw stream, again with k fixed at 2.
 */
public OaaPrologParser(TokenBuffer tokenBuf) {
    this(tokenBuf,2);
}

protected OaaPrologParser(TokenBuffer tokenBuf, int k) {
    super(tokenBuf,k);
    tokenNames = _tokenNames;
}

/**
 * Shares input state with another parser and fixes k at 2 instead of taking it as an argument.
 */
public OaaPrologParser(ParserSharedInputState state) {
    super(state,2);
    tokenNames = _tokenNames;
  }

  /**
   * Holds the IclASTList roots of the list() calls that are currently open, innermost on top.
   * listOnlyExpressionList peeks it when a list ends in a variable tail, so at that point it must
   * hold the enclosing list, which list() pushes first.
   */
  private Stack listStack = new Stack();

  /**
   * Entry point for a network message: an optional leading DOT, then exactly one term(...) struct.
   * No EOF is matched, so any tokens after the closing parenthesis are left unread.
   */
  public final void startMulti() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST startMulti_AST = null;
    
    switch ( LA(1)) {
    case DOT:
      {
        LT(1);
        match(DOT);
        break;
      }
    // A missing leading DOT is allowed; the term keyword itself is left for netstruct to consume.
    case LITERAL_term:
      {
        break;
      }
    default:
      {
        // Only DOT or the term keyword may start the input; any other token fails here, before
        // netstruct runs.
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    netstruct();
    astFactory.addASTChild(currentAST, returnAST);
    startMulti_AST = (AST)currentAST.root;
    returnAST = startMulti_AST;
  }
  
  /**
   * Parses term( struct, ... ) into one IclASTStruct rooted at the term token, whose children are
   * the comma-separated structs in order; the parentheses add no nodes. For term(a, b) the result
   * is STRUCT with children a and b.
   */
  public final void netstruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST netstruct_AST = null;
    
    AST tmp17_AST = null;
    IclASTStruct tmp17_ASTobject = new IclASTStruct(LT(1));
    tmp17_AST = tmp17_ASTobject;
    // The root is made before the arguments are parsed, so addASTChild attaches the whole argument
    // chain beneath it as children.
    astFactory.makeASTRoot(currentAST, tmp17_AST);
    match(LITERAL_term);
    LT(1);
    match(LPAREN);
    commaSeparatedStructs();
    astFactory.addASTChild(currentAST, returnAST);
    LT(1);
    match(RPAREN);
    netstruct_AST = (AST)currentAST.root;
    // Replaces the term token's type with STRUCT, so the node has the same kind as any
    // functor(args) struct built by normalStruct.
    netstruct_AST.setType(STRUCT);
    returnAST = netstruct_AST;
  }

  /**
   * Parses an input holding at most one struct: a struct then EOF, or a struct then DOT then EOF.
   * An input that is only EOF adds nothing, so returnAST ends up null. Any other token after the
   * struct throws NoViableAltException.
   */
  public final void startOneOnly() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST startOneOnly_AST = null;
    
    // These are the tokens a struct may start with; startMultiNonNet and listOnlyExpressionList
    // switch on the same list.
    switch ( LA(1)) {
    case LITERAL_term:
    case LITERAL_icldataq:
    case LBRACE:
    case LPAREN:
    case LBRACK:
    case VARIABLE:
    case TURNSTILE:
    case SEMI:
    case BACKSLASH:
    case EQUAL:
    case COLON:
    case DBL_COLON:
    case PLUS:
    case MINUS:
    case STAR:
    case DIV:
    case NUM_INT:
    case NUM_FLOAT:
    case BANG:
    case STRING_LITERAL:
    case SPECIAL_CHAR_LITERAL:
    case ATOM:
      {
        struct();
        astFactory.addASTChild(currentAST, returnAST);
        {
          switch ( LA(1)) {
          case EOF:
            {
              LT(1);
              match(EOF);
              break;
            }
          // A trailing DOT is optional, but EOF must follow it directly, so an input with two
          // clauses fails here.
          case DOT:
            {
              LT(1);
              match(DOT);
              LT(1);
              match(EOF);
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
    case EOF:
      {
        LT(1);
        match(EOF);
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
   * Loosest precedence level: one or more semiExpressions joined by TURNSTILE. Each TURNSTILE
   * becomes a new IclASTStruct root over the tree built so far and keeps the TURNSTILE type, so a
   * TURNSTILE b TURNSTILE c gives TURNSTILE(TURNSTILE(a, b), c).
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
        if ((LA(1)==TURNSTILE)) {
          AST tmp25_AST = null;
          IclASTStruct tmp25_ASTobject = new IclASTStruct(LT(1));
          tmp25_AST = tmp25_ASTobject;
          // makeASTRoot moves the left operand already built under the new operator node; this is
          // what makes every operator level left-associative.
          astFactory.makeASTRoot(currentAST, tmp25_AST);
          match(TURNSTILE);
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
   * Reads one clause, a struct followed by a required DOT, and stops there, leaving later tokens
   * for the next call. At end of input it matches EOF and returns null, so a caller can loop until
   * it gets null.
   */
  public final void startMultiNonNet() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST startMultiNonNet_AST = null;
    
    switch ( LA(1)) {
    case LITERAL_term:
    case LITERAL_icldataq:
    case LBRACE:
    case LPAREN:
    case LBRACK:
    case VARIABLE:
    case TURNSTILE:
    case SEMI:
    case BACKSLASH:
    case EQUAL:
    case COLON:
    case DBL_COLON:
    case PLUS:
    case MINUS:
    case STAR:
    case DIV:
    case NUM_INT:
    case NUM_FLOAT:
    case BANG:
    case STRING_LITERAL:
    case SPECIAL_CHAR_LITERAL:
    case ATOM:
      {
        struct();
        astFactory.addASTChild(currentAST, returnAST);
        LT(1);
        match(DOT);
        startMultiNonNet_AST = (AST)currentAST.root;
        break;
      }
    case EOF:
      {
        LT(1);
        match(EOF);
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
   * Test entry that accepts a single icldataq(...) term followed by EOF, or an empty input; in the
   * empty case returnAST stays null.
   */
  public final void icldataqTest() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST icldataqTest_AST = null;
    
    switch ( LA(1)) {
    case LITERAL_icldataq:
      {
        icldataqStruct();
        astFactory.addASTChild(currentAST, returnAST);
        break;
      }
    case EOF:
      {
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    LT(1);
    match(EOF);
    icldataqTest_AST = (AST)currentAST.root;
    returnAST = icldataqTest_AST;
  }
  
  /**
   * Parses icldataq( ... ) in one of two shapes, chosen by the first token inside the parentheses:
   * NUM_INT starts the long form and DBL_QUOTED_DATA the short form. The keyword and the
   * parentheses produce no nodes, so the result is just the IclASTDataQ node from the chosen form.
   */
  public final void icldataqStruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST icldataqStruct_AST = null;
    
    LT(1);
    match(LITERAL_icldataq);
    LT(1);
    match(LPAREN);
    {
      switch ( LA(1)) {
      case NUM_INT:
        {
          icldataqLongStruct();
          astFactory.addASTChild(currentAST, returnAST);
          break;
        }
      case DBL_QUOTED_DATA:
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
    match(RPAREN);
    icldataqStruct_AST = (AST)currentAST.root;
    returnAST = icldataqStruct_AST;
  }
  
  /**
   * Parses struct (COMMA struct)* without a root of its own, so returnAST is the first struct with
   * the rest linked as next siblings, and callers attach that chain under their own root. For a,
   * b, c the chain is a -> b -> c.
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
        if ((LA(1)==COMMA)) {
          LT(1);
          match(COMMA);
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
   * Parses the inside of a list bracket and returns its elements as a sibling chain with no root.
   * It handles three endings: a plain RBRACK lookahead, a |[...] tail whose elements are spliced
   * in flat, and a |Variable tail that is kept as the last element and flags the enclosing list.
   * The caller matches the closing bracket; an empty list takes the RBRACK case and returns null.
   */
  public final void listOnlyExpressionList() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST listOnlyExpressionList_AST = null;
    
    switch ( LA(1)) {
    case LITERAL_term:
    case LITERAL_icldataq:
    case LBRACE:
    case LPAREN:
    case LBRACK:
    case VARIABLE:
    case TURNSTILE:
    case SEMI:
    case BACKSLASH:
    case EQUAL:
    case COLON:
    case DBL_COLON:
    case PLUS:
    case MINUS:
    case STAR:
    case DIV:
    case NUM_INT:
    case NUM_FLOAT:
    case BANG:
    case STRING_LITERAL:
    case SPECIAL_CHAR_LITERAL:
    case ATOM:
      {
        struct();
        astFactory.addASTChild(currentAST, returnAST);
        {
          _loop18:
          do {
            // Each COMMA adds one more element as a sibling after the first struct, which heads
            // the chain.
            if ((LA(1)==COMMA)) {
              LT(1);
              match(COMMA);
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
          // After BAR the tail may only be a bracketed list or a variable; any other token throws
          // NoViableAltException.
          case BAR:
            {
              LT(1);
              match(BAR);
              {
                switch ( LA(1)) {
                case LBRACK:
                  {
                    // recursiveList parses the bracketed tail without creating a list node or
                    // pushing listStack, so its elements come back as a bare chain.
                    recursiveList();
                    
                    // splice the elements of the nested list into this list
                    AST n = returnAST;
                    
                    // Each element is detached before it is added, so the chain is rebuilt one
                    // node at a time under the current list. For [a|[b,c]] the children come out
                    // as a, b, c, the same as for [a,b,c].
                    while (n != null) {
                    AST next = n.getNextSibling();
                    n.setNextSibling(null);
                    astFactory.addASTChild(currentAST, n);
                    
                    n = next;
                    }
                    
                    listOnlyExpressionList_AST = (AST)currentAST.root;
                    break;
                  }
                case VARIABLE:
                  {
                    // The variable stays as the final child. Because nested |[...] tails push
                    // nothing onto listStack, in [a|[b|T]] the flag lands on the outer list, the
                    // one that list() pushed.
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
          // No tail: the lookahead must be RBRACK, which is left for the caller to match.
          case RBRACK:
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
    case RBRACK:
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
   * Builds one IclASTVar leaf from the VARIABLE token and retypes it VAR. It serves both as an
   * ordinary operand and as the only non-list tail accepted after BAR.
   */
  public final void var() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST var_AST = null;
    
    AST tmp40_AST = null;
    IclASTVar tmp40_ASTobject = new IclASTVar(LT(1));
    tmp40_AST = tmp40_ASTobject;
    astFactory.addASTChild(currentAST, tmp40_AST);
    match(VARIABLE);
    var_AST = (AST)currentAST.root;
    var_AST.setType(VAR);
    returnAST = var_AST;
  }
  
  /**
   * Matches [ ... ] and returns the element chain from listOnlyExpressionList unchanged, with no
   * list node around it; its one caller is the |[...] tail case in listOnlyExpressionList.
   */
  public final void recursiveList() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST recursiveList_AST = null;
    
    LT(1);
    match(LBRACK);
    listOnlyExpressionList();
    astFactory.addASTChild(currentAST, returnAST);
    LT(1);
    match(RBRACK);
    recursiveList_AST = (AST)currentAST.root;
    returnAST = recursiveList_AST;
  }

  /**
   * Parses { structs } or ( structs ) into an IclASTGroup built from the opening token and typed
   * GROUP, with the comma-separated structs as its children. The closing token must match the kind
   * of the opening one; a brace closed by a parenthesis fails in match.
   */
  public final void group() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST group_AST = null;
    
    switch ( LA(1)) {
    case LBRACE:
      {
        AST tmp43_AST = null;
        IclASTGroup tmp43_ASTobject = new IclASTGroup(LT(1));
        tmp43_AST = tmp43_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp43_AST);
        match(LBRACE);
        commaSeparatedStructs();
        astFactory.addASTChild(currentAST, returnAST);
        LT(1);
        match(RBRACE);
        group_AST = (AST)currentAST.root;
        group_AST.setType(GROUP);
        break;
      }
    case LPAREN:
      {
        AST tmp45_AST = null;
        IclASTGroup tmp45_ASTobject = new IclASTGroup(LT(1));
        tmp45_AST = tmp45_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp45_AST);
        match(LPAREN);
        commaSeparatedStructs();
        astFactory.addASTChild(currentAST, returnAST);
        LT(1);
        match(RPAREN);
        group_AST = (AST)currentAST.root;
        group_AST.setType(GROUP);
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    returnAST = group_AST;
  }
  
  /**
   * Parses [ ... ] into an IclASTList typed LIST whose children are the elements. Because the node
   * sits on top of listStack while its contents are parsed, lists nested as elements stack above
   * it.
   */
  public final void list() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST list_AST = null;
    
    AST tmp47_AST = null;
    IclASTList tmp47_ASTobject = new IclASTList(LT(1));
    tmp47_AST = tmp47_ASTobject;
    astFactory.makeASTRoot(currentAST, tmp47_AST);
    match(LBRACK);
    {
      
      // The push has to happen before listOnlyExpressionList runs, because a variable tail peeks
      // this entry.
      listStack.push(currentAST.root);
      
    }
    listOnlyExpressionList();
    astFactory.addASTChild(currentAST, returnAST);
    LT(1);
    match(RBRACK);
    {
      
      // Popping after RBRACK has matched makes the enclosing list, if there is one, the top entry
      // again.
      listStack.pop();
      
    }
    list_AST = (AST)currentAST.root;
    // The node was created with the bracket token's type; setType changes only that type, to LIST,
    // and leaves the attached children in place.
    list_AST.setType(LIST);
    returnAST = list_AST;
  }

  /**
   * Second precedence level: backslashExpressions joined by SEMI, left-associative, with each SEMI
   * node an IclASTStruct that keeps the SEMI type. SEMI binds tighter than TURNSTILE, so a SEMI b
   * TURNSTILE c parses as TURNSTILE(SEMI(a, b), c).
   */
  public final void semiExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST semiExpression_AST = null;
    
    backslashExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop11:
      do {
        if ((LA(1)==SEMI)) {
          AST tmp49_AST = null;
          IclASTStruct tmp49_ASTobject = new IclASTStruct(LT(1));
          tmp49_AST = tmp49_ASTobject;
          astFactory.makeASTRoot(currentAST, tmp49_AST);
          match(SEMI);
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
  
  /**
   * Third level: equalsExpressions joined by BACKSLASH, built the same left-associative way with
   * one BACKSLASH-typed IclASTStruct per operator.
   */
  public final void backslashExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST backslashExpression_AST = null;
    
    equalsExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop14:
      do {
        if ((LA(1)==BACKSLASH)) {
          AST tmp50_AST = null;
          IclASTStruct tmp50_ASTobject = new IclASTStruct(LT(1));
          tmp50_AST = tmp50_ASTobject;
          astFactory.makeASTRoot(currentAST, tmp50_AST);
          match(BACKSLASH);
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
  
  /**
   * Fourth level: colonExpressions joined by EQUAL. a EQUAL b EQUAL c gives EQUAL(EQUAL(a, b), c),
   * because each EQUAL node takes the tree built so far as its first child.
   */
  public final void equalsExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST equalsExpression_AST = null;
    
    colonExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop17:
      do {
        if ((LA(1)==EQUAL)) {
          AST tmp51_AST = null;
          IclASTStruct tmp51_ASTobject = new IclASTStruct(LT(1));
          tmp51_AST = tmp51_ASTobject;
          astFactory.makeASTRoot(currentAST, tmp51_AST);
          match(EQUAL);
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
  
  /**
   * Fifth level: COLON and DBL_COLON share one precedence and mix freely from left to right, so a
   * COLON b DBL_COLON c gives DBL_COLON(COLON(a, b), c).
   */
  public final void colonExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST colonExpression_AST = null;
    
    plusMinusExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop22:
      do {
        if ((LA(1)==COLON||LA(1)==DBL_COLON)) {
          {
            switch ( LA(1)) {
            case COLON:
              {
                AST tmp52_AST = null;
                IclASTStruct tmp52_ASTobject = new IclASTStruct(LT(1));
                tmp52_AST = tmp52_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp52_AST);
                match(COLON);
                break;
              }
            case DBL_COLON:
              {
                AST tmp53_AST = null;
                IclASTStruct tmp53_ASTobject = new IclASTStruct(LT(1));
                tmp53_AST = tmp53_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp53_AST);
                match(DBL_COLON);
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

  /**
   * Sixth level: PLUS and MINUS, left-associative. For a PLUS b MINUS c, the PLUS node takes a and
   * then b; the MINUS node then takes PLUS(a, b) and c, giving MINUS(PLUS(a, b), c).
   */
  public final void plusMinusExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST plusMinusExpression_AST = null;
    
    multiplicativeExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop26:
      do {
        if ((LA(1)==PLUS||LA(1)==MINUS)) {
          {
            switch ( LA(1)) {
            case PLUS:
              {
                AST tmp54_AST = null;
                IclASTStruct tmp54_ASTobject = new IclASTStruct(LT(1));
                tmp54_AST = tmp54_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp54_AST);
                match(PLUS);
                break;
              }
            case MINUS:
              {
                AST tmp55_AST = null;
                IclASTStruct tmp55_ASTobject = new IclASTStruct(LT(1));
                tmp55_AST = tmp55_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp55_AST);
                match(MINUS);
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
  
  /**
   * Seventh level: STAR and DIV over unaryExpressions. a PLUS b STAR c gives PLUS(a, STAR(b, c)),
   * because the product is finished here before plusMinusExpression sees another operator.
   */
  public final void multiplicativeExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST multiplicativeExpression_AST = null;
    
    unaryExpression();
    astFactory.addASTChild(currentAST, returnAST);
    {
      _loop31:
      do {
        if ((LA(1)==STAR||LA(1)==DIV)) {
          {
            switch ( LA(1)) {
            case STAR:
              {
                AST tmp56_AST = null;
                IclASTStruct tmp56_ASTobject = new IclASTStruct(LT(1));
                tmp56_AST = tmp56_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp56_AST);
                match(STAR);
                break;
              }
            case DIV:
              {
                AST tmp57_AST = null;
                IclASTStruct tmp57_ASTobject = new IclASTStruct(LT(1));
                tmp57_AST = tmp57_ASTobject;
                astFactory.makeASTRoot(currentAST, tmp57_AST);
                match(DIV);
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
  
  /**
   * Chooses one operand form by testing the next two tokens in order and taking the first test
   * that passes: functor followed by LPAREN, icldataq followed by LPAREN, a signed number literal,
   * a prefix PLUS or MINUS before another operand, or a plain operand. If no test passes it throws
   * NoViableAltException.
   */
  public final void unaryExpression() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST unaryExpression_AST = null;
    
    // Any token in _tokenSet_0 that is directly followed by LPAREN is read as functor(args) before
    // the number and prefix tests are tried.
    if ((_tokenSet_0.member(LA(1))) && (LA(2)==LPAREN)) {
      normalStruct();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
    }
    else if ((LA(1)==LITERAL_icldataq) && (LA(2)==LPAREN)) {
      icldataqStruct();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
    }
    else if ((LA(1)==PLUS) && (LA(2)==NUM_INT)) {
      LT(1);
      match(PLUS);
      AST tmp59_AST = null;
      IclASTInt tmp59_ASTobject = new IclASTInt(LT(1));
      tmp59_AST = tmp59_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp59_AST);
      match(NUM_INT);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(INT);
    }
    else if ((LA(1)==PLUS) && (LA(2)==NUM_FLOAT)) {
      LT(1);
      match(PLUS);
      AST tmp61_AST = null;
      IclASTFloat tmp61_ASTobject = new IclASTFloat(LT(1));
      tmp61_AST = tmp61_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp61_AST);
      match(NUM_FLOAT);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(FLOAT);
    }
    else if ((LA(1)==MINUS) && (LA(2)==NUM_INT)) {
      LT(1);
      match(MINUS);
      int sign = -1;
      AST tmp63_AST = null;
      IclASTInt tmp63_ASTobject = new IclASTInt(LT(1));
      tmp63_AST = tmp63_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp63_AST);
      match(NUM_INT);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(INT);
      ((IclASTInt)unaryExpression_AST).setSign(sign);
    }
    else if ((LA(1)==MINUS) && (LA(2)==NUM_FLOAT)) {
      LT(1);
      match(MINUS);
      int sign = -1;
      AST tmp65_AST = null;
      IclASTFloat tmp65_ASTobject = new IclASTFloat(LT(1));
      tmp65_AST = tmp65_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp65_AST);
      match(NUM_FLOAT);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(FLOAT);
      ((IclASTFloat)unaryExpression_AST).setSign(sign);
    }
    else if ((LA(1)==PLUS) && (_tokenSet_1.member(LA(2)))) {
      AST tmp66_AST = null;
      IclASTStruct tmp66_ASTobject = new IclASTStruct(LT(1));
      tmp66_AST = tmp66_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp66_AST);
      match(PLUS);
      unaryExpression();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(STRUCT);
    }
    else if ((LA(1)==MINUS) && (_tokenSet_1.member(LA(2)))) {
      AST tmp67_AST = null;
      IclASTStruct tmp67_ASTobject = new IclASTStruct(LT(1));
      tmp67_AST = tmp67_ASTobject;
      astFactory.makeASTRoot(currentAST, tmp67_AST);
      match(MINUS);
      unaryExpression();
      astFactory.addASTChild(currentAST, returnAST);
      unaryExpression_AST = (AST)currentAST.root;
      unaryExpression_AST.setType(STRUCT);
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
   * Parses functor(args): the functor token, one of those listed, becomes an IclASTStruct root
   * typed STRUCT, with the comma-separated structs as its children. Operator tokens are valid
   * functors in this method, so PLUS ( a, b ) parsed here gives a STRUCT rooted at the PLUS token
   * with children a and b.
   */
  public final void normalStruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST normalStruct_AST = null;
    
    switch ( LA(1)) {
    case TURNSTILE:
      {
        AST tmp68_AST = null;
        IclASTStruct tmp68_ASTobject = new IclASTStruct(LT(1));
        tmp68_AST = tmp68_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp68_AST);
        match(TURNSTILE);
        break;
      }
    case SEMI:
      {
        AST tmp69_AST = null;
        IclASTStruct tmp69_ASTobject = new IclASTStruct(LT(1));
        tmp69_AST = tmp69_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp69_AST);
        match(SEMI);
        break;
      }
    case BACKSLASH:
      {
        AST tmp70_AST = null;
        IclASTStruct tmp70_ASTobject = new IclASTStruct(LT(1));
        tmp70_AST = tmp70_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp70_AST);
        match(BACKSLASH);
        break;
      }
    case EQUAL:
      {
        AST tmp71_AST = null;
        IclASTStruct tmp71_ASTobject = new IclASTStruct(LT(1));
        tmp71_AST = tmp71_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp71_AST);
        match(EQUAL);
        break;
      }
    case COLON:
      {
        AST tmp72_AST = null;
        IclASTStruct tmp72_ASTobject = new IclASTStruct(LT(1));
        tmp72_AST = tmp72_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp72_AST);
        match(COLON);
        break;
      }
    case DBL_COLON:
      {
        AST tmp73_AST = null;
        IclASTStruct tmp73_ASTobject = new IclASTStruct(LT(1));
        tmp73_AST = tmp73_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp73_AST);
        match(DBL_COLON);
        break;
      }
    case PLUS:
      {
        AST tmp74_AST = null;
        IclASTStruct tmp74_ASTobject = new IclASTStruct(LT(1));
        tmp74_AST = tmp74_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp74_AST);
        match(PLUS);
        break;
      }
    case MINUS:
      {
        AST tmp75_AST = null;
        IclASTStruct tmp75_ASTobject = new IclASTStruct(LT(1));
        tmp75_AST = tmp75_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp75_AST);
        match(MINUS);
        break;
      }
    case STAR:
      {
        AST tmp76_AST = null;
        IclASTStruct tmp76_ASTobject = new IclASTStruct(LT(1));
        tmp76_AST = tmp76_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp76_AST);
        match(STAR);
        break;
      }
    case DIV:
      {
        AST tmp77_AST = null;
        IclASTStruct tmp77_ASTobject = new IclASTStruct(LT(1));
        tmp77_AST = tmp77_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp77_AST);
        match(DIV);
        break;
      }
    case BANG:
      {
        AST tmp78_AST = null;
        IclASTStruct tmp78_ASTobject = new IclASTStruct(LT(1));
        tmp78_AST = tmp78_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp78_AST);
        match(BANG);
        break;
      }
    case STRING_LITERAL:
      {
        AST tmp79_AST = null;
        IclASTStruct tmp79_ASTobject = new IclASTStruct(LT(1));
        tmp79_AST = tmp79_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp79_AST);
        match(STRING_LITERAL);
        break;
      }
    case SPECIAL_CHAR_LITERAL:
      {
        AST tmp80_AST = null;
        IclASTStruct tmp80_ASTobject = new IclASTStruct(LT(1));
        tmp80_AST = tmp80_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp80_AST);
        match(SPECIAL_CHAR_LITERAL);
        break;
      }
    case ATOM:
      {
        AST tmp81_AST = null;
        IclASTStruct tmp81_ASTobject = new IclASTStruct(LT(1));
        tmp81_AST = tmp81_ASTobject;
        astFactory.makeASTRoot(currentAST, tmp81_AST);
        match(ATOM);
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    // Every functor branch falls through to the same argument list. At least one argument is
    // required, because commaSeparatedStructs begins by parsing a struct.
    LT(1);
    match(LPAREN);
    commaSeparatedStructs();
    astFactory.addASTChild(currentAST, returnAST);
    LT(1);
    match(RPAREN);
    normalStruct_AST = (AST)currentAST.root;
    normalStruct_AST.setType(STRUCT);
    returnAST = normalStruct_AST;
  }
  
  /**
   * Parses a plain operand chosen by its first token: string-like tokens go to str, braces and
   * parentheses to group, a bracket to list, VARIABLE to var, and unsigned numbers become
   * IclASTInt or IclASTFloat leaves. A PLUS or MINUS that reaches this switch is taken as a string
   * leaf, not as a sign.
   */
  public final void unaryExpressionNotPlusMinus() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST unaryExpressionNotPlusMinus_AST = null;
    
    switch ( LA(1)) {
    case LITERAL_term:
    case LITERAL_icldataq:
    case TURNSTILE:
    case SEMI:
    case EQUAL:
    case PLUS:
    case MINUS:
    case STAR:
    case DIV:
    case BANG:
    case STRING_LITERAL:
    case SPECIAL_CHAR_LITERAL:
    case ATOM:
      {
        str();
        astFactory.addASTChild(currentAST, returnAST);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        break;
      }
    case LBRACE:
    case LPAREN:
      {
        group();
        astFactory.addASTChild(currentAST, returnAST);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        break;
      }
    case LBRACK:
      {
        // list() pushes its own node onto listStack, so a list nested as an element gets its own
        // head-tail flag.
        list();
        astFactory.addASTChild(currentAST, returnAST);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        break;
      }
    case VARIABLE:
      {
        var();
        astFactory.addASTChild(currentAST, returnAST);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        break;
      }
    // The number is added as a child rather than made root, but since this ASTPair holds nothing
    // else it still becomes the root, so setType applies to the number node itself.
    case NUM_INT:
      {
        AST tmp93_AST = null;
        IclASTInt tmp93_ASTobject = new IclASTInt(LT(1));
        tmp93_AST = tmp93_ASTobject;
        astFactory.addASTChild(currentAST, tmp93_AST);
        match(NUM_INT);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        unaryExpressionNotPlusMinus_AST.setType(INT);
        break;
      }
    case NUM_FLOAT:
      {
        AST tmp94_AST = null;
        IclASTFloat tmp94_ASTobject = new IclASTFloat(LT(1));
        tmp94_AST = tmp94_ASTobject;
        astFactory.addASTChild(currentAST, tmp94_AST);
        match(NUM_FLOAT);
        unaryExpressionNotPlusMinus_AST = (AST)currentAST.root;
        unaryExpressionNotPlusMinus_AST.setType(FLOAT);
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
   * Makes one IclASTStr leaf from any of the listed tokens and retypes it STR, so term, icldataq
   * and operator symbols that appear without parentheses become plain strings. BACKSLASH, COLON
   * and DBL_COLON are not among the accepted tokens.
   */
  public final void str() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST str_AST = null;
    
    switch ( LA(1)) {
    case LITERAL_term:
      {
        IclASTStr tmp95_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp95_ASTobject);
        match(LITERAL_term);
        break;
      }
    case LITERAL_icldataq:
      {
        IclASTStr tmp96_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp96_ASTobject);
        match(LITERAL_icldataq);
        break;
      }
    case TURNSTILE:
      {
        IclASTStr tmp97_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp97_ASTobject);
        match(TURNSTILE);
        break;
      }
    case SEMI:
      {
        IclASTStr tmp98_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp98_ASTobject);
        match(SEMI);
        break;
      }
    case EQUAL:
      {
        IclASTStr tmp99_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp99_ASTobject);
        match(EQUAL);
        break;
      }
    case PLUS:
      {
        IclASTStr tmp100_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp100_ASTobject);
        match(PLUS);
        break;
      }
    case MINUS:
      {
        IclASTStr tmp101_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp101_ASTobject);
        match(MINUS);
        break;
      }
    case STAR:
      {
        IclASTStr tmp102_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp102_ASTobject);
        match(STAR);
        break;
      }
    case DIV:
      {
        IclASTStr tmp103_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp103_ASTobject);
        match(DIV);
        break;
      }
    case BANG:
      {
        IclASTStr tmp104_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp104_ASTobject);
        match(BANG);
        break;
      }
    case STRING_LITERAL:
      {
        IclASTStr tmp105_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp105_ASTobject);
        match(STRING_LITERAL);
        break;
      }
    case SPECIAL_CHAR_LITERAL:
      {
        IclASTStr tmp106_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp106_ASTobject);
        match(SPECIAL_CHAR_LITERAL);
        break;
      }
    case ATOM:
      {
        IclASTStr tmp107_ASTobject = new IclASTStr(LT(1));
        astFactory.addASTChild(currentAST, tmp107_ASTobject);
        match(ATOM);
        break;
      }
    default:
      {
        throw new NoViableAltException(LT(1), getFilename());
      }
    }
    str_AST = (AST)currentAST.root;
    
    str_AST.setType(STR);
    
    returnAST = str_AST;
  }
  
  /**
   * Short form, icldataq( DBL_QUOTED_DATA ): gives one IclASTDataQ leaf typed ICLDATAQ built from
   * that token, with no raw length or quote count set.
   */
  public final void icldataqShortStruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST icldataqShortStruct_AST = null;
    
    AST tmp118_AST = null;
    IclASTDataQ tmp118_ASTobject = new IclASTDataQ(LT(1));
    tmp118_AST = tmp118_ASTobject;
    astFactory.makeASTRoot(currentAST, tmp118_AST);
    match(DBL_QUOTED_DATA);
    icldataqShortStruct_AST = (AST)currentAST.root;
    icldataqShortStruct_AST.setType(ICLDATAQ);
    returnAST = icldataqShortStruct_AST;
  }
  
  /**
   * Long form, NUM_INT COMMA NUM_INT COMMA DBL_QUOTED_DATA. The two integer tokens are kept as
   * Token objects and passed to the IclASTDataQ node through setRawLen and setNumQuotes, in that
   * order; they become no nodes of their own, so the result is a single ICLDATAQ leaf.
   */
  public final void icldataqLongStruct() throws RecognitionException, TokenStreamException {

    returnAST = null;
    ASTPair currentAST = new ASTPair();
    AST icldataqLongStruct_AST = null;
    
    // The token has to be read with LT(1) before match advances past it, or it could no longer be
    // fetched.
    Token rawLenToken = LT(1);
    astFactory.create(rawLenToken);
    match(NUM_INT);
    LT(1);
    match(COMMA);
    Token numQuotesToken = LT(1);
    astFactory.create(numQuotesToken);
    match(NUM_INT);
    LT(1);
    match(COMMA);
    AST tmp123_AST = null;
    IclASTDataQ tmp123_ASTobject = new IclASTDataQ(LT(1));
    tmp123_AST = tmp123_ASTobject;
    astFactory.makeASTRoot(currentAST, tmp123_AST);
    match(DBL_QUOTED_DATA);
    icldataqLongStruct_AST = (AST)currentAST.root;
    icldataqLongStruct_AST.setType(ICLDATAQ);
    ((IclASTDataQ)icldataqLongStruct_AST).setRawLen(rawLenToken);((IclASTDataQ)icldataqLongStruct_AST).setNumQuotes(numQuotesToken);
    returnAST = icldataqLongStruct_AST;
  }
  

  /**
   * The array is indexed by token type and its order must match the numbers used in this parser.
   * For example, index 7 is "STRUCT", the type given by setType(STRUCT). Entries 4 to 11 are only ever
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
   * Each BitSet has one bit per token type, indexed like _tokenNames; unaryExpression tests LA(1)
   * or LA(2) against it with member to choose an alternative.
   */
  private static final long[] _tokenSet_0_data_ = { 4157494788096L, 0L };
  public static final BitSet _tokenSet_0 = new BitSet(_tokenSet_0_data_);
  /**
   * _tokenSet_1 lists what may follow a prefix PLUS or MINUS for it to be parsed as a one-operand
   * struct.
   */
  private static final long[] _tokenSet_1_data_ = { 4260596326400L, 0L };
  public static final BitSet _tokenSet_1 = new BitSet(_tokenSet_1_data_);
  /**
   * _tokenSet_2 and the set below gate the plain-operand case: LA(1) must be in _tokenSet_2 and
   * LA(2) in _tokenSet_3.
   */
  private static final long[] _tokenSet_2_data_ = { 4258851495936L, 0L };
  public static final BitSet _tokenSet_2 = new BitSet(_tokenSet_2_data_);
  private static final long[] _tokenSet_3_data_ = { 4260607537154L, 0L };
  public static final BitSet _tokenSet_3 = new BitSet(_tokenSet_3_data_);
  
  }
