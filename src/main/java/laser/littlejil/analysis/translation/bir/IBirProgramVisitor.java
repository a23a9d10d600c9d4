/*
 * The widest visitor, adding declarations, types, predicates, threads and programs; since
 * IBirElement.accept takes this type, any element visitor implements every callback.
 */
package laser.littlejil.analysis.translation.bir;

public interface IBirProgramVisitor extends IBirLocationVisitor {
	void visitVariableDecl(BirVariableDecl variableDecl);

	void visitRangeType(RangeType type);
    void visitBooleanType(BooleanType type);
    void visitLockType(LockType type);
	
	void visitPredicate(BirPredicate predicate);
	
	void visitThread(BirThread thread);
	
	void visitProgram(BirProgram program);
}
