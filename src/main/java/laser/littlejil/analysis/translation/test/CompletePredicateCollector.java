/*
 * Builds a predicate collection that names each lifecycle predicate of every step instance in the
 * unrolled program, keyed by the instance UID plus a state suffix. Each instance must already
 * carry its BIR step. Posted, started and completed are always added, while terminated, opted-out
 * and retracted are added only when reachable or present.
 */
package laser.littlejil.analysis.translation.test;

import laser.littlejil.analysis.translation.bir.BirPredicateCollection;
import laser.littlejil.analysis.translation.bir.BirStep;
import laser.littlejil.analysis.translation.configuration.IPredicateCollector;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * A class for test purpose. It adds all step predicates into verification tool
 *
 */
public class CompletePredicateCollector implements IPredicateCollector {
	public BirPredicateCollection collect(ILJUnrolledProgram ljProgram) {
		BirPredicateCollection predicates = new BirPredicateCollection();
		for(IStepInstance stepInst : ljProgram.getAllStepInstances()) {
			BirStep bir = stepInst.getBir();
			
			// An instance without a BIR step aborts the whole collection with a RuntimeException
			// rather than being skipped.
			if(bir == null)
				throw new RuntimeException("BIR unfound for "+stepInst.getStepName());
			
			predicates.addPredicate(stepInst.getUID() + "_POSTED", bir.getPosted());
			predicates.addPredicate(stepInst.getUID() + "_STARTED", bir.getStarted());
			predicates.addPredicate(stepInst.getUID() + "_COMPLETED", bir.getCompleted());
			// For an instance with UID S3, S3_TERMINATED is added only when the terminated
			// predicate does not report itself unreachable.
			if(!bir.getTerminated().unreachable())
				predicates.addPredicate(stepInst.getUID() + "_TERMINATED", bir.getTerminated());
			if(bir.getOptedOut() != null)
				predicates.addPredicate(stepInst.getUID() + "_OPTOUTED", bir.getOptedOut());
			if(bir.getRetracted() != null)
				predicates.addPredicate(stepInst.getUID() + "_RETRACTED", bir.getRetracted());
		}
		return predicates;
	}
}
