package laser.littlejil.analysis.translation.optimization;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VariableScopes implements Iterable<IVariableScope> {

	private List<IVariableScope> scopes_;

	public VariableScopes() {
		scopes_ = new ArrayList<IVariableScope>();
	}
	
	public VariableScopes(VariableScopes scopes) {
		this();
		addScopes(scopes);
	}

	/**
	 * Keeps outermost scopes only. A scope inside an existing one is ignored, and one that
	 * contains existing scopes replaces the first such scope, and the others are dropped.
	 */
	public void addScope(IVariableScope scope) {
		for (int i = 0; i < scopes_.size(); i++) {
			IVariableScope s = scopes_.get(i);
			if (s.contains(scope)==true) // does scope already in
				return;
			if (scope.contains(s)==true) { // scope contains s
				scopes_.set(i, scope);
				for (int j = scopes_.size() - 1; j > i; j--)
					if (scope.contains(scopes_.get(j)))
						scopes_.remove(j);
				return;
			}
		}
		scopes_.add(scope);
	}
	public void addScopes(VariableScopes scopes) {
		for(IVariableScope s: scopes)
			addScope(s);
	}

	/**
	 * True if any pair overlaps. False when either set is empty.
	 */
	public boolean overlap(VariableScopes scopes) {
		for (IVariableScope c1 : this) {
			for (IVariableScope c2 : scopes)
				if (c1.overlapWith(c2)==true)
					return true;
		}
		return false;
	}

	public Iterator<IVariableScope> iterator() {
		return scopes_.iterator();
	}

	public String toString() {
		String toReturn = "";
		for (IVariableScope s : scopes_)
			toReturn += s;
		return toReturn;
	}
}
