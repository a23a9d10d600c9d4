/*
 * Models raising an exception as an assignment that sets the exception variable to the shared
 * LiteralExp.TRUE, and keeps a separate, mutable exception name.
 */
package laser.littlejil.analysis.translation.bir;

public class ExceptionThrowingAction extends AssignAction {
	private static final long serialVersionUID = 1L;

	private String exceptionName_;
	
	public ExceptionThrowingAction(BirVariable exceptionVar, String exceptionName) {
		super(new BirVarExp(exceptionVar), LiteralExp.TRUE);
		
		exceptionName_ = exceptionName;
	}
    
	public ExceptionThrowingAction(BirVarExp exceptionVar) {
		super(exceptionVar, LiteralExp.TRUE);
		
		// The name defaults to the variable's own name here.
		exceptionName_ = exceptionVar.getVarName();
	}

	public String getExceptionName() {
		return exceptionName_;
	}

	public void setExceptionName(String exceptionName) {
		exceptionName_ = exceptionName;
	}
}
