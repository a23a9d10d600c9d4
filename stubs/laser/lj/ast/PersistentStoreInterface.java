/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.ast;

import java.io.InputStream;
import java.net.URI;

import laser.lj.ast.structure.Module;

/**
 * Reads modules from .ljx files.
 */
public class PersistentStoreInterface {
	public Module retrieve(URI uri) throws Exception {
		try (InputStream in = uri.toURL().openStream()) {
			return Module.read(in);
		}
	}
}
