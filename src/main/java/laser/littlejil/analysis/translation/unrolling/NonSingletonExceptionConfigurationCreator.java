package laser.littlejil.analysis.translation.unrolling;

import laser.littlejil.analysis.translation.adapter.IHandlerBinding;
import laser.littlejil.analysis.translation.adapter.StepKind;

/**
 * create exception configuration for every step, the following part should be
 * already created: StepExceptionConfig + ExceptionCombination +
 * InitExceptionCombination the following part will be created:
 * HandlerMap+Handlers+RethrownExceptions
 */

public class NonSingletonExceptionConfigurationCreator extends
		AbstractExceptionConfigurationCreator {
	private IStepUnroller stepUnroller_;

	public NonSingletonExceptionConfigurationCreator(IStepUnroller stepUnroller) {
		stepUnroller_ = stepUnroller;
	}

	public void setupExceptionConfiguration(IStepInstance stepInst) {
		// create StepExceptionconfig
		createExceptionConfig(stepInst);

		IStepExceptionConfig exConfig = stepInst.getExceptionConfig();

		// create exceptionCombination+HandlerMap, for each substeps. parallel
		// step special.
		if (stepInst.getStepKind() == StepKind.PARALLEL) {
			IStepInstance sub = stepInst.getSubSteps().get(0);
			ExceptionHandlerMap handlerMap = exConfig.getHandlerMap(sub);

			setupHandlerMap(handlerMap, exConfig
					.getSubstepsExceptionCombination(), stepInst);

		} else if (!stepInst.isLeaf()) {
			for (IStepInstance sub : stepInst.getSubSteps()) {
				ExceptionHandlerMap handlerMap = exConfig.getHandlerMap(sub);

				setupHandlerMap(handlerMap, sub.getExceptionConfig()
						.getExceptionCombination(), stepInst);
			}
		}

		// create rethrown exception.(no need create handlerMaps separately)
		exConfig.computeRethrowExceptions();

	}

	// fill the handler map of stepInst for the exceptions in ec.
	private void setupHandlerMap(ExceptionHandlerMap hMap,
			ExceptionCombination ec, IStepInstance stepInst) {
		hMap.clear();

		for (ExceptionInstance be : ec.getAllExceptions()) {
			// find handler definition
			IHandlerBinding hb = stepInst.getStep().getHandlerBinding(
					be.getExceptionDecl());

			// find the handler step instance by the step unroller
			IStepInstance hStepInst = stepUnroller_.unroll(hb.getHandlerStep());

			// The unroller may return no instance. The binding is then still recorded with a null
			// handler step, which the printers skip.
			if (hStepInst != null) {
				hStepInst.setChildType(ChildStepType.HANDLER);

				hStepInst.setParent(stepInst);
			}

			// create ehandler by LJ and step instance.
			ExceptionBinding eb = new ExceptionBinding(hStepInst, hb
					.getCtrlFlowBadge(), hb.getExceptionDecl());
			hMap.add(be, eb);

		}
	}

}
