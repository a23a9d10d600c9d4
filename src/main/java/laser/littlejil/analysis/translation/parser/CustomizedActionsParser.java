package laser.littlejil.analysis.translation.parser;

import java.io.Reader;
import java.util.List;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import laser.littlejil.analysis.translation.translation.CustomizedStartActions;

public class CustomizedActionsParser extends lr_parser {

	/** Default constructor. */
	public CustomizedActionsParser() {
		super();
	}

	/** Constructor which sets the default scanner. */
	public CustomizedActionsParser(java_cup.runtime.Scanner s) {
		super(s);
	}

	/** Constructor which sets the default scanner. */
	public CustomizedActionsParser(java_cup.runtime.Scanner s,
			java_cup.runtime.SymbolFactory sf) {
		super(s, sf);
	}

	/** Production table. */
	protected static final short _production_table[][] = unpackFromStrings(new String[] { "" });

	/** Access to production table. */
	@Override
	public short[][] production_table() {
		return _production_table;
	}

	/** Parse-action table. */
	protected static final short[][] _action_table = unpackFromStrings(new String[] { "" });

	/** Access to <code>parse-action</code> table. */
	@Override
	public short[][] action_table() {
		return _action_table;
	}

	/** <code>reduce_goto</code> table. */
	protected static final short[][] _reduce_table = unpackFromStrings(new String[] { "" });

	/** Access to <code>reduce_goto</code> table. */
	@Override
	public short[][] reduce_table() {
		return _reduce_table;
	}

	/** Instance of action encapsulation class. */
	protected CUP$parser$actions action_obj;

	/** Action encapsulation object initializer. */
	@Override
	protected void init_actions() {
		action_obj = new CUP$parser$actions(this);
	}

	/** Invoke a user supplied parse action. */
	@Override
	public java_cup.runtime.Symbol do_action(int act_num,
			java_cup.runtime.lr_parser parser, java.util.Stack stack, int top)
			throws Exception {
		/* call code in generated class */
		return action_obj.CUP$parser$do_action(act_num, parser, stack, top);
	}

	/** Indicates start state. */
	@Override
	public int start_state() {
		return 0;
	}

	/** Indicates start production. */
	@Override
	public int start_production() {
		return 1;
	}

	/** <code>EOF</code> Symbol index. */
	@Override
	public int EOF_sym() {
		return 0;
	}

	/** <code>error</code> Symbol index. */
	@Override
	public int error_sym() {
		return 1;
	}

	@Override
	public void report_error(String message, Object info) {
		System.err.println(message);
		System.err.flush();
		if (info instanceof java_cup.runtime.Symbol) {
			java_cup.runtime.Symbol s = ((java_cup.runtime.Symbol) info);
			if (((java_cup.runtime.Symbol) info).left != -1)
				System.err.println(s.value
						+ ""
						+ ((java_cup.runtime.Symbol) info).left
						+ ((java_cup.runtime.Symbol) info).right);
			else
				System.err.println(s.value);
		} else
			System.err.println("");
	}

	public static List<CustomizedStartActions> parse(Reader reader)
			throws Exception {
		laser.littlejil.analysis.translation.parser.CustomizedActionsParser p = new laser.littlejil.analysis.translation.parser.CustomizedActionsParser(
				new laser.littlejil.analysis.translation.parser.Yylex(reader));
		Symbol s = p.parse();
		return (List<CustomizedStartActions>) s.value;
	}

	public static void main(String[] args) throws Exception {
	}
}
