/*
 * Represents starting a target thread; accept dispatches to visitStartAction and toString prints
 * start(threadName); using the thread's current name, so the target must be non-null when printed.
 */
package laser.littlejil.analysis.translation.bir;

public class StartAction extends BirAction {
	private static final long serialVersionUID = 1L;
	
	private BirThread targetThread_;
	
    public StartAction(BirThread targetThread) {
    	targetThread_ = targetThread;
    }


    public BirThread getTargetThread() {
    	return targetThread_;
    }


    public void setTargetThread(BirThread targetThread) {
        this.targetThread_ = targetThread;
    }


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitStartAction(this);
	}	


	@Override
    public String toString() {
        return new StringBuilder()
                    .append("start(")
                    .append(targetThread_.getName())
                    .append(");")
                    .toString();
    }
}
