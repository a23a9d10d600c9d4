/*
 * Walks the location graph breadth first from a start location, returning each reachable location
 * once and never entering a stop location. A location's successors are queued only when next()
 * returns it, following transition targets in list order.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class LocationIterator implements Iterator<BirLocation> {
	private Set<BirLocation> visited_ = new HashSet<BirLocation>();
	private Set<BirLocation> stopSet_;
	private LinkedList<BirLocation> queue_;
	
	public LocationIterator(BirLocation firstLoc, Set<BirLocation> stopSet) {
		stopSet_ = stopSet;
		
		queue_ = new LinkedList<BirLocation>();
		queue_.add(firstLoc);
		// Marking the start visited stops a cycle from queuing it again; it is queued even if it
		// is itself a stop location.
		visited_.add(firstLoc);
	}
	
	public LocationIterator(BirLocation firstLoc, BirLocation stopLoc) {
		stopSet_ = new HashSet<BirLocation>();
		stopSet_.add(stopLoc);
		
		queue_ = new LinkedList<BirLocation>();
		queue_.add(firstLoc);
		visited_.add(firstLoc);
	}

	public boolean hasNext() {
		return !queue_.isEmpty();
	}

	public BirLocation next() {
		BirLocation loc = queue_.remove();
		
		List<BirTransition> trans = loc.getTransitions();
		for(int i=0; i< trans.size(); i++) {
			BirLocation succ = trans.get(i).getTarget();
			if(succ != null && !stopSet_.contains(succ) && !visited_.contains(succ)) {
				visited_.add(succ);			
				queue_.add(succ);
			}
		}
		
		return loc;
	}
	
	public BirLocation peek() {
		return queue_.peek();
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

}
