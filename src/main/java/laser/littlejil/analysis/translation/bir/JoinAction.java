/*
 * Represents joining a target thread; accept dispatches to visitJoinAction and toString prints
 * join(threadName); using the thread's current name, so the target must be non-null when printed.
 */
package laser.littlejil.analysis.translation.bir;

public class JoinAction extends BirAction {
	private static final long serialVersionUID = 1L;

	private BirThread targetThread_;
	
    public JoinAction(BirThread targetThread) {
    	targetThread_ = targetThread;
	}


    public BirThread getTargetThread() {
    	return targetThread_;
    }

    public void setTargetThread(BirThread targetThread) {
        this.targetThread_ = targetThread;
    }


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitJoinAction(this);
	}

	@Override
    public String toString() {
        return new StringBuilder()
                    .append("join(")
                    .append(targetThread_.getName())
                    .append(");")
                    .toString();
    }
}
