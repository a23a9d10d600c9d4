/*
 * A block that also sorts transitions into four lists by where a handler goes next: completed,
 * continued, restarted or terminated. Callers add transitions through the list getters, which
 * return the live lists. Later, each whole list is pointed at its destination with the matching
 * set...Target method.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.ArrayList;
import java.util.List;

public class BirHandlerBlock extends BirBlock {

	private List<BirTransition> toCompleted;
	private List<BirTransition> toContinued;
	private List<BirTransition> toStarted;
	private List<BirTransition> toTerminated;

	
	{
		toCompleted = new ArrayList<BirTransition>();
		toContinued = new ArrayList<BirTransition>();
		toStarted = new ArrayList<BirTransition>();
		toTerminated = new ArrayList<BirTransition>();
	}

	private void setListTarget(BirLocation target, List<BirTransition> list){
		for(BirTransition tran : list){
			tran.setTarget(target);
		}		
	}
	
	public void setCompletedTarget(BirLocation target) {
		setListTarget(target, toCompleted);
	}

	public void setContinuedTarget(BirLocation target) {
		setListTarget(target, toContinued);
	}

	/**
	 * Retargets the toStarted list.
	 */
	public void setRestartedTarget(BirLocation target) {
		setListTarget(target, toStarted);
	}

	public void setTerminatedTarget(BirLocation target) {
		setListTarget(target, toTerminated);
	}

	public List<BirTransition> getToCompleted() {
		return toCompleted;
	}

	public List<BirTransition> getToContinued() {
		return toContinued;
	}

	public List<BirTransition> getToStarted() {
		return toStarted;
	}

	public List<BirTransition> getToTerminated() {
		return toTerminated;
	}
}
