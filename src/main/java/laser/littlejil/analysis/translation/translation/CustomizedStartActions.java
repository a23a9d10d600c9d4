package laser.littlejil.analysis.translation.translation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.parser.BirLocationVarReplacer;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

/**
 * A builder for step start actions for a user-defined step.
 */
public class CustomizedStartActions {
	/* Name of the step these actions belong to. */
	private String stepName_;
	/**
	 * Locations in order. The first one is the entry.
	 */
	private List<BirLocation> birBlock_;
	/**
	 * Transitions that leave the block toward COMPLETE, TERMINATE or OPTOUT. They are retargeted
	 * later through the setters.
	 */
	private List<BirTransition> toComplete_;
	private List<BirTransition> toTerminate_;
	private List<BirTransition> toOptout_;
	/** Parameters defined and used by the actions. */
	private Set<IParameterInstance> defParams_;
	/**
	 * Both parameter sets stay null until resolveVariables runs, so definesParameter and
	 * usesParameter must only be called after it.
	 */
	private Set<IParameterInstance> useParams_;

	public CustomizedStartActions(String stepName, List<BirLocation> block) {
		stepName_ = stepName;
		birBlock_ = block;
		toComplete_ = new ArrayList<BirTransition>();
		toTerminate_ = new ArrayList<BirTransition>();
		toOptout_ = new ArrayList<BirTransition>();
		resolveTarget();
	}

	public boolean definesParameter(IParameterInstance parameter){
		return defParams_.contains(parameter);
	}

	public boolean usesParameter(IParameterInstance parameter){
		return useParams_.contains(parameter);
	}

	/**
	 * Targets are matched by label type name, so when two locations share a type the later one
	 * wins. A target outside the block must be COMPLETE, TERMINATE or OPTOUT. Any other name raises
	 * TranslationException.
	 */
	private void resolveTarget(){
		// Traverse the target location of all transitions and resolve.
		Map<String,BirLocation> locMap = new HashMap<String,BirLocation>();
		for(BirLocation loc : birBlock_) {
			locMap.put(loc.getLabel().getType().toString(), loc);
		}
		for(BirLocation loc : birBlock_){
			for(BirTransition tr : loc.getTransitions()){
				String targetName = tr.getTarget().getLabel().getType().toString();
				BirLocation target = locMap.get(targetName);
				if(target!=null){
					tr.setTarget(target);
					continue;
				}
				if(targetName.equals("COMPLETE")) {
					toComplete_.add(tr);
					continue;
				}
				if(targetName.equals("TERMINATE")) {
					toTerminate_.add(tr);
					continue;
				}
				if(targetName.equals("OPTOUT")) {
					toOptout_.add(tr);
					continue;
				}
				throw new TranslationException("Unknown target: " + targetName + " @ actions for step :" + stepName_);
			}
		}
	}

	public void setCompleteTarget(BirLocation target){
		setListTarget(target, toComplete_);
	}

	public void setTerminateTarget(BirLocation target){
		setListTarget(target, toTerminate_);
	}

	public void setOptoutTarget(BirLocation target){
		setListTarget(target, toOptout_);
	}

	private void setListTarget(BirLocation target, List<BirTransition> list){
		for(BirTransition tran : list)
			tran.setTarget(target);
	}

	public BirLocation getEntry(){
		return birBlock_.get(0);
	}

	public List<BirLocation> getAllLocations(){
		return birBlock_;
	}

	public String getStepName(){
		return stepName_;
	}
	
	public void resolveVariables(IStepInstance stepInst, DataStructureMap dataStructureMap){
		BirLocationVarReplacer replacer = new BirLocationVarReplacer(stepInst, dataStructureMap);
		// Ask locations to resolve 
		for(BirLocation loc : getAllLocations())
			loc.accept(replacer);
		// The parameter sets come from the same replacer pass that rewrote the variables.
		defParams_ = replacer.getDefParams();
		useParams_ = replacer.getUseParams();
		// Need to fix location labels because they are copied from leaf steps 
		for(BirLocation loc : getAllLocations())
			loc.getLabel().setStepInstUID(stepInst.getUID());
	}

}
