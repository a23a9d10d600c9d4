/*
 * Unary expression holding an integer operator code and one operand, printed as the operator
 * symbol followed by the operand in parentheses.
 */
package laser.littlejil.analysis.translation.bir;

public class UnryExp implements IBirExp {
	private static final long serialVersionUID = 1L;
	
	public static final int NOT = 0;	
	
	private int op_;
	private IBirExp exp_;
	
	public UnryExp(int op, IBirExp exp) {
		op_ = op;
		exp_ = exp;
	}

	public IBirExp getExp() {
		return exp_;
	}


	public void setExp(IBirExp exp) {
		exp_ = exp;
	}


	public int getOp() {
		return op_;
	}


	public void setOp(int op) {
		op_ = op;
	}
	

	public void accept(IBirProgramVisitor visitor) {
		visitor.visitUnryExp(this);
	}
	
	@Override
    public String toString() {
		String ops = "";
		
		// Only NOT has a symbol; any other code leaves no prefix, so op 7 over x prints just (x).
		switch(op_) {
		case NOT:
			ops = "!";
			break;
		}
		
        return new StringBuilder()
                    .append(ops)			
                    .append("(")			
                    .append(exp_)			
                    .append(")")			
                    .toString();
    }
}
