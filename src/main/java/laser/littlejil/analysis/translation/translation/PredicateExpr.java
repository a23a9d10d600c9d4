/*
 * Parses and holds a single binary comparison of two operand strings joined by one PredicateOp.
 * createPredicateExpr strips one outer pair of parentheses, picks the operator by substring
 * search, splits the text around the operator's first occurrence and passes the trimmed operands
 * to the constructor, which rejects empty ones. The main method runs that parser on each
 * command-line argument and prints either the result or the stack trace.
 */
package laser.littlejil.analysis.translation.translation;

// The class for representing a _single_ predicate expression on
// a parameter of a Little-JIL step

public class PredicateExpr
{
  private PredicateOp operator_;
  private String operand1_;
  private String operand2_;
  
  // Constructor
  protected PredicateExpr ( String operand1, PredicateOp operator, String operand2 )
  {
    // Operands must be non-null, because equals is called on them; an empty operand, such as the
    // first operand of a trimmed " == x", throws here.
    if ( operand1.equals("") )
     throw ( new IllegalArgumentException ( "The first operand must be non-empty." ) );
    if ( operand2.equals("") )
      throw ( new IllegalArgumentException ( "The second operand must be non-empty." ) );
    
    this.operand1_ = operand1;
    this.operator_ = operator;
    this.operand2_ = operand2;
  }
  
  public String getOperand1 ()
  { return ( this.operand1_ ); }
  
  public PredicateOp getOperator ()
  { return ( this.operator_ ); }
  
  public String getOperand2 ()
  { return ( this.operand2_ ); }

  // Generate a string representation of the expression
  public String toString ()
  { String toReturn = ( this.getOperand1() + " " + this.getOperator() + " " + this.getOperand2() );
    return ( toReturn );
  }
   
  // Generate a PredicateExpr object from its string representation
  public static final PredicateExpr createPredicateExpr ( String predExprString )
  {
    String operand1 = null, operand2 = null;
    PredicateOp operator = null;
    PredicateExpr predExpr = null;

    /****************************************************
     * Sometimes the predicate expression might be surrounded by parentheses,
     * ex: "(p.num <= 1)".  To avoid creating less meaningful operand1 and
     * operand2, we eliminate the parentheses first.
     ***************************************************/
    if ( predExprString.startsWith("(") && predExprString.endsWith(")") )
      predExprString = predExprString.substring(1,predExprString.length()-1);
    
    // Infer the predicate operator
    if ( predExprString.contains(PredicateOp.EQ.getOperatorString()) )
      operator = PredicateOp.EQ;
    else if ( predExprString.contains(PredicateOp.NE.getOperatorString()) )
      operator = PredicateOp.NE;
    else if ( predExprString.contains(PredicateOp.GE.getOperatorString()) )
      operator = PredicateOp.GE;
    else if ( predExprString.contains(PredicateOp.GT.getOperatorString()) )
      operator = PredicateOp.GT;
    else if ( predExprString.contains(PredicateOp.LE.getOperatorString()) )
      operator = PredicateOp.LE;
    else if ( predExprString.contains(PredicateOp.LT.getOperatorString()) )
      operator = PredicateOp.LT;
    else
      throw ( new UnsupportedOperationException ( "The predicate expression, \"" + predExprString + "\", is not supported." ) );
    
    // Infer the operand expressions
    int operatorIndex = predExprString.indexOf( operator.getOperatorString() );
    // Two-character operators are tested before their one-character prefixes, so ">=" is never
    // read as ">". Example: for "p.num <= 1", no "==", "!=" or ">=" is found, but "<=" is found at
    // index 6, so operand1 is "p.num " and operand2 is " 1", trimmed to "p.num" and "1".
    operand1 = predExprString.substring(0, operatorIndex );
    // An operator at the very end of the string leaves operand2 empty, which the constructor then
    // rejects with IllegalArgumentException.
    if ( operatorIndex + operator.getOperatorString().length() >= predExprString.length() )
      operand2 = "";
    else
      operand2 = predExprString.substring( operatorIndex + operator.getOperatorString().length() );
    predExpr = new PredicateExpr ( operand1.trim(), operator, operand2.trim() );
    
    return ( predExpr );
  }
  
  public static void main ( String args[] )
  { for ( int i = 0; i < args.length; i ++ )
    { System.out.println("currPredExprString: " + args[i] );
      // A failing argument prints its stack trace, and the loop moves on to the next argument.
      try
      { PredicateExpr currPredExpr = PredicateExpr.createPredicateExpr ( args[i] );
	System.out.println("currPredExpr: " + currPredExpr );
      }
      catch ( Exception e )
      { e.printStackTrace(); }
    }	
  }
}
