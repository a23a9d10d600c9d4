/*
 * Label for a BIR location, made of an optional step instance id, a label type and a number taken
 * from a shared counter.
 */
package laser.littlejil.analysis.translation.bir;

public class BirLabel implements ILabel
{
	protected int uid_;

	private String stepInstUID_;

	protected BirLabelType type_;

	/**
	 * Shared by all labels; each construction takes the current value and advances the counter by
	 * one.
	 */
	private static int counter_ = 0;

	public BirLabel()
	{
		this(null, null);
	}

	public BirLabel(BirLabelType type)
	{
		this(null, type);
	}

	public BirLabel(String stepInstUID, BirLabelType type)
	{
		this.stepInstUID_ = stepInstUID;
		this.type_ = type;
		uid_ = counter_++;
	}

	public String getStepInstUID()
	{
		return stepInstUID_;
	}

	public void setStepInstUID(String stepInstUID)
	{
		this.stepInstUID_ = stepInstUID;
	}

	public BirLabelType getType()
	{
		return type_;
	}

	public void setType(BirLabelType type)
	{
		this.type_ = type;
	}

	@Override
	public String toString()
	{
		// Without a step id the form is type_uid, for example started_3; with step id s it becomes
		// s_started_3.
		if (stepInstUID_ == null)
			return type_ + "_" + uid_;
		return this.stepInstUID_ + '_' + this.type_ + '_' + this.uid_;
	}
}
