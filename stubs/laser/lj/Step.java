/* Stand-in for the Little-JIL library (not available from any registry): only what this project calls. */
package laser.lj;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser.lj.ast.resolved.StepDeclaration;
import laser.lj.ast.structure.StepDeclaration.Reference;
import laser.lj.template.AggregateInstanceDescriptor;

/**
 * A step as it is reached through a reference of its parent (none for the root): the declaration
 * gives what the step is, the reference how the parent uses it. A handler reference without a step
 * gives the null step. Steps are equal when they wrap the same declaration.
 */
public class Step {
	private StepDeclaration declaration_;
	private Reference reference_;

	public Step(StepDeclaration declaration, Reference reference) {
		declaration_ = declaration;
		reference_ = reference;
	}

	public String getName() {
		return declaration_.getDeclaration().getStepName();
	}

	public boolean isNull() {
		return declaration_ == null;
	}

	public boolean isLeaf() {
		return declaration_.getDeclaration().getKind().equals("leaf");
	}

	public boolean isSequential() {
		return declaration_.getDeclaration().getKind().equals("sequential");
	}

	public boolean isParallel() {
		return declaration_.getDeclaration().getKind().equals("parallel");
	}

	public boolean isChoice() {
		return declaration_.getDeclaration().getKind().equals("choice");
	}

	public boolean isTry() {
		return declaration_.getDeclaration().getKind().equals("try");
	}

	public ContinuationAction getContinuationAction() {
		return ContinuationAction.valueOf(reference_.getContinuation());
	}

	public AggregateInstanceDescriptor getTrigger() {
		return new AggregateInstanceDescriptor(reference_.getTrigger());
	}

	public List<InterfaceDeclaration> getDeclarations(InterfaceDeclaration.DeclarationKind kind) {
		List<InterfaceDeclaration> ret = new ArrayList<InterfaceDeclaration>();
		for (InterfaceDeclaration d : declaration_.getDeclaration().getDeclarations())
			if (d.getDeclarationKind() == kind)
				ret.add(d);
		return ret;
	}

	public List<InterfaceDeclaration> getParameters() {
		List<InterfaceDeclaration> ret = new ArrayList<InterfaceDeclaration>();
		for (InterfaceDeclaration d : declaration_.getDeclaration().getDeclarations())
			if (d.getDeclarationKind().name().endsWith("_PARAMETER"))
				ret.add(d);
		return ret;
	}

	/**
	 * @return the bindings the parent gives this step's parameter, empty for the root
	 */
	public Set<Binding> getBindingsFor(String parameter) {
		return reference_ == null ? new HashSet<Binding>() : reference_.getBindingsFor(parameter);
	}

	public Step getPrerequisite() throws ResolutionException {
		return resolve(declaration_.getDeclaration().getPrerequisite());
	}

	public Step getPostrequisite() throws ResolutionException {
		return resolve(declaration_.getDeclaration().getPostrequisite());
	}

	public List<Step> getSubsteps() throws ResolutionException {
		List<Step> ret = new ArrayList<Step>();
		for (Reference r : declaration_.getDeclaration().getSubsteps())
			ret.add(resolve(r));
		return ret;
	}

	public List<Step> getHandlers() throws ResolutionException {
		List<Step> ret = new ArrayList<Step>();
		for (Reference r : declaration_.getDeclaration().getHandlers())
			ret.add(r.getStepName() == null ? new Step(null, r) : resolve(r));
		return ret;
	}

	private Step resolve(Reference r) throws ResolutionException {
		return r == null ? null : new Step(declaration_.resolve(r.getStepName()), r);
	}

	public boolean hasCardinalityPredicate() {
		return reference_ != null && reference_.getPredicate() != null;
	}

	public String getCardinalityPredicate() {
		return reference_.getPredicate();
	}

	public int getMinimumCardinality() {
		return reference_ == null ? 1 : reference_.getMinimum();
	}

	public int getMaximumCardinality() {
		return reference_ == null ? 1 : reference_.getMaximum();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Step) || isNull() || ((Step) obj).isNull())
			return obj == this;
		return declaration_.getDeclaration() == ((Step) obj).declaration_.getDeclaration();
	}

	@Override
	public int hashCode() {
		return isNull() ? System.identityHashCode(this) : declaration_.getDeclaration().hashCode();
	}
}
