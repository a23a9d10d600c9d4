/*
 * Integer range type with inclusive bounds, used to check single values and to decide whether one
 * range fits inside another.
 */
package laser.littlejil.analysis.translation.bir;

public class RangeType implements IVariableType {
	private static final long serialVersionUID = 1L;
	
	private int upperbound_;
	private int lowerbound_;
	
	
	/**
	 * The lower bound defaults to 0, so RangeType(3) covers 0..3.
	 */
	public RangeType(int upperbound) {
		this(0, upperbound);
	}
	
	public RangeType(int lowerbound, int upperbound) {
		upperbound_ = upperbound;
		lowerbound_ = lowerbound;
	}

	public int getUpperbound() {
		return upperbound_;
	}


	public int getLowerbound() {
		return lowerbound_;
	}

	
	/**
	 * True only when the given range lies inside this one: for this 0..5, a range of 1..4 is
	 * compatible but 0..6 is not. The check is one-way, so 0..5 does not fit inside 1..4.
	 */
	public boolean compatableWith(IVariableType type) {
		if(!(type instanceof RangeType)) {
			return false;
		} else {
			RangeType t = (RangeType)type;
			
			if(t.lowerbound_ >= lowerbound_ && t.upperbound_ <= upperbound_) {
				return true;
			} else {
				return false;
			}
		}
	}

	public boolean isValidValue(int v) {
		if(v >= lowerbound_ && v <= upperbound_) {
			return true;
		} else {
			return false;
		}
	}
	

	public void accept(IBirProgramVisitor visitor) {
		visitor.visitRangeType(this);
	}


	@Override
    public String toString() {
        return new StringBuilder()
                    .append("range ")			
                    .append(lowerbound_)			
                    .append("..")
                    .append(upperbound_)
                    .toString();
    }
}
