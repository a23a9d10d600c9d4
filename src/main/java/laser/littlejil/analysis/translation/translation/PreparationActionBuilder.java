/*
 * Builds a block holding one location, labeled with the step instance's UID and ACQUIRE_RES, whose
 * single transition goes to BirBlock.NEXT.
 */
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;

public class PreparationActionBuilder extends AbstractStepActionBuilder
{
  private BirBlock birBlock_;
  
  /**
   * Each call replaces the stored block with a new one.
   */
  public BirBlock build ()
  { birBlock_ = new BirBlock ();
  
    BirLocation loc = new BirLocation (new BirLabel (stepInst_.getUID(), BirLabelType.ACQUIRE_RES));
    loc.addTransition(new BirTransition(BirBlock.NEXT,true));
    
    birBlock_.append(loc);
    
    return birBlock_;
  }
}
