package laser.littlejil.analysis.translation.unrolling;

/**
 * Holds the data common to artifact instances: name, type name, owning step instance and a numeric
 * uid fixed at construction, since no setter changes it.
 */
public abstract class AbstractArtifactInstance implements IArtifactInstance {
	private static final long serialVersionUID = 1L;

	private String name_;
	private String typeName_;
	private IStepInstance stepInst_;
	private int uid_;

	public AbstractArtifactInstance(String name, String typeName,
			IStepInstance stepInst, int uid) {
		name_ = name;
		typeName_ = typeName;
		stepInst_ = stepInst;
		uid_ = uid;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getTypeName() {
		return typeName_;
	}

	public void setTypeName(String typeName) {
		this.typeName_ = typeName;
	}

	public IStepInstance getStepInstance() {
		return stepInst_;
	}

	public void setStepInstance(IStepInstance stepInst) {
		stepInst_ = stepInst;
	}

	/**
	 * Get the UID of the artifact instance
	 * 
	 * @return the name followed by "_" and the numeric uid
	 */
	public String getUID() {
		// String.valueOf turns a null name into "null" instead of throwing. The UID follows the
		// current name, so setName changes it. Example: name "x" with uid 3 gives "x_3".
		return new StringBuilder(String.valueOf(getName())).append("_").append(
				uid_).toString();
	}
}
