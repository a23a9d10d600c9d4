/*
 * Single-method contract that builds a BirPredicateCollection from an ILJUnrolledProgram.
 */
package laser.littlejil.analysis.translation.configuration;

import laser.littlejil.analysis.translation.bir.BirPredicateCollection;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

public interface IPredicateCollector {
	public BirPredicateCollection collect(ILJUnrolledProgram unrolled);
}
