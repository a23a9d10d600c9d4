/*
 * Every BIR element is serializable and dispatches itself to a program visitor.
 */
package laser.littlejil.analysis.translation.bir;

import java.io.Serializable;

public interface IBirElement extends Serializable {
	void accept(IBirProgramVisitor visitor);
}
