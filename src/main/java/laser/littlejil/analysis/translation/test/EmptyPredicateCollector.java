/*
 * Returns a fresh, empty predicate collection for any program, so no step predicates are handed
 * on, and the program argument is never read.
 */
package laser.littlejil.analysis.translation.test;

import laser.littlejil.analysis.translation.bir.BirPredicateCollection;
import laser.littlejil.analysis.translation.configuration.IPredicateCollector;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

/**
 * A simple implementation of the predicate collector
 */
public class EmptyPredicateCollector implements IPredicateCollector {
	public BirPredicateCollection collect(ILJUnrolledProgram ljProg) {
		return new BirPredicateCollection();
	}
}
