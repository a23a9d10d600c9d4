/*
 * Node of a thread's control graph: a label plus outgoing transitions, each of which points back
 * at this location. Locations added to a predicate are marked reserved. A location counts as
 * unreachable while no thread has been set on it.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.ArrayList;
import java.util.List;

/**
 * Location in the BIR program, with its outgoing transitions.
 */

public class BirLocation implements IBirElement
{
	private static final long serialVersionUID = 1L;

	protected BirLabel label_;

	protected List<BirTransition> trans_;

	protected BirThread inThread_;

	/**
	 * Set to true by BirPredicate.addLocation.
	 */
	protected boolean reserved_ ;
	
	public BirLocation()
	{
		this(null, null, false);
	}

	public BirLocation(BirLabel label)
	{
		this(label, null, false);
	}

	public BirLocation(BirLabel label, BirTransition tran)
	{
		this(label, tran, false);
	}

	/**
	 * All other constructors delegate here; a null tran leaves the transition list empty.
	 */
	public BirLocation(BirLabel label, BirTransition tran, boolean reserved) {
		this.reserved_ = reserved;
		label_ = label;
		trans_ = new ArrayList<BirTransition>(2);
		addTransition(tran);
	}

	public boolean isReserved() {
		return reserved_;
	}

	public void setReserved(boolean reserved) {
		this.reserved_ = reserved;
	}

	public BirLabel getLabel()
	{
		return label_;
	}

	public void setLabel(BirLabel label)
	{
		label_ = label;
	}

	public void clearTransitions()
	{
		trans_.clear();
	}

	/**
	 * Null is ignored; otherwise the transition's in-location is set to this before the transition
	 * is added.
	 */
	public void addTransition(BirTransition tran)
	{
		if (tran != null) {
			tran.setInLocation(this);
			trans_.add(tran);
		}
	}

	public void addTransitions(List<BirTransition> trans)
	{
		for (BirTransition tran : trans) {
			addTransition(tran);
		}
	}

	public void removeTransition(BirTransition tran)
	{
		trans_.remove(tran);
	}

	public List<BirTransition> getTransitions()
	{
		return trans_;
	}

	public BirThread getThread()
	{
		return inThread_;
	}

	public void setThread(BirThread inThread)
	{
		this.inThread_ = inThread;
	}
	
	/**
	 * True exactly when no thread has been set; BirPredicate leaves such locations out of its
	 * expression.
	 */
	public boolean unreachable()
	{
		if(this.inThread_ == null)
			return true;
		return false;
	}

	public void accept(IBirProgramVisitor visitor)
	{
		visitor.visitLocation(this);
	}

	@Override
	public String toString()
	{
		// For example, label L with one transition prints "loc L: ", then that transition on its
		// own indented line, then a final newline.
		String toReturn = "loc " + label_ + ": ";
		for (int i = 0; i < trans_.size(); ++i) {
			toReturn += "\n   " + trans_.get(i);
		}
		toReturn += "\n";
		return toReturn;
	}
}
