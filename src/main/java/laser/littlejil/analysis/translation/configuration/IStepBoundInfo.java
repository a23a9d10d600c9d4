/*
 * Per-step integer bounds with a default. Bounds can be read by step or step name, set or reset by
 * name, and the whole table can be cloned.
 */
package laser.littlejil.analysis.translation.configuration;

import java.util.Collection;

import laser.littlejil.analysis.translation.adapter.ILJStep;

public interface IStepBoundInfo extends Cloneable{

	public int getBound(ILJStep step);

	public int getBound(String stepName);

	public int getDefaultBound();

	public Collection<String> getAllSpecificSteps();

	public void setBound(String stepName, int bound);

	public void resetBound(String stepName);

	public void setDefaultBound(int bound);

	public Object clone();
}
