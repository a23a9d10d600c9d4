/*
 * Fixed set of named label kinds used as shared constants. Labels and locations refer to these
 * objects, and their toString text becomes part of printed labels such as s1_started_3. The class
 * does not override equals, so two kinds match only when they are the same object.
 */
package laser.littlejil.analysis.translation.bir;

public class BirLabelType
{
	/*
	 * label types used to tag locations and transitions
	 */

	public final static BirLabelType POSTING = new BirLabelType("posting");

	public final static BirLabelType PRED_EXPR_FALSE = new BirLabelType(
			"predexpr_false");

	public final static BirLabelType POST = new BirLabelType("posted");

	public final static BirLabelType START = new BirLabelType("started");

	public final static BirLabelType PRECOMPLETE = new BirLabelType("completing");

	public final static BirLabelType COMPLETE = new BirLabelType("completed");

	public final static BirLabelType TERMINATED = new BirLabelType("terminated");

	public final static BirLabelType OPTOUT = new BirLabelType("optouted");

	public final static BirLabelType RETRACT = new BirLabelType("retracted");


	public final static BirLabelType BEGIN = new BirLabelType("begin");

	public final static BirLabelType END = new BirLabelType("end");

	public final static BirLabelType EXIT = new BirLabelType("exit");

	public final static BirLabelType CHOOSE = new BirLabelType("choose");

	public final static BirLabelType BRANCH = new BirLabelType("branch");


	/*
	 * Throw exception
	 */
	public final static BirLabelType THROW = new BirLabelType("throws");

	/*
	 * initial state
	 */
	public final static BirLabelType INIT = new BirLabelType("init");


	public final static BirLabelType FORK = new BirLabelType("fork");

	public final static BirLabelType JOIN = new BirLabelType("join");

	public final static BirLabelType TEST = new BirLabelType("test");

	public final static BirLabelType TEST_DONE = new BirLabelType("test_done");

	public final static BirLabelType CHECK = new BirLabelType("check");

	public final static BirLabelType HANDLE_EX = new BirLabelType("handle_exception");

	public final static BirLabelType TEST_RETRACT = new BirLabelType("test_retract");

	public final static BirLabelType TEST_OPTOUT = new BirLabelType("test_optout");

	public final static BirLabelType ACQUIRE_RES = new BirLabelType("acq_res");

	public final static BirLabelType TEST_PRED_EXPR = new BirLabelType("test_predexpr");

	/**
	 * Used to describe the case that a step rethrows an exception.
	 */
	public final static BirLabelType TEST_RETHROW = new BirLabelType("test_rethrow");

	public final static BirLabelType TEST_COMPLETE = new BirLabelType("test_complete");

	public final static BirLabelType TEST_RESTART = new BirLabelType("test_restart");

	public final static BirLabelType TEST_CONTINUE = new BirLabelType("test_continue");

	/**
	 * Channel write and take phases
	 */
	public final static BirLabelType CHN_WRITE_L1 = new BirLabelType("chn_write_l1");

	public final static BirLabelType CHN_WRITE_L2 = new BirLabelType("chn_write_l2");

	public final static BirLabelType CHN_WRITE_L3 = new BirLabelType("chn_write_l3");

	public final static BirLabelType CHN_TAKE_L1 = new BirLabelType("chn_take_l1");

	public final static BirLabelType CHN_TAKE_L2 = new BirLabelType("chn_take_l2");

	public final static BirLabelType CHN_TAKE_L3 = new BirLabelType("chn_take_l3");

	public final static BirLabelType CHN_TAKE_L4 = new BirLabelType("chn_take_l4");

	public final static BirLabelType PARAM_IN = new BirLabelType("param_pass_in");

	public final static BirLabelType PARAM_OUT = new BirLabelType("param_pass_out");

	public final static BirLabelType EXCEPTION_PRED = new BirLabelType("exception_pred");

	/**
	 * Set once in the constructor and returned by toString.
	 */
	private final String name_;

	/**
	 * Public, so callers can create kinds beyond these constants. A new instance with an existing
	 * name prints the same text but is a different object under == and equals.
	 */
	public BirLabelType(String name)
	{
		super();
		name_ = name;
	}

	@Override
	public String toString()
	{
		return name_;
	}

}
