/*
 * Contracts for builders that emit BIR locations for a step: one turns a combination of raised
 * exceptions into a handler block, the other wires a guarded throw once no alternatives remain.
 */
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirHandlerBlock;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.unrolling.ExceptionCombination;
import laser.littlejil.analysis.translation.unrolling.ExceptionHandlerMap;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public interface IExceptionHandlingActionBuilder {
	public BirHandlerBlock build(ExceptionCombination ex,
			ExceptionHandlerMap handlerMap, IStepInstance stepInst);

	/**
	 * Called after build; an implementation may wire a guarded throw of exceptionInst into the
	 * block it built.
	 */
	void handleNoMoreAlternatives(ExceptionInstance exceptionInst, IBirExp guard, BirLocation takenTarget,
			BirLocation untakenTarget);
}
