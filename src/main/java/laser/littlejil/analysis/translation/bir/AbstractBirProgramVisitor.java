/*
 * Gives a default IBirProgramVisitor that walks the BIR tree. Composite nodes forward to their
 * children through accept, and leaf nodes do nothing, so a subclass overrides only the nodes it
 * acts on. A walk starts at visitProgram, which goes to the variable declarations, then each
 * thread, then the predicates. A thread goes to its locations and then its exit location, a
 * location to its transitions, and a transition to its guard and then its actions, so expressions
 * are reached from guards and assignments.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractBirProgramVisitor implements
		IBirProgramVisitor 
{

	/**
	 * The left side is visited before the right side.
	 */
	public void visitAssignAction(AssignAction act) {
		act.getLh().accept(this);
		act.getRh().accept(this);
	}

	public void visitExitAction(ExitAction act) {
	}

	public void visitJoinAction(JoinAction act) {
	}

	public void visitStartAction(StartAction act) {
	}
	
	public void visitPrintAction(PrintAction act){
	}
	
	public void visitLockAction(LockAction act){}
	public void visitUnlockAction(UnlockAction act){}
	public void visitWaitAction(WaitAction act){}
	public void visitUnwaitAction(UnwaitAction act){}
	public void visitNotifyAction(NotifyAction act){}
	public void visitNotifyAllAction(NotifyAllAction act){}

	public void visitBinaryExp(BinaryExp exp) {
		exp.getExp1().accept(this);
		exp.getExp2().accept(this);
	}

	public void visitLiteralExp(LiteralExp exp) {
	}

	public void visitBirVarExp(BirVarExp exp) {
	}
	
	public void visitThreadTerminateTestExp(ThreadTerminateTestExp exp){}
	
	public void visitUnryExp(UnryExp exp) {
		exp.getExp().accept(this);
	}

	public void visitLockAvailableTestExp(LockAvailableTestExp exp) {}

	public void visitHasLockTestExp(HasLockTestExp exp) {}

	public void visitWasNotifiedTestExp(WasNotifiedTestExp exp) {}

	/**
	 * getGuard() must not return null. A null action list is skipped like an empty one.
	 */
	public void visitTransition(BirTransition tran) {
		tran.getGuard().accept(this);
		List<BirAction> actions = tran.getActions();
		if (actions != null) {
			for (BirAction action : actions) {
				action.accept(this);
			}
		}
	}

	public void visitLocation(BirLocation loc) {
		for(BirTransition tran : loc.getTransitions())
		{
			tran.accept(this);
		}
	}
	
	public void visitExitLocation(BirExitLocation loc){}

	public void visitVariableDecl(BirVariableDecl decl) {
		
	}
	
	public void visitRangeType(RangeType type){}
	public void visitLockType(LockType type){}
	public void visitBooleanType(BooleanType type){}

	public void visitPredicate(BirPredicate pred) {
		
	}

	/**
	 * The exit location is visited after all the iterator's locations, and its accept dispatches
	 * to visitExitLocation.
	 */
	public void visitThread(BirThread thread) {
		Iterator<BirLocation> it = thread.iterator();
		while(it.hasNext())
			it.next().accept(this);
		thread.getExitLoc().accept(this);
	}

	public void visitProgram(BirProgram program) {
		visitDecls(program);
		visitThreads(program);
		visitPredicates(program);

	}

	/**
	 * A null collection of declarations is skipped.
	 */
	protected void visitDecls(BirProgram program)
	{
		Collection<BirVariableDecl> variables = program.getAllVariableDecls();
		if (variables == null)
			return;
		for (BirVariableDecl decl : variables) {
			decl.accept(this);
		}
	}
	
	protected void visitThreads(BirProgram program)
	{
		Iterator<BirThread> it = program.getAllThreads().iterator();
		while(it.hasNext())
			it.next().accept(this);
	}
	
	/**
	 * Calls visitPredicate directly rather than through accept; the effect is the same, since
	 * BirPredicate.accept also calls visitPredicate.
	 */
	protected void visitPredicates(BirProgram program)
	{
		for (BirPredicate p : program.getPredicates().getAllPredicates()) {
			this.visitPredicate(p);
		}
	}

}
