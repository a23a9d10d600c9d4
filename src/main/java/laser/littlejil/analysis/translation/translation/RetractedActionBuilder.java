/*
 * Base for builders that turn a step's TAKE channel bindings into BIR write actions, relabeled as
 * belonging to that step.
 */
package laser.littlejil.analysis.translation.translation;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.unrolling.IChannelBindingInstance;
import laser.littlejil.analysis.translation.unrolling.IChannelInstance;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;

public abstract class RetractedActionBuilder extends AbstractStepActionBuilder
{
  protected BirBlock buildChannelBindingActions()
  {
    BirBlock birBlock = new BirBlock();
    
    for (IChannelBindingInstance cb : stepInst_.getChannelBindings())
    {
      ChannelBindingMode mode = cb.getMode();
      // Bindings in any other mode add nothing, so a step with no TAKE bindings yields an empty
      // block.
      if (mode != ChannelBindingMode.TAKE)
        continue;

      IParameterInstance parameter = cb.getParameter();
      IChannelInstance channel = cb.getChannel();

      // The map must return an IChannelBirImp for the channel and a ParameterBirImp for the
      // parameter, or these casts throw ClassCastException.
      IChannelBirImp channelImp = (IChannelBirImp) dataStructureMap_.getBirRepresentation(channel);
      ParameterBirImp parameterImp = (ParameterBirImp) dataStructureMap_.getBirRepresentation(parameter);

      List<BirLocation> locs = channelImp.getWriteActions(parameterImp.getBirVariable());

      // The write locations are stamped with this step's UID, so their labels name this step.
      for (BirLocation l : locs)
        l.getLabel().setStepInstUID(stepInst_.getUID());

      birBlock.append(locs);
    }

    return birBlock;
  }
}
