/*
 * Singleton type for lock variables: the private constructor leaves TYPE as the only instance, so
 * compatibility is an identity check against TYPE.
 */
package laser.littlejil.analysis.translation.bir;

public class LockType implements IVariableType {
	private static final long serialVersionUID = 1L;

	public static final LockType TYPE = new LockType();		
	
	private LockType() {
		super();
	}


	public boolean compatableWith(IVariableType type) {
		if(type ==TYPE) {
			return true;
		} else {
			return false;
		}
	}
	

	public void accept(IBirProgramVisitor visitor) {
		visitor.visitLockType(this);
	}


	@Override
    public String toString() {
        return new StringBuilder()
                    .append("lock")
                    .toString();
    }

}
