/*
 * One link of a StepPattern. It holds a step name, child step type and index to test against a
 * step instance, plus the link to the node for the parent step. "*", ANYTYPE and ANYINDEX (-1) act
 * as wildcards. match requires all three tests to pass and rejects a null instance. getDescription
 * prints only the non-wildcard parts, while toString always prints all three.
 */
package laser.littlejil.analysis.translation.configuration;

import java.io.Serializable;

import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class StepPatternNode implements Serializable
{
  private static final long	serialVersionUID	= 1L;
  public static String ANYSTEP = "*";
  public static int ANYINDEX = -1;
	private String stepName_;
	private ChildStepType childType_;
  private int index_;
  private StepPatternNode next_;
	
  public StepPatternNode(String stepName, ChildStepType childType, int index)
  {
    stepName_ = stepName;
    childType_ = childType;
    index_ = index;
  }
  
  /**
   * The next link is not copied, so the new node starts a chain of its own.
   */
  public StepPatternNode(StepPatternNode src) {
  	stepName_ = src.stepName_;
  	childType_ = src.childType_;
  	index_ = src.index_;
  }
  
  public StepPatternNode getNext()
  {
    return next_;
  }
  
  public void setNext(StepPatternNode next)
  {
    next_ = next;
  }
   
  public int getIndex() {
  	return index_;
  }
  
  public void setIndex(int idx) {
  	index_ = idx;
  }
  
  public String getStepName() {
  	return stepName_;
  }
  
  public void setStepName(String stepName) {
  	stepName_ = stepName;
  }

  public ChildStepType getChildType() {
  	return childType_;
  }
  
  public void setChildType(ChildStepType childType) {
  	childType_ = childType;
  }
   
	public boolean match(IStepInstance stepInst)
	{
		if (stepInst == null)
			return false;
		if (stepNameMatched(stepInst) && childTypeMatched(stepInst) && indexMatched(stepInst))
			return true;
		return false;
	}
	
	private boolean stepNameMatched(IStepInstance stepInst) {
		// stepName_ must be non-null here. A node named "*" matches any step name.
		if (stepName_.equals(ANYSTEP))
			return true;
		else if (stepName_.equals(stepInst.getStepName()))
			return true;
		else
			return false;				
	}
	
	private boolean childTypeMatched(IStepInstance stepInst) {
		if (childType_ == ChildStepType.ANYTYPE)
			return true;
		else if (childType_ == stepInst.getChildType())
			return true;
		else
			return false;
	}
	
	private boolean indexMatched(IStepInstance stepInst) {
		if (index_ == ANYINDEX)
			return true;
		else if (index_ == stepInst.getIndex())
			return true;
		else
			return false;
	}
	
	/**
	 * For example, step S with type ANYTYPE and index 2 gives "S[2]". toString would also include
	 * the type's string form, as S[type][2].
	 */
	public String getDescription() {
		String toReturn = stepName_;
		if (childType_ != ChildStepType.ANYTYPE)
			toReturn += "[" + childType_ + "]";
		if (index_ != ANYINDEX)
			toReturn += "[" + index_ + "]";
		return toReturn;
	}
	
	@Override
	public String toString()
	{
		String toReturn = stepName_;
		toReturn += "[" + childType_ + "]";
		toReturn += "[" + index_ + "]";
		return toReturn;
	}
}
