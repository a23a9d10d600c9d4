/*
 * Decides which step instances matter: parse reads an unrolled program, after which isRelated
 * tells whether a given step instance counts as related.
 */
package laser.littlejil.analysis.translation.optimization;

import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public interface IRelatedStepIdentifier {
	public boolean isRelated(IStepInstance stepInst);
	public void parse(ILJUnrolledProgram ljProg);
}
