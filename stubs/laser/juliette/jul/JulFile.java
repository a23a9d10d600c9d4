/* Stand-in for Juliette (not available from any registry): only what this project calls. */
package laser.juliette.jul;

import java.util.List;

import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.StepDeclaration;

/**
 * A process archive: its modules and the step it starts with.
 */
public interface JulFile {
	StepDeclaration getEntryPoint();

	List<Module> getPath();
}
