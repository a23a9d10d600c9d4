/*
 * Builds the retract test for a sub-step of a choice parent: one location that leaves toward the
 * retracted location when the parent's chosen variable does not hold this sub-step's index,
 * passing through any channel binding actions first, and otherwise falls through to the next
 * location.
 */
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BinaryExp;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.bir.LiteralExp;

public class ChoiceSubRetractedActionBuilder extends RetractedActionBuilder {

	/**
	 * Returns an BIR block for a sub-step retracted action for a choice parent.
	 */
	public BirBlock build() {
		BirBlock retractActions = new BirBlock();
		BirLocation loc = new BirLocation(new BirLabel(stepInst_.getUID(), BirLabelType.TEST_RETRACT));
		int idx=stepInst_.getIndex();
		BirVariable chosenVar = dataStructureMap_.getChosenVariable(stepInst_.getParent());
		// Compares against the value the parent's CHOOSE location assigns; with index 2, chosen ==
		// 1 takes this retract branch.
		IBirExp notChosen=new BinaryExp(BinaryExp.NOTEQUAL,new BirVarExp(chosenVar),new LiteralExp(idx,chosenVar.getType()));
		BirBlock channelBindActions = buildChannelBindingActions();
		if(channelBindActions.isEmpty())
			loc.addTransition(new BirTransition(notChosen, null, birStep_.getRetracted()));
		else{
			loc.addTransition(new BirTransition(notChosen, null, channelBindActions.getEntry()));
			// The binding block exits to the retracted location, so both retract paths end there.
			channelBindActions.setTarget(birStep_.getRetracted());
		}
		IBirExp chosen = new BinaryExp(BinaryExp.EQUAL, new BirVarExp(chosenVar), new LiteralExp(idx,chosenVar.getType()));
		// This guard complements notChosen, so exactly one of the two transitions is enabled for
		// any chosen value.
		loc.addTransition(new BirTransition(chosen, null, BirBlock.NEXT));
		retractActions.append(loc);
		return retractActions;
	}

}
