/*
 * Expression node that joins two subexpressions with an operator stored as an int code from the
 * constants below. getOpString turns the code into operator text, and toString prints the node
 * fully parenthesized.
 */
package laser.littlejil.analysis.translation.bir;

public class BinaryExp implements IBirExp
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * One of the codes 0 through 7 below; neither the constructor nor setOp checks the value.
	 */
	private int op_;
	
	private IBirExp exp1_;
	
	private IBirExp exp2_;
	
	public static final int EQUAL = 0;
	
	public static final int NOTEQUAL = 1;
	
	public static final int AND = 2;
	
	public static final int OR = 3;
	
	public static final int GREATERTHANEQUAL = 4;
	
	public static final int GREATERTHAN = 5;
	
	public static final int LESSTHANEQUAL = 6;
	
	public static final int LESSTHAN = 7;
	
	public BinaryExp(int op, IBirExp exp1, IBirExp exp2)
	{
		op_ = op;
		exp1_ = exp1;
		exp2_ = exp2;
	}

	public IBirExp getExp1() {
		return exp1_;
	}

	public void setExp1(IBirExp exp1) {
		this.exp1_ = exp1;
	}

	public IBirExp getExp2() {
		return exp2_;
	}

	public void setExp2(IBirExp exp2) {
		this.exp2_ = exp2;
	}

	public int getOp() {
		return op_;
	}

	public void setOp(int op) {
		this.op_ = op;
	}
	
	/**
	 * A code outside 0..7 throws UnsupportedOperationException, which also makes toString throw.
	 */
	public String getOpString() {
		String ops = "";
		switch (op_) {
			case EQUAL:
				ops = "==";
				break;
			case NOTEQUAL:
				ops = "!=";
				break;
			case AND:
				ops = "&&";
				break;
			case OR:
				ops = "||";
				break;
			case GREATERTHANEQUAL:
				ops = ">=";
				break;
			case GREATERTHAN:
				ops =  ">";
				break;
			case LESSTHANEQUAL:
				ops =  "<=";
				break;
			case LESSTHAN:
				ops =  "<";
				break;
			default:
				throw new UnsupportedOperationException("The operator is not supported.");
		}
		return ops;
	}

	public void accept(IBirProgramVisitor visitor) {
		visitor.visitBinaryExp(this);
	}

	@Override
	public String toString() {
		// Parentheses keep nesting unambiguous. For example, OR over EQUAL(a,b) and LESSTHAN(c,d)
		// prints as ((a==b)||(c<d)) when the operands print as a, b, c and d.
		return "(" + exp1_ + getOpString() + exp2_ + ")";
	}
	
}
