/*
 * Represents releasing a lock variable; accept dispatches to visitUnlockAction and toString prints
 * unlock(lockName); reading the lock's current name, so the lock must be non-null.
 */
package laser.littlejil.analysis.translation.bir;

public class UnlockAction extends BirAction {
	private static final long serialVersionUID = 1L;

	private BirVariable lock_;
	
    public UnlockAction(BirVariable lock) {
    	lock_ = lock;
    }


    public BirVariable getLock() {
    	return lock_;
    }


    public void setLock(BirVariable lock) {
        this.lock_ = lock;
    }


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitUnlockAction(this);
	}

	@Override
    public String toString() {
        return new StringBuilder()
                    .append("unlock(")
                    .append(lock_.getName())
                    .append(");")
                    .toString();
    }

}
