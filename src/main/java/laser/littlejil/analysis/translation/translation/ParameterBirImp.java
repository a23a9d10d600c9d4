/*
 * Holds the BIR form of a parameter: a variable, and a constant expression when one is set;
 * isConstant is true exactly when the constant is not null.
 */
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.IBirExp;

public class ParameterBirImp implements IBirRepresentation {
	private static final long serialVersionUID = 1L;

	private BirVariable birVar_;
	private IBirExp
	constant_;
	
	public BirVariable getBirVariable() {
		return birVar_;
	}
	
	public void setBirVariable(BirVariable birVar) {
		birVar_ = birVar;
	}

	public boolean isConstant() {
		if (constant_ != null) {
			return true;
		}
		
		return false;
	}
		
	public IBirExp getConstant() {
		return constant_;
	}

	public void setConstant(IBirExp constant) {
		constant_ = constant;
	}
}
