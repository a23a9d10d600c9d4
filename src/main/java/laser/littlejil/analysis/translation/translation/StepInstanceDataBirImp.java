/*
 * Holds a step instance's done and chosen BIR variables; StepTranslator casts the stored
 * representation to this type and passes the done variable to the new step or thread.
 */
package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirVariable;

public class StepInstanceDataBirImp implements IBirRepresentation {
	
	private BirVariable doneVar_;
	private BirVariable chosenVar_;
	
	//accessors and mutators
	public BirVariable getDoneVar() {
		return doneVar_;
	}
	public void setDoneVar(BirVariable doneVar) {
		doneVar_ = doneVar;
	} 
	public BirVariable getChosenVar() {
		return chosenVar_;
	}
	public void setChosenVar(BirVariable chosenVar) {
		chosenVar_ = chosenVar;
	} 
}
