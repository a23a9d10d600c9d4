/*
 * Declares one callback per concrete action and expression class, so an element's accept picks the
 * matching method by calling it with itself.
 */
package laser.littlejil.analysis.translation.bir;

/**
 * Visitor interface for BIR actions.
 * 
 *
 */
public interface IBirActionVisitor {
	/**
	 * Action callbacks; each action class shown here calls exactly one of these from accept.
	 */
	void visitAssignAction(AssignAction action);
	void visitExitAction(ExitAction action);
	void visitJoinAction(JoinAction action);
	void visitStartAction(StartAction action);
	void visitPrintAction(PrintAction action);

	void visitLockAction(LockAction action);
	void visitUnlockAction(UnlockAction action);
	void visitWaitAction(WaitAction action);
	void visitUnwaitAction(UnwaitAction action);
	void visitNotifyAction(NotifyAction action);
	void visitNotifyAllAction(NotifyAllAction action);
	
	/**
	 * Expression callbacks; expressions share this interface with actions, so one visitor walks
	 * both kinds.
	 */
	void visitBinaryExp(BinaryExp exp);
	void visitLiteralExp(LiteralExp exp);
	void visitBirVarExp(BirVarExp exp);
	void visitThreadTerminateTestExp(ThreadTerminateTestExp exp);
	void visitUnryExp(UnryExp exp);


	void visitLockAvailableTestExp(LockAvailableTestExp exp);
	void visitHasLockTestExp(HasLockTestExp exp);
	void visitWasNotifiedTestExp(WasNotifiedTestExp exp);
}
