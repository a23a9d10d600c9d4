package laser.littlejil.analysis.translation.unrolling;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Used to identify the type of a relationship between steps.
 */

public class ChildStepType implements Serializable, Comparable<Object> {

	public static final ChildStepType	ROOTSTEP	= new ChildStepType("ROOT");
	public static final ChildStepType	SUBSTEP	= new ChildStepType("SUBSTEP");
	public static final ChildStepType	HANDLER	= new ChildStepType("HANDLER");
	public static final ChildStepType	PREREQUISITE	= new ChildStepType("PREREQUISITE");
	public static final ChildStepType	POSTREQUISITE	= new ChildStepType("POSTREQUISITE");
	public static final ChildStepType	ANYTYPE	= new ChildStepType("*");
	
	/**
	 * Parse a string and return the value it represents.
	 * 
	 * @param	typeName	The string to parse.
	 * @return The enumerated value.
	 */
	public static ChildStepType valueOf(String typeName){
		// Matching ignores case against the names in quotes. "ROOT" matches, "ROOTSTEP" does not,
		// and "*" gives ANYTYPE. Unknown text gives null, and a null argument throws.
		for(ChildStepType type : ChildStepType.fValues){
			if(typeName.equalsIgnoreCase(type.toString()))
				return type;
		}
		return null;
	}	

	/**
	 * This method compares two enum values by ordinal.
	 * 
	 * @param	aObject	The enum to be compared.
	 * @return > 0 this is greater
	 * < 0 this is less
	 * == 0 this is equal to aObject
	 */
	public int compareTo( Object aObject ) {
		  // Ordering follows declaration order. An argument of another class throws
		  // ClassCastException.
		  return fOrdinal - ((ChildStepType)aObject).fOrdinal;
		  }

	/**
	 * The string representation of the enum.
	 */
	@Override
	public String toString() {
		return fName;
	}

	/**
	 * The constants above are built before this initializer runs, which resets the counter after
	 * they took 0 to 5. A constant declared below this line would start again at 0 and repeat
	 * ordinals.
	 */
	private static int fNextOrdinal = 0;
	private final int fOrdinal  = fNextOrdinal++;

	/**
	 * The name is not serialized. readResolve swaps in the canonical instance, so the ==
	 * comparisons elsewhere keep working after deserialization.
	 */
	private final transient String fName;

	/**
	 * For each enum, an object of this type is created.
	 *
	 * @param   aName   the valid variable name of the enum.
	 */
	private ChildStepType( String aName ) {
	  fName = aName;
	  }

	/**
	 * An array of enum objects.
	 */
	private static final ChildStepType[] fValues = {
	  ROOTSTEP,
	  SUBSTEP,
	  HANDLER,
	  PREREQUISITE,
	  POSTREQUISITE,
	  ANYTYPE
	};

	private static final long serialVersionUID = 1L;

	/**
	 * To help guarantee the "typesafe" aspect of this idiom,
	 * resolve to the old (previously encountered) value
	 * based on ordinals.
	 */
	private Object readResolve() throws ObjectStreamException {
	  // fValues must list the constants in declaration order so that each ordinal indexes its own
	  // constant.
	  return fValues[ fOrdinal ];
	  }
}
