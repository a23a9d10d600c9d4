package laser.littlejil.analysis.translation.translation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.BirVariableDecl;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.IUnrolledProgramElement;

/**
 * DataStructureMap is a map storing the mapping from each program element to its
 * corresponding BIR representation. IBirRepresentation is an interface which
 * represents the BIR representation of a program element.
 *
 * @see IUnrolledProgramElement
 * @see IBirRepresentation
 *
 */
public class DataStructureMap implements Serializable{

	private static final long serialVersionUID = 1L;

	// The map from the unique ID of each element to its BIR corresponding representation.
	private Map<String, IBirRepresentation> map_;

	/* Collection of BIR variable declarations. */
	private Collection<BirVariableDecl> birVarDecls_;

	public DataStructureMap() {
		map_ = new HashMap<String, IBirRepresentation>();
		birVarDecls_ = new ArrayList<BirVariableDecl>();
	}

	/**
	 * Returns the BIR variable declarations.
	 */
	public Collection<BirVariableDecl> getBirVarDecls() {
		return birVarDecls_;
	}

	/**
	 * Adds the given BIR variable declarations.
	 */
	public void setBirVarDecls(Collection<BirVariableDecl> birVarDecls) {
		// This adds to the existing collection instead of replacing it, so repeated calls
		// accumulate declarations.
		birVarDecls_.addAll(birVarDecls);
	}

	/**
	 * Returns the BIR representation for a given element according to its ID.
	 */
	public IBirRepresentation getBirRepresentation(IUnrolledProgramElement element){
		// A null element gives null instead of failing.
		if(element==null) return null;
		return map_.get(element.getUID());
	}

	/**
	 * Adds a BIR representation to an element.
	 */
	public void addBirRepresentation(IUnrolledProgramElement element, IBirRepresentation representation){
		// Entries are keyed by UID, so a second element with the same UID replaces the first one's
		// representation.
		map_.put(element.getUID(), representation);
	}

	/**
	 * Remove an element's representation.
	 */
	public void removeBirRepresentation(IUnrolledProgramElement element){
		map_.remove(element.getUID());
	}

	/* Returns the BIR variable for step "done" variable. */
	public BirVariable getDoneVariable(IStepInstance stepInst) {
		// Throws ClassCastException if the stored representation is not a StepInstanceDataBirImp.
		// Returns null when the step has no entry.
		StepInstanceDataBirImp imp = (StepInstanceDataBirImp)getBirRepresentation(stepInst);
		if(imp==null) return null;
		return imp.getDoneVar();
	}

	/* Returns the BIR variable for step exceptions. */
	public BirVariable getExceptionVariable(ExceptionInstance exceptionInst){
		ExceptionBirImp imp = (ExceptionBirImp)getBirRepresentation(exceptionInst);
		if(imp==null) return null;
		return imp.getBirVariable();
	}

	/* Returns the BIR variable for the parent step "chosen" variable. */
	public BirVariable getChosenVariable(IStepInstance stepInst){
		// Same lookup as the done variable. Callers pass the parent step to get the chosen
		// variable.
		StepInstanceDataBirImp imp = (StepInstanceDataBirImp)getBirRepresentation(stepInst);
		if(imp==null) return null;
		return imp.getChosenVar();
	}
}
