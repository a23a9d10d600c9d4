/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.ast;

import java.util.List;

import laser.lj.ast.resolved.ResolvedNode;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

/**
 * Wraps a declared step so that its references resolve in the given modules.
 */
public class ASTNodeAdapterFactory {
	public ResolvedNode wrapAsResolvedNode(StepDeclaration step, List<Module> modules) {
		return new laser.lj.ast.resolved.StepDeclaration(step, modules);
	}
}
