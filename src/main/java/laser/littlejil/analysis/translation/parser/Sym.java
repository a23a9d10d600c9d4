/*
 * Fixes the integer code of each terminal token that the parser tables refer to. EOF = 0 and error
 * = 1 must match the parser's EOF_sym and error_sym, and renumbering any constant would put it out
 * of step with the packed tables.
 */
package laser.littlejil.analysis.translation.parser;

public class Sym {
  public final static int DO = 3;
  public final static int GOTO = 4;
  public final static int LBRACE = 13;
  public final static int QUOTE = 21;
  public final static int NOT = 15;
  public final static int FALSE = 7;
  public final static int EOF = 0;
  public final static int SEMI = 8;
  public final static int RPAREN = 12;
  public final static int COLON = 10;
  public final static int LOC = 9;
  public final static int EQUAL = 19;
  public final static int AND = 17;
  public final static int ASSIGN = 18;
  public final static int OR = 16;
  public final static int WHEN = 2;
  public final static int RBRACE = 14;
  public final static int error = 1;
  public final static int THROW = 5;
  public final static int ID = 23;
  public final static int TRUE = 6;
  public final static int NUMBER = 22;
  public final static int LPAREN = 11;
  public final static int NOTEQUAL = 20;
}
