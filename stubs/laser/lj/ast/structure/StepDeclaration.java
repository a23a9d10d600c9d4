/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj.ast.structure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser.lj.Binding;
import laser.lj.InterfaceDeclaration;

/**
 * A step as a module declares it: its kind, its declarations and its references to other steps.
 */
public class StepDeclaration extends Step {

	/**
	 * A reference from this step to a substep, requisite or handler, by the referenced step's name.
	 */
	public static class Reference {
		private String stepName_;
		private int min_ = 1;
		private int max_ = 1;
		private String predicate_;
		private String trigger_;
		private String continuation_;
		private Map<String, Set<Binding>> bindings_ = new HashMap<String, Set<Binding>>();

		public Reference(String stepName) {
			stepName_ = stepName;
		}

		/**
		 * @return the referenced step's name, or null for a handler with no step
		 */
		public String getStepName() {
			return stepName_;
		}

		public int getMinimum() {
			return min_;
		}

		public int getMaximum() {
			return max_;
		}

		public void setCardinality(int min, int max) {
			min_ = min;
			max_ = max;
		}

		public String getPredicate() {
			return predicate_;
		}

		public void setPredicate(String predicate) {
			predicate_ = predicate;
		}

		public String getTrigger() {
			return trigger_;
		}

		public String getContinuation() {
			return continuation_;
		}

		public void setHandling(String trigger, String continuation) {
			trigger_ = trigger;
			continuation_ = continuation;
		}

		public Set<Binding> getBindingsFor(String parameter) {
			Set<Binding> bindings = bindings_.get(parameter);
			return bindings == null ? new HashSet<Binding>() : bindings;
		}

		public void addBinding(String parameter, Binding binding) {
			bindings_.computeIfAbsent(parameter, k -> new HashSet<Binding>()).add(binding);
		}
	}

	private String name_;
	private String kind_;
	private List<InterfaceDeclaration> declarations_ = new ArrayList<InterfaceDeclaration>();
	private List<Reference> substeps_ = new ArrayList<Reference>();
	private List<Reference> handlers_ = new ArrayList<Reference>();
	private Reference prerequisite_;
	private Reference postrequisite_;

	public StepDeclaration(String name, String kind) {
		name_ = name;
		kind_ = kind;
	}

	public String getStepName() {
		return name_;
	}

	/**
	 * @return leaf, sequential, parallel, choice or try
	 */
	public String getKind() {
		return kind_;
	}

	public List<InterfaceDeclaration> getDeclarations() {
		return declarations_;
	}

	public InterfaceDeclaration getDeclaration(String name) {
		for (InterfaceDeclaration d : declarations_)
			if (d.getName().equals(name))
				return d;
		return null;
	}

	public List<Reference> getSubsteps() {
		return substeps_;
	}

	public List<Reference> getHandlers() {
		return handlers_;
	}

	public Reference getPrerequisite() {
		return prerequisite_;
	}

	public void setPrerequisite(Reference prerequisite) {
		prerequisite_ = prerequisite;
	}

	public Reference getPostrequisite() {
		return postrequisite_;
	}

	public void setPostrequisite(Reference postrequisite) {
		postrequisite_ = postrequisite;
	}
}
