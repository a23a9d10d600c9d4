package laser.littlejil.analysis.translation.unrolling;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.ProcessExceptionDecls;

/**
 * Default exception configuration for non-leaf, non-parallel steps.
 */
public class DefaultStepExceptionConfig extends StepExceptionConfig {

	private static final long serialVersionUID = 1L;

	private ExceptionInstance noMoreAlternatives_;

	public DefaultStepExceptionConfig(IStepInstance stepInst) {
		super(stepInst);
		// The step instance must already belong to an unrolled program. Creating the
		// NoMoreAlternatives instance uses one uid from the program's factory.
		ArtifactInstanceFactory factory = stepInstance_
				.getUnrolledLJProgram().getArtifactInstanceFactory();
		if (stepInstance_.getStep().couldThrowNoMoreAlternativesException()) {
			noMoreAlternatives_ = factory.newExceptionInstance(ProcessExceptionDecls.getNoMoreAlternativesExceptionDecl(),stepInstance_);
		}
		// computeRethrowExceptions expects a map for every substep, so one is made for each one
		// here.
		for (IStepInstance sub : stepInstance_.getSubSteps()) {
			handlerMaps_.put(sub, new ExceptionHandlerMap());
		}
	}

	/**
	 * Unions the raw combinations of all non-null substeps. Handled exceptions are not removed.
	 */
	public ExceptionCombination getSubstepsExceptionCombination() {	
		ExceptionCombination ec = new ExceptionCombination();
		List<IStepInstance> substeps = stepInstance_.getSubSteps();
		for (int i = 0; i < substeps.size(); i++) {
			if(substeps.get(i)!=null)
				ec.unoinWith(substeps.get(i)
					.getExceptionConfig().getExceptionCombination());
		}
		return ec;
	}

	public void computeRethrowExceptions() {
		/*
		 * Build the exception combination of this step by processing each
		 * sub step.
		 */
		exceptionCombination_ = new ExceptionCombination();
		// For each substep: its exceptions, minus those handled without rethrow, plus what its
		// handler steps can throw.
		for (IStepInstance sub : stepInstance_.getSubSteps()) {
			/*
			 * Each substep may throw many exceptions. We may have different
			 * mappings of exception list to handlers for those substeps. So we
			 * iterate through the mapping for this field.
			 */
			ExceptionHandlerMap handlerMap = handlerMaps_.get(sub);

			/* Exceptions of this substep that are handled and not rethrown */
			List<ExceptionInstance> handledExceptions = handlerMap.nonRethrownExceptions();

			/* Get the substep exception combination */
			ExceptionCombination subec = new ExceptionCombination(sub
					.getExceptionConfig().getExceptionCombination());

			/* Now compute the exceptioncombination product from handler steps */
			ExceptionCombination handlerEcProduct = handlerMap
					.handlerStepsEcProduct(subec);

			/* The final all needed rethrow at a substep will be */
			exceptionCombination_.unoinWith(subec.removeAll(handledExceptions).unoinWith(handlerEcProduct));
		}
		
		/* Add prerequisite and postrequisite's exceptions */
		if(stepInstance_.getPreRequisite()!=null){
			exceptionCombination_.unoinWith(stepInstance_.getPreRequisite()
					.getExceptionConfig().getExceptionCombination());
		}
		
		if(stepInstance_.getPostRequisite()!=null){
			exceptionCombination_.unoinWith(stepInstance_.getPostRequisite()
					.getExceptionConfig().getExceptionCombination());
		}
		// NoMoreAlternatives is added as a tuple of its own, after the substep and requisite
		// exceptions.
		if (noMoreAlternatives_ != null) {
			ExceptionTuple tuple = new ExceptionTuple();
			tuple.add(noMoreAlternatives_);
			exceptionCombination_.addTuple(tuple);
		}
	}
	
	public ExceptionInstance getNoMoreAlternatives(){
		return noMoreAlternatives_;
	}
	
	@Override
	public IStepExceptionConfig clone(){
		// Going through the constructor makes a new NoMoreAlternatives instance and uses a uid,
		// but it is then replaced with the original. The handler maps are put into the copy as the
		// same objects.
		DefaultStepExceptionConfig copy = new DefaultStepExceptionConfig(stepInstance_);
		copy.exceptionCombination_ = new ExceptionCombination(exceptionCombination_);
		copy.noMoreAlternatives_ = noMoreAlternatives_;
		for(IStepInstance si : handlerMaps_.keySet()){
			copy.handlerMaps_.put(si, handlerMaps_.get(si));
		}
		return copy;
	}
}
