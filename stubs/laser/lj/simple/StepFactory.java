/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.simple;

import laser.lj.Step;
import laser.lj.ast.resolved.StepDeclaration;

/**
 * Gives the step view of a resolved root step.
 */
public class StepFactory {
	public Step wrapAsStep(StepDeclaration declaration) {
		return new Step(declaration, null);
	}
}
