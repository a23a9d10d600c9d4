/*
 * Action that assigns an expression to a variable, and that visitors and printing reach through
 * the two operands.
 */
package laser.littlejil.analysis.translation.bir;

public class AssignAction extends BirAction
{
	private static final long serialVersionUID = 1L;
	
	private BirVarExp lh_;
	
	private IBirExp rh_;
	
	public AssignAction(BirVarExp lh, IBirExp rh)
	{
		lh_ = lh;
		rh_ = rh;
	}

	public BirVarExp getLh() {
		return lh_;
	}

	public void setLh(BirVarExp lh) {
		this.lh_ = lh;
	}

	public IBirExp getRh() {
		return rh_;
	}

	public void setRh(IBirExp rh) {
		this.rh_ = rh;
	}

	public void accept(IBirProgramVisitor visitor) {
		visitor.visitAssignAction(this);
	}

	@Override
	public String toString() {
		// Joins the operands' own text with := and ends with ;. For example, operands printing as
		// x and 1 give x:=1;
		return lh_ + ":=" + rh_ + ";";
	}
	
}
