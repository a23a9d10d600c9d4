/*
 * Parses customized start-action text into a list of CustomizedStartActions using the java_cup LR
 * runtime. The static parse method wraps a Reader in a Yylex scanner, and the inherited
 * lr_parser.parse then shifts and reduces tokens according to the three packed tables. Each
 * reduction goes through do_action to the action object that init_actions creates. The value left
 * on the start symbol becomes the returned list. Terminal codes come from Sym, and syntax problems
 * are printed to standard error by report_error.
 */
package laser.littlejil.analysis.translation.parser;

import java.io.Reader;
import java.util.List;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import laser.littlejil.analysis.translation.translation.CustomizedStartActions;

/**
 * The grammar lives entirely in the static tables below, so the tables, Sym codes and action
 * object must describe the same grammar or parsing goes wrong.
 */
public class CustomizedActionsParser extends lr_parser {

	/** Default constructor. */
	public CustomizedActionsParser() {
		// No scanner is set here, so a caller must supply one through the inherited setter before
		// calling parse().
		super();
	}

	/** Constructor which sets the default scanner. */
	public CustomizedActionsParser(java_cup.runtime.Scanner s) {
		// The parse helper below uses this constructor with a Yylex scanner.
		super(s);
	}

	/** Constructor which sets the default scanner. */
	public CustomizedActionsParser(java_cup.runtime.Scanner s,
			java_cup.runtime.SymbolFactory sf) {
		super(s, sf);
	}

	/** The class of the terminal symbols, for error messages. */
	@Override
	public Class getSymbolContainer() {
		// The runtime looks up terminal names on this class when it builds error messages, so it
		// must be the class whose constants the tables use.
		return Sym.class;
	}

	/** Production table. */
	protected static final short _production_table[][] = unpackFromStrings(new String[] {
    "\000\031\000\002\002\004\000\002\002\004\000\002\002" +
    "\003\000\002\003\010\000\002\004\004\000\002\004\003" +
    "\000\002\005\006\000\002\006\004\000\002\006\003\000" +
    "\002\007\013\000\002\007\007\000\002\010\004\000\002" +
    "\010\002\000\002\011\006\000\002\011\005\000\002\012" +
    "\005\000\002\012\005\000\002\012\005\000\002\012\005" +
    "\000\002\012\004\000\002\012\005\000\002\012\003\000" +
    "\002\012\003\000\002\012\003\000\002\012\003" });

	/** Access to production table. */
	@Override
	public short[][] production_table() {
		// Returns the shared static array, not a copy, so every parser instance reads the same
		// table and none of them may modify it.
		return _production_table;
	}

	/** Parse-action table. */
	protected static final short[][] _action_table = unpackFromStrings(new String[] {
    "\000\070\000\004\027\004\001\002\000\004\031\011\001" +
    "\002\000\006\002\uffff\027\uffff\001\002\000\006\002\010" +
    "\027\004\001\002\000\006\002\001\027\001\001\002\000" +
    "\004\002\000\001\002\000\004\027\012\001\002\000\004" +
    "\017\013\001\002\000\004\013\016\001\002\000\006\013" +
    "\016\020\072\001\002\000\006\013\ufffc\020\ufffc\001\002" +
    "\000\004\031\017\001\002\000\004\014\020\001\002\000" +
    "\004\004\021\001\002\000\016\010\027\011\031\015\032" +
    "\021\026\030\030\031\025\001\002\000\010\004\021\013" +
    "\ufffb\020\ufffb\001\002\000\010\004\ufff9\013\ufff9\020\ufff9" +
    "\001\002\000\010\004\ufffa\013\ufffa\020\ufffa\001\002\000" +
    "\022\005\uffec\006\uffec\012\uffec\016\uffec\022\uffec\023\uffec" +
    "\025\uffec\026\uffec\001\002\000\016\010\027\011\031\015" +
    "\032\021\026\030\030\031\025\001\002\000\022\005\uffea" +
    "\006\uffea\012\uffea\016\uffea\022\uffea\023\uffea\025\uffea\026" +
    "\uffea\001\002\000\022\005\uffeb\006\uffeb\012\uffeb\016\uffeb" +
    "\022\uffeb\023\uffeb\025\uffeb\026\uffeb\001\002\000\022\005" +
    "\uffe9\006\uffe9\012\uffe9\016\uffe9\022\uffe9\023\uffe9\025\uffe9" +
    "\026\uffe9\001\002\000\016\010\027\011\031\015\032\021" +
    "\026\030\030\031\025\001\002\000\016\005\034\006\041" +
    "\022\040\023\035\025\036\026\037\001\002\000\004\017" +
    "\050\001\002\000\016\010\027\011\031\015\032\021\026" +
    "\030\030\031\025\001\002\000\016\010\027\011\031\015" +
    "\032\021\026\030\030\031\025\001\002\000\016\010\027" +
    "\011\031\015\032\021\026\030\030\031\025\001\002\000" +
    "\016\010\027\011\031\015\032\021\026\030\030\031\025" +
    "\001\002\000\004\031\042\001\002\000\004\012\043\001" +
    "\002\000\010\004\ufff7\013\ufff7\020\ufff7\001\002\000\022" +
    "\005\ufff2\006\ufff2\012\ufff2\016\ufff2\022\ufff2\023\035\025" +
    "\036\026\037\001\002\000\022\005\uffef\006\uffef\012\uffef" +
    "\016\uffef\022\uffef\023\uffef\025\uffef\026\uffef\001\002\000" +
    "\022\005\ufff0\006\ufff0\012\ufff0\016\ufff0\022\ufff0\023\ufff0" +
    "\025\ufff0\026\ufff0\001\002\000\022\005\ufff1\006\ufff1\012" +
    "\ufff1\016\ufff1\022\ufff1\023\ufff1\025\036\026\037\001\002" +
    "\000\010\007\ufff5\020\ufff5\031\ufff5\001\002\000\010\007" +
    "\055\020\053\031\052\001\002\000\004\024\063\001\002" +
    "\000\004\006\060\001\002\000\010\007\ufff6\020\ufff6\031" +
    "\ufff6\001\002\000\004\031\056\001\002\000\004\012\057" +
    "\001\002\000\010\007\ufff3\020\ufff3\031\ufff3\001\002\000" +
    "\004\031\061\001\002\000\004\012\062\001\002\000\010" +
    "\004\ufff8\013\ufff8\020\ufff8\001\002\000\016\010\027\011" +
    "\031\015\032\021\026\030\030\031\025\001\002\000\014" +
    "\012\065\022\040\023\035\025\036\026\037\001\002\000" +
    "\010\007\ufff4\020\ufff4\031\ufff4\001\002\000\014\016\067" +
    "\022\040\023\035\025\036\026\037\001\002\000\022\005" +
    "\uffed\006\uffed\012\uffed\016\uffed\022\uffed\023\uffed\025\uffed" +
    "\026\uffed\001\002\000\022\005\uffee\006\uffee\012\uffee\016" +
    "\uffee\022\uffee\023\uffee\025\uffee\026\uffee\001\002\000\006" +
    "\013\ufffd\020\ufffd\001\002\000\006\002\ufffe\027\ufffe\001" +
    "\002" });

	/** Access to <code>parse-action</code> table. */
	@Override
	public short[][] action_table() {
		// Like the production table, this array is unpacked once when the class loads and is
		// shared by all instances.
		return _action_table;
	}

	/** <code>reduce_goto</code> table. */
	protected static final short[][] _reduce_table = unpackFromStrings(new String[] {
    "\000\070\000\006\002\005\003\004\001\001\000\002\001" +
    "\001\000\002\001\001\000\004\003\006\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\006\004\013\005\014\001\001\000\004\005\070" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\006\006\021\007\022\001\001\000\004\012\032" +
    "\001\001\000\004\007\023\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\004\012\067\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\004\012\065\001\001\000\002\001\001\000\002\001\001" +
    "\000\004\012\046\001\001\000\004\012\045\001\001\000" +
    "\004\012\044\001\001\000\004\012\043\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\004\010\050\001\001\000\004\011\053\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\004\012\063" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001" });

	/** Access to <code>reduce_goto</code> table. */
	@Override
	public short[][] reduce_table() {
		// The runtime consults this table after each reduction to pick the next state from the
		// uncovered state and the reduced nonterminal.
		return _reduce_table;
	}

	/** Instance of action encapsulation class. */
	protected CUP$parser$actions action_obj;

	/** Action encapsulation object initializer. */
	@Override
	protected void init_actions() {
		// lr_parser.parse calls this before reading any token, so action_obj is set before
		// do_action can use it.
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
		// Parsing begins in state 0, which is the first row of the action and reduce tables.
		return 0;
	}

	/** Indicates start production. */
	@Override
	public int start_production() {
		// This is an index into the production table, and reducing it with EOF next is what
		// accepts the input.
		return 1;
	}

	/** <code>EOF</code> Symbol index. */
	@Override
	public int EOF_sym() {
		// This must equal Sym.EOF, which is 0, so that the scanner's end-of-input token is
		// recognized.
		return 0;
	}

	/** <code>error</code> Symbol index. */
	@Override
	public int error_sym() {
		// This must equal Sym.error, which is 1, so that error-recovery productions match the
		// runtime's error token.
		return 1;
	}

	@Override
	public void report_error(String message, Object info) {
		// The message always goes out first and is flushed at once, so it appears even if a fatal
		// error follows.
		System.err.println(message);
		System.err.flush();
		// A Symbol carries the offending token's value and its left and right positions. Any other
		// info prints only a blank line.
		if (info instanceof java_cup.runtime.Symbol) {
			java_cup.runtime.Symbol s = ((java_cup.runtime.Symbol) info);
			// A left of -1 means the scanner recorded no position, so only the value is printed.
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

	/**
	 * Returns whatever the start production's action built. The cast is unchecked, so a wrong
	 * value type would fail only when the caller uses an element.
	 */
	public static List<CustomizedStartActions> parse(Reader reader)
			throws Exception {
		// Each call builds a fresh parser and scanner over the given reader, so calls share no
		// parse state.
		laser.littlejil.analysis.translation.parser.CustomizedActionsParser p = new laser.littlejil.analysis.translation.parser.CustomizedActionsParser(
				new laser.littlejil.analysis.translation.parser.Yylex(reader));
		// An unrecoverable syntax error makes the runtime report it and throw, so no partial list
		// is returned.
		Symbol s = p.parse();
		return (List<CustomizedStartActions>) s.value;
	}

	public static void main(String[] args) throws Exception {
	}
}
