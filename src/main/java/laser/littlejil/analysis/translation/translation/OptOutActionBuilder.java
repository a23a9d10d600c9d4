/*
 * Builds the opt-out test location of a step. An optional step gets two unguarded transitions, one
 * toward the step's opted-out location and one to the next location. The opt-out path passes first
 * through channel write actions when the step has TAKE channel bindings. A non-optional step only
 * moves on to the next location.
 */
package laser.littlejil.analysis.translation.translation;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.unrolling.IChannelBindingInstance;
import laser.littlejil.analysis.translation.unrolling.IChannelInstance;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;

public class OptOutActionBuilder extends AbstractStepActionBuilder {
	@Override
	public BirBlock build() {
		BirBlock optOutActions = new BirBlock();
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_OPTOUT));
		if (stepInst_.isOptional()) {
			BirBlock channelBindActions = buildChannelBindingActions();
			// With no TAKE bindings the opt-out branch goes directly to opted-out; otherwise it
			// enters the write actions, whose end is set to opted-out.
			if (channelBindActions.isEmpty()) 
				loc.addTransition(new BirTransition(birStep_.getOptedOut()));
			else {
				loc.addTransition(new BirTransition(channelBindActions.getEntry()));
				channelBindActions.setTarget(birStep_.getOptedOut());
			}
			loc.addTransition(new BirTransition(BirBlock.NEXT));
		} else {
			loc.addTransition(new BirTransition(BirBlock.NEXT, true));
		}
		optOutActions.append(loc);
		return optOutActions;
	}

	protected BirBlock buildChannelBindingActions() {
		BirBlock birBlock = new BirBlock();
		for (IChannelBindingInstance cb : stepInst_.getChannelBindings()) {
			ChannelBindingMode mode = cb.getMode();
			// Only TAKE bindings produce actions: the parameter's variable is written to the bound
			// channel.
			if (mode == ChannelBindingMode.TAKE) {
				IParameterInstance parameter = cb.getParameter();
				IChannelInstance channel = cb.getChannel();
				IChannelBirImp channelImp = (IChannelBirImp) dataStructureMap_.getBirRepresentation(channel);
				ParameterBirImp parameterImp = (ParameterBirImp) dataStructureMap_.getBirRepresentation(parameter);
				List<BirLocation> locs = channelImp.getWriteActions(parameterImp.getBirVariable());
				// The write locations are relabelled with this step's UID so they belong to this
				// step.
				for (BirLocation l: locs) 
					l.getLabel().setStepInstUID(stepInst_.getUID());
				birBlock.append(locs);
			}
		}
		return birBlock;
	}
}
