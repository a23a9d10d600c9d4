/*
 * Two-phase contract: init binds the step instance and its BIR step, then build emits the step's
 * locations.
 */
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public interface IStepActionBuilder {
	void init(IStepInstance stepInst, BirStep birStep);

	BirBlock build() throws TranslationException;
}
