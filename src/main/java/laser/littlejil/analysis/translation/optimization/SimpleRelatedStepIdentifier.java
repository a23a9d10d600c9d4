/*
 * Treats every step instance of each parsed program as related, so isRelated is false for any step
 * until parse has seen its program.
 */
package laser.littlejil.analysis.translation.optimization;

import java.util.HashSet;
import java.util.Set;

import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class SimpleRelatedStepIdentifier implements IRelatedStepIdentifier {

	private Set<IStepInstance> allSteps_;
	
	public SimpleRelatedStepIdentifier() {
		allSteps_ = new HashSet<IStepInstance>();
	}
	
	public boolean isRelated(IStepInstance stepInst) {
		return allSteps_.contains(stepInst);
	}

	public void parse(ILJUnrolledProgram ljProg) {
		// Calls accumulate: parsing a second program adds its steps to those already held, and
		// none are ever cleared.
		allSteps_.addAll(ljProg.getAllStepInstances());
	}

}
