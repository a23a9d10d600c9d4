package laser.littlejil.analysis.translation.unrolling;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.IExceptionDecl;
import laser.littlejil.analysis.translation.adapter.ILJStep;

/**
 * Exceptions that will be thrown by the substeps can either handled by its handlers or rethrown to its parent. 
 *
 * Exceptions that will be thrown by the leaf step, it has to rethrown the exceptions to its parent.
 */
public class LeafStepExceptionConfig extends StepExceptionConfig {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The exceptions that will be raised from this leaf step itself.
	 */
	private ExceptionCombination initiateExceptionCombination_;

	public LeafStepExceptionConfig(IStepInstance stepInst) {
		super(stepInst);
	}

	/**
	 * Uses a given initiating combination instead of building it from the step declarations.
	 */
	public LeafStepExceptionConfig(ExceptionCombination initEc, IStepInstance stepInst) {
		this(stepInst);
		initiateExceptionCombination_ = initEc;
	}
	
	/**
	 * Builds one single-exception tuple per exception declared on the step. Declarations that also
	 * belong to the prerequisite or postrequisite are left out, because those are counted through
	 * the requisites' own configurations.
	 */
	public void initExceptionCombination() {

		initiateExceptionCombination_ = new ExceptionCombination();

		List<IExceptionDecl> decls = stepInstance_.getStep().getAllExceptionDecls();
		
		// Leaf step should not have exceptions declared in pre and and post requisites.
		ILJStep pre = stepInstance_.getStep().getPrerequisite();
		if (pre != null)
			decls.removeAll(pre.getAllExceptionDecls());
		ILJStep post = stepInstance_.getStep().getPostrequisite();
		if (post != null)
			decls.removeAll(post.getAllExceptionDecls());
		
		ArtifactInstanceFactory factory = stepInstance_.getUnrolledLJProgram().getArtifactInstanceFactory();
		for (IExceptionDecl e : decls) {
			ExceptionTuple tuple = new ExceptionTuple();

			ExceptionInstance be = factory.newExceptionInstance(e, stepInstance_);

			tuple.add(be);

			initiateExceptionCombination_.addTuple(tuple);
		}
	}

	
	public ExceptionCombination getInitiateExceptionCombination() {
		return initiateExceptionCombination_;
	}

	public void setInitiateExceptionCombination(ExceptionCombination initiateExceptionCombination) {
		initiateExceptionCombination_ = initiateExceptionCombination;

	}

	@Override
	public ExceptionCombination getSubstepsExceptionCombination() {

		return new ExceptionCombination(); //leaf steps has no substeps
	}

	/**
	 * The prerequisite's and postrequisite's exception combinations must already be computed
	 * before this runs. Otherwise their current combinations are merged in.
	 */
	@Override
	public void computeRethrowExceptions() {
		exceptionCombination_ = new ExceptionCombination(initiateExceptionCombination_);
		
		if(stepInstance_.getPreRequisite()!= null)
		{
			exceptionCombination_.unoinWith(stepInstance_.getPreRequisite().getExceptionConfig().getExceptionCombination());
		}
		
		if(stepInstance_.getPostRequisite() != null)
		{
			exceptionCombination_.unoinWith(stepInstance_.getPostRequisite().getExceptionConfig().getExceptionCombination());
		}

	}
	
	/*
	 * Leaf steps are cloned for themselves only (without substeps).
	 */
	@Override
	public IStepExceptionConfig clone() {
		
		LeafStepExceptionConfig copy = new LeafStepExceptionConfig(stepInstance_);
		copy.exceptionCombination_ = new ExceptionCombination(exceptionCombination_);
		copy.initiateExceptionCombination_ = new ExceptionCombination(initiateExceptionCombination_);
		
		if(!handlerMaps_.isEmpty())
			throw new RuntimeException("Leaf step should not have handlerMaps");
		
		return copy;
	}
}
