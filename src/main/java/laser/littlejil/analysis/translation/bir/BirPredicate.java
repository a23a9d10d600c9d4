/*
 * Named set of locations, printed as a disjunction of thread@label terms. Adding a location marks
 * it reserved, and the LinkedHashSet keeps insertion order and ignores duplicates. getExpression
 * builds the text from the locations that have a thread. toString puts the label in front, or logs
 * a warning and returns null when there is no expression.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;

/**
 * Named predicate that holds when any of its locations is reached.
 */
public class BirPredicate implements IBirElement
{
	private static final long serialVersionUID = 1L;

	private Set<BirLocation> locations_;

	private String label_;

	/**
	 * loc must not be null, because addLocation calls setReserved on it.
	 */
	public BirPredicate(String label, BirLocation loc)
	{
		locations_ = new LinkedHashSet<BirLocation>();
		label_ = label;
		addLocation(loc);
	}

	public boolean addLocation(BirLocation loc)
	{
		// The location is marked reserved even when it is already in the set.
		loc.setReserved(true);
		return locations_.add(loc);
	}

	public boolean addLocations(Collection<BirLocation> locs)
	{
		Iterator<BirLocation> it = locs.iterator();
		boolean added = false;
		while (it.hasNext()) {
			BirLocation loc = it.next();
			// addLocation is called first so that it runs for every location; with added ||
			// addLocation, short-circuiting would skip the rest once one location was new.
			added = addLocation(loc) || added;
		}
		return added;
	}

	public Collection<BirLocation> getAllLocations()
	{
		return locations_;
	}

	public void merge(BirPredicate predicate)
	{
		// Checked only when assertions are enabled. The other predicate's locations are added to
		// this one, and the other predicate is left unchanged.
		assert (predicate.label_.equals(label_));
		addLocations(predicate.locations_);
	}

	public String getLabel()
	{
		return label_;
	}

	public void setLabel(String label)
	{
		label_ = label;
	}

	/**
	 * For example, locations t1@a and t2@b give t1@a, then a newline, four spaces and ||, then
	 * t2@b; substring cuts the leading prefix. Returns null when no location has a thread,
	 * including when the set is empty.
	 */
	public String getExpression()
	{
		String expr = "";
		Iterator<BirLocation> it = locations_.iterator();
		String prefix = "\n    ||";
		while (it.hasNext()) {
			BirLocation loc = it.next();
			if(loc.unreachable()) 
				continue;  // skip locations that belong to no thread
			expr += prefix + loc.getThread().getName() + "@" + loc.getLabel();
		}
		if(expr.equals("")) return null;
		return expr.substring(prefix.length());
	}

	@Override
	public String toString()
	{
		String expr = this.getExpression();
		if(expr == null){
			LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.WARNING, "Bir Predicate: could not found expr for the predicate: " + 
				 this.label_, null);
			return null;
		}
		// getExpression runs a second time here; the result looks like p=t1@a.
		return label_ + "=" + this.getExpression();
	}
	
	public void accept(IBirProgramVisitor visitor){
		visitor.visitPredicate(this);
	}

}
