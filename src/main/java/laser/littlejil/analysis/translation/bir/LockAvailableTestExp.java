/*
 * A test expression over a lock variable, dispatched to visitLockAvailableTestExp and printed as
 * lockAvailable(lockName); printing reads the current name and needs a non-null lock.
 */
package laser.littlejil.analysis.translation.bir;

public class LockAvailableTestExp implements IBirExp {
	private static final long serialVersionUID = 1L;

	private BirVariable lock_;
	
	public LockAvailableTestExp(BirVariable lock) {
		lock_ = lock;
	}


	public BirVariable getLock() {
		return lock_;
	}


	public void setLock(BirVariable lock) {
		lock_ = lock;
	}


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitLockAvailableTestExp(this);
	}
	

	@Override
    public String toString() {
        return new StringBuilder()
                    .append("lockAvailable(")			
                    .append(lock_.getName())			
                    .append(")")			
                    .toString();
    }
}
