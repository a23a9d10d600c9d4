package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;

/**
 * This class is the action builder for a default retracted action.
 */
public class DefaultRetractedActionBuilder extends RetractedActionBuilder {

	/**
	 * Returns an BIR block for default retracted action.
	 */
	public BirBlock build() {
		BirBlock retractActions = new BirBlock();
		// A single location with one transition to NEXT. Unlike the choice version, it has no
		// guard on which child was chosen.
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_RETRACT));
		loc.addTransition(new BirTransition(BirBlock.NEXT, true));
		retractActions.append(loc);
		return retractActions;
	}
}
