/*
 * A test expression naming a lock variable, dispatched to visitHasLockTestExp and printed as
 * hasLock(lockName). Printing reads the lock's current name, so the lock must be non-null by then.
 */
package laser.littlejil.analysis.translation.bir;

public class HasLockTestExp implements IBirExp {
	private static final long serialVersionUID = 1L;

	private BirVariable lock_;
	
	public HasLockTestExp(BirVariable lock) {
		lock_ = lock;
	}


	public BirVariable getLock() {
		return lock_;
	}


	public void setLock(BirVariable lock) {
		lock_ = lock;
	}


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitHasLockTestExp(this);
	}
	

	@Override
    public String toString() {
        return new StringBuilder()
                    .append("hasLock(")			
                    .append(lock_.getName())			
                    .append(")")			
                    .toString();
    }
}
