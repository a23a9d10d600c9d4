/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.ast.resolved;

import java.util.List;

import laser.lj.ResolutionException;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;

/**
 * A step declaration together with the modules its references are resolved in.
 */
public class StepDeclaration implements ResolvedNode {
	private laser.lj.ast.structure.StepDeclaration declaration_;
	private List<Module> modules_;

	public StepDeclaration(laser.lj.ast.structure.StepDeclaration declaration, List<Module> modules) {
		declaration_ = declaration;
		modules_ = modules;
	}

	public laser.lj.ast.structure.StepDeclaration getDeclaration() {
		return declaration_;
	}

	/**
	 * Finds the step of that name in any of the modules.
	 */
	public StepDeclaration resolve(String stepName) throws ResolutionException {
		for (Module m : modules_)
			for (Step s : m.getProcessFragments())
				if (((laser.lj.ast.structure.StepDeclaration) s).getStepName().equals(stepName))
					return new StepDeclaration((laser.lj.ast.structure.StepDeclaration) s, modules_);
		throw new ResolutionException("Unknown step " + stepName);
	}
}
