/*
 * Assembles locations into a chain in append order. A transition whose target is the shared NEXT
 * sentinel is a pending exit of the last appended location. The next append retargets those exits
 * to the new location and then collects the new location's own NEXT transitions. After the final
 * append, the remaining exits still point at NEXT until setTarget points them at an outside
 * location.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.ArrayList;
import java.util.List;

public class BirBlock {

	private List<BirLocation> locs_;
	/**
	 * Pending exits of the last appended location only; each append replaces them.
	 */
	private List<BirTransition> exits_;
	/**
	 * Placeholder target for transitions that leave the block; such
	 * transitions are redirected to the next appended location.
	 */
	public static BirLocation NEXT; 

	static {
		NEXT = new BirLocation(null,null);
		
	}

	public BirBlock()
	{
		locs_ = new ArrayList<BirLocation>();
		exits_ = new ArrayList<BirTransition>();
	}

	/**
	 * Requires at least one appended location, otherwise get(0) throws.
	 */
	public BirLocation getEntry(){
		return locs_.get(0);
	}
	
	
	public void append(BirLocation loc)
	{
		// Must run before exits_.clear(). For example, after append(A) where A has t->NEXT,
		// append(B) sets t's target to B, and exits_ then holds B's NEXT transitions.
		setTarget(loc);
		exits_.clear();
		List<BirTransition> trans = loc.getTransitions();
		for(int i = 0 ; i < trans.size() ; i++){
			BirTransition tr = trans.get(i);
			// BirLocation does not override equals, so this is an identity check against the
			// sentinel.
			if(tr.getTarget()!=null && tr.getTarget().equals(NEXT)){
				exits_.add(tr);
			}
		}
		locs_.add(loc);
	}

	public void append( List<BirLocation> locs )
	{
		for(BirLocation loc: locs){
			append(loc);
		}
	}
	
	/**
	 * exits_ is not cleared here, so a later call or append retargets the same transitions again.
	 */
	public void setTarget( BirLocation target )
	{
		for(int i = 0 ; i < exits_.size() ; i++){
			exits_.get(i).setTarget(target);
		}
	}
		
	public List<BirLocation> getAllLocations(){
		return locs_;
	}
	
	public boolean isEmpty(){
		return this.locs_.isEmpty();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for(BirLocation loc : locs_){
			sb.append(loc.toString());
		}
		return sb.toString();
	}
	
}
