/*
 * Represents acquiring a lock variable; accept dispatches to visitLockAction and toString prints
 * lock(lockName); reading the lock's current name, so the lock must be non-null.
 */
package laser.littlejil.analysis.translation.bir;

public class LockAction extends BirAction {
	private static final long serialVersionUID = 1L;
	
	private BirVariable lock_;
	
    public LockAction(BirVariable lock) {
    	lock_ = lock;
    }


    public BirVariable getLock() {
    	return lock_;
    }


    public void setLock(BirVariable lock) {
        this.lock_ = lock;
    }


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitLockAction(this);
	}



	@Override
    public String toString() {
        return new StringBuilder()
                    .append("lock(")
                    .append(lock_.getName())
                    .append(");")
                    .toString();
    }
}
