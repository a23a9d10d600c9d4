/*
 * Ties an exception declaration to the step that handles it and to the control-flow badge applied
 * after handling. When no handler step is given, a DummyStep stands in, and the one-argument
 * constructor also defaults the badge to RETHROW.
 */
package laser.littlejil.analysis.translation.adapter.lj1_4;

import laser.littlejil.analysis.translation.adapter.ControlFlowBadge;
import laser.littlejil.analysis.translation.adapter.DummyStep;
import laser.littlejil.analysis.translation.adapter.IExceptionDecl;
import laser.littlejil.analysis.translation.adapter.IHandlerBinding;
import laser.littlejil.analysis.translation.adapter.ILJStep;

public class HandlerBindingAdapter implements IHandlerBinding {
	private static final long serialVersionUID = 1L;
	private ControlFlowBadge badge_;
	private ILJStep handlerStep_;
	private ExceptionDeclAdapter exception_;

	public HandlerBindingAdapter(ControlFlowBadge badge, StepAdapter handlerStep, ExceptionDeclAdapter exception) {
		badge_ = badge;
		handlerStep_ = handlerStep;
		exception_ = exception;
	}

	public HandlerBindingAdapter(ControlFlowBadge badge, ExceptionDeclAdapter exception) {
		badge_ = badge;
		handlerStep_ = new DummyStep();
		exception_ = exception;
	}

	public HandlerBindingAdapter(ExceptionDeclAdapter exception) {
		badge_ = ControlFlowBadge.RETHROW;
		handlerStep_ = new DummyStep();
		exception_ = exception;
	}

	@Override
	public ControlFlowBadge getCtrlFlowBadge() {
		return badge_;
	}

	@Override
	public ILJStep getHandlerStep() {
		return handlerStep_;
	}

	@Override
	public ExceptionDeclAdapter getExceptionDecl() {
		return exception_;
	}

	/**
	 * Asks the thrown exception whether it equals or subclasses the declared one, so a handler
	 * declared for a superclass also accepts its subclasses.
	 */
	@Override
	public boolean canHandle(IExceptionDecl exDecl) {
		return exDecl.compatibleWith(exception_);
	}
}
