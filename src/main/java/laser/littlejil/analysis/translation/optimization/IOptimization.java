/*
 * Contract for an optimization pass that runs over an unrolled program through perform.
 */
package laser.littlejil.analysis.translation.optimization;

import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

public interface IOptimization {
	public void perform(ILJUnrolledProgram ljProg);
}
