/*
 * A test expression over a target thread, dispatched to visitThreadTerminateTestExp and printed as
 * isTerminated(threadName); printing reads the thread's current name and needs a non-null thread.
 */
package laser.littlejil.analysis.translation.bir;

public class ThreadTerminateTestExp implements IBirExp {
	private static final long serialVersionUID = 1L;

	private BirThread targetThread_;
	
	public ThreadTerminateTestExp(BirThread targetThread) {
		targetThread_ = targetThread;
	}


	public BirThread getTargetThread() {
		return targetThread_;
	}


	public void setTargetThread(BirThread targetThread) {
		targetThread_ = targetThread;
	}


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitThreadTerminateTestExp(this);
	}
	

	@Override
    public String toString() {
        return new StringBuilder()
                    .append("isTerminated(")			
                    .append(targetThread_.getName())			
                    .append(")")			
                    .toString();
    }
}
