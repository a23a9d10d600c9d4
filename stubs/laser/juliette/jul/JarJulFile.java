/* Stand-in for Juliette (not available from any registry): only what this project calls. */
package laser.juliette.jul;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import laser.lj.ResolutionException;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;

/**
 * A .jul file: a jar of .ljx modules whose manifest names the entry point step (Entry-Point).
 */
public class JarJulFile implements JulFile {
	private List<Module> modules_ = new ArrayList<Module>();
	private StepDeclaration entryPoint_;

	public JarJulFile(File file) throws Exception {
		try (JarFile jar = new JarFile(file)) {
			for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
				JarEntry entry = entries.nextElement();
				if (entry.getName().endsWith(".ljx"))
					try (InputStream in = jar.getInputStream(entry)) {
						modules_.add(Module.read(in));
					}
			}
			String entryPoint = jar.getManifest().getMainAttributes().getValue("Entry-Point");
			for (Module m : modules_)
				for (Step s : m.getProcessFragments())
					if (((StepDeclaration) s).getStepName().equals(entryPoint))
						entryPoint_ = (StepDeclaration) s;
			if (entryPoint_ == null)
				throw new ResolutionException("Unknown entry point " + entryPoint);
		}
	}

	public StepDeclaration getEntryPoint() {
		return entryPoint_;
	}

	public List<Module> getPath() {
		return modules_;
	}
}
