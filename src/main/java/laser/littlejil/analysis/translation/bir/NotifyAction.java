/*
 * Represents a notify on a lock variable; accept dispatches to visitNotifyAction and toString
 * prints notify(lockName); reading the lock's current name, so the lock must be non-null.
 */
package laser.littlejil.analysis.translation.bir;

public class NotifyAction extends BirAction {
	private static final long serialVersionUID = 1L;

	private BirVariable lock_;
	
    public NotifyAction(BirVariable lock) {
    	lock_ = lock;
    }


    public BirVariable getLock() {
    	return lock_;
    }


    public void setLock(BirVariable lock) {
        this.lock_ = lock;
    }


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitNotifyAction(this);
	}

	@Override
    public String toString() {
        return new StringBuilder()
                    .append("notify(")
                    .append(lock_.getName())
                    .append(");")
                    .toString();
    }
}
