package laser.littlejil.analysis.translation.translation;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.bir.AssignAction;
import laser.littlejil.analysis.translation.bir.BirAction;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.unrolling.IChannelBindingInstance;
import laser.littlejil.analysis.translation.unrolling.IParameterBindingInstance;

/**
 * This class build the completing action for all kinds of steps.
 */
public class CompletingActionBuilder extends AbstractStepActionBuilder {

	/**
	 * Constructs a complete action for this step.
	 */
	public BirBlock build() {
		// Building parameter and channel bindings
		BirBlock bindingActions = buildBindingAction();
		// When binding actions exist they run before the completed location. Otherwise completing
		// goes straight to the completed location.
		BirLocation target = null;
		if (!bindingActions.isEmpty()) {
			target = bindingActions.getEntry();
			bindingActions.setTarget(birStep_.getCompleted());
		} else
			target = birStep_.getCompleted();
		/*
		 * With a post-requisite, completing goes through the post-requisite first,
		 * which then leads either to the binding actions or to termination.
		 */
		if (stepInst_.getPostRequisite() != null) {
			birStep_.setCompletingTarget(stepInst_.getPostRequisite().getBir().getPosting());
			stepInst_.getPostRequisite().getBir().setTerminateTarget(birStep_.getTerminated());
			stepInst_.getPostRequisite().getBir().setCompleteTarget(target);
		} else
			birStep_.setCompletingTarget(target);
		return null; // Not exposing the constructed BIR block.
	}

	/**
	 * Returns a sub-diagram graph for the completing action for a step.
	 * <p>
	 * @startdot
	 * digraph complete_action {
	 * compound=true;
	 * subgraph cluster_COMPLETING {
	 * node [shape=box];
	 * COMPLETING [label="COMPLETING"];
	 * COMPLETING_t1 [shape=plaintext, label="do channel write bindings;"];
	 * label="";
	 * COMPLETING -> COMPLETING_t1 [ophead=none];
	 * }
	 * subgraph cluster_PARAM_OUT {
	 * node [shape=plaintext];
	 * PARAM_OUT_t1 [label="pass parameter bindings to parent"];
	 * label="";
	 * }
	 * COMPLETING_t1:s -> PARAM_OUT_t1:n [ltail=cluster_COMPLETING, lhead=cluster_PARAM_OUT];
	 * }
	 * @enddot
	 * </p>
	 *
	 * @return
	 */
	public BirBlock buildBindingAction() {
		// Channel writes are appended before the PARAM_OUT location, so they run first.
		BirBlock block = new BirBlock();
		buildChannelBinding(block);
		buildParameterBinding(block);
		return block;
	}

	/**
	 * Appends the channel write bindings. This corresponds to the "do channel write bindings"
	 * block in the diagram above.
	 *
	 * @param block
	 *            The block the write actions are appended to.
	 */
	private void buildChannelBinding(BirBlock block) {
		for(IChannelBindingInstance cb : stepInst_.getChannelBindings()){
			ChannelBindingMode mode = cb.getMode();
			// Only WRITE bindings produce code here. Every other mode is skipped.
			if(mode!=ChannelBindingMode.WRITE) continue;

			List<BirLocation> locs = null;
			IChannelBirImp channelImp = (IChannelBirImp)dataStructureMap_.getBirRepresentation(cb.getChannel());
			ParameterBirImp parameterImp = (ParameterBirImp)dataStructureMap_.getBirRepresentation(cb.getParameter());
			// A constant parameter sends its constant, any other parameter sends its BIR variable.
			if(parameterImp.isConstant())
				locs = channelImp.getWriteActions(parameterImp.getConstant());
			else
				locs = channelImp.getWriteActions(parameterImp.getBirVariable());
			// The write locations are relabelled with this step's UID so that they belong to this
			// step.
			for(BirLocation l : locs)
				l.getLabel().setStepInstUID(stepInst_.getUID());
			block.append(locs);
		}
	}

	/**
	 * Appends the parameter binding steps. This corresponds to the "pass parameter bindings to parent"
	 * block in the diagram above which results in a simple assignment between the corresponding BIR
	 * variable of the source and sink parameter BIR variable.
	 *
	 * @param block
	 *            The block the PARAM_OUT location is appended to.
	 */
	private void buildParameterBinding(BirBlock block) {
		// PARAM_OUT is always appended as a single transition to NEXT, even when no binding passes
		// anything out.
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.PARAM_OUT));
		BirTransition tr = new BirTransition(BirBlock.NEXT);
		tr.setGuard(LiteralExp.TRUE);
		for(IParameterBindingInstance pb : stepInst_.getParameterBindings()){
			if(pb.isPassedOut()==false) continue;
			ParameterBirImp pChildImp = (ParameterBirImp)dataStructureMap_.getBirRepresentation(pb.getDeclarationInChild());
			ParameterBirImp pParentImp = (ParameterBirImp)dataStructureMap_.getBirRepresentation(pb.getDeclarationInParent());
			// A binding is skipped silently if either side has no representation or the parent
			// side has no variable.
			if((pChildImp==null || pParentImp==null) || pParentImp.getBirVariable()==null) continue;
			if(pChildImp.getBirVariable()==pParentImp.getBirVariable()) continue; // same variable, nothing to pass

			BirAction passAction;
			// A constant child value is assigned directly to the parent variable. Otherwise the
			// child variable's value is copied.
			if(pChildImp.isConstant()){
				passAction = new AssignAction(new BirVarExp(pParentImp.getBirVariable()),
						pChildImp.getConstant());
				tr.addAction(passAction);
			} else {
				passAction = new AssignAction(new BirVarExp(pParentImp.getBirVariable()),
						new BirVarExp(pChildImp.getBirVariable()));
				tr.addAction(passAction);
			}
		}
		loc.addTransition(tr);
		block.append(loc);
	}
}
