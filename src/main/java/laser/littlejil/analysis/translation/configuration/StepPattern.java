/*
 * Matches a step instance against a chain of StepPatternNodes. The root node must match the
 * instance itself, the next node its parent, and so on up the parent chain until the nodes run
 * out. A pattern with no root matches nothing. getStepPattern builds the chain from an instance
 * and all its ancestors, with wildcard type and index. Two patterns count as equal when their
 * serialized text is equal.
 */
package laser.littlejil.analysis.translation.configuration;

import java.io.Serializable;

import laser.littlejil.analysis.translation.unrolling.ChildStepType;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class StepPattern implements Serializable {

	private static final long	serialVersionUID	= 1L;
	private StepPatternNode root_;
	
	public StepPattern(StepPattern src) {
		// StepPatternNode's copy constructor leaves next unset, so the chain is rebuilt here node
		// by node. The source must have a root node.
		root_ = new StepPatternNode(src.getRootNode());
		StepPatternNode srcNode = src.getRootNode();
		StepPatternNode desNode = root_;
		while (srcNode.getNext() != null) {
			desNode.setNext(new StepPatternNode(srcNode.getNext()));
			desNode = desNode.getNext();
			srcNode = srcNode.getNext();
		}
	}
	
	public StepPattern(StepPatternNode root)
	{
		root_ = root;
	}
	
	public StepPattern()
	{
		this((StepPatternNode)null);
	}
	
	public StepPatternNode getRootNode()
	{
		return root_;
	}
	
	public void setRootNode(StepPatternNode root)
	{
		root_ = root;
	}
	
	//return true if this pattern matches the step
	public boolean match(IStepInstance stepInst)
	{
		if (isEmpty())
			return false;
		return match(stepInst, root_);
	}
	
	private boolean match(IStepInstance stepInst, StepPatternNode node)
	{
		if (node.match(stepInst))
		{
			StepPatternNode next = node.getNext();
			// A pattern shorter than the parent chain matches once its last node matches. If it is
			// longer, the next call gets a null parent and node.match returns false.
			if (next == null)
			  return true;
			else
			  return match(stepInst.getParent(), next);
		}
		else
			return false;
	}
	
	// produce a step pattern based on a step instance and its chain of parents
	public static StepPattern getStepPattern(IStepInstance stepInst) {
		StepPatternNode sn = new StepPatternNode(stepInst.getStepName(), ChildStepType.ANYTYPE, StepPatternNode.ANYINDEX);
		StepPattern sp = new StepPattern(sn);
		StepPatternNode next = null;
		IStepInstance si = stepInst;
		while (si.getParent() != null) {
			si = si.getParent();
			next = new StepPatternNode(si.getStepName(), ChildStepType.ANYTYPE, StepPatternNode.ANYINDEX);
			sn.setNext(next);
			sn = next;
		}
		return sp;
	}
	
	public boolean equalsTo(StepPattern pattern) {
		return toString().equals(pattern.toString());
	}

	public boolean isEmpty() {
		if (root_ == null)
			return true;
		return false;
	}
	
	@Override
	public String toString()
	{
		return StepPatternSerialization.toString(this);
	}	
}
