/*
 * Table of per-step integer bounds keyed by step name, with a default of 1 for steps that have no
 * entry. setBound overrides one step. resetBound removes the override so the default applies
 * again. clone copies the default and every override into a new, independent table.
 */
package laser.littlejil.analysis.translation.configuration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.translation.adapter.ILJStep;

public class StepBoundInfo implements IStepBoundInfo {
	private int default_ = 1;
	private Map<String, Integer> cardinalityMap_ = new HashMap<String, Integer>();
	
	@Override
	public Collection<String> getAllSpecificSteps() {
		return cardinalityMap_.keySet();
	}

	@Override
	public int getBound(String stepName) {
		Integer bound = cardinalityMap_.get(stepName);
		if (bound == null)
			return default_;
		else
			return bound;
	}

	@Override
	public int getBound(ILJStep step) {
		return getBound(step.getStepName());
	}

	@Override
	public int getDefaultBound() {
		return default_;
	}

	@Override
	public void setBound(String stepName, int bound) {
		cardinalityMap_.put(stepName, bound);
	}
	
	@Override
	public void resetBound(String stepName) {
		cardinalityMap_.remove(stepName);
	}

	@Override
	public void setDefaultBound(int bound) {
		this.default_ = bound;
	}
	
	@Override
	public Object clone() {
		StepBoundInfo toReturn = new StepBoundInfo();
		toReturn.setDefaultBound(this.getDefaultBound());
		// Integer values are immutable, so copying the map entries keeps later setBound calls on
		// either table from affecting the other.
		toReturn.cardinalityMap_.putAll(this.cardinalityMap_);
		return toReturn;
	}
}
