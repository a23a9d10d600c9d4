/*
 * A fixed set of six comparison operators as singleton constants, each holding its symbol and an
 * ordinal. values and valueOf look constants up through fValues, compareTo orders by ordinal, and
 * readResolve maps a deserialized copy back to the constant with the same ordinal.
 */
package laser.littlejil.analysis.translation.translation;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class PredicateOp implements Serializable, Comparable<Object>
{
  public static final PredicateOp EQ =
	new PredicateOp ("==");
  public static final PredicateOp NE =
	new PredicateOp ("!=");
  public static final PredicateOp GE =
	new PredicateOp (">=");
  public static final PredicateOp GT =
	new PredicateOp (">");
  public static final PredicateOp LE =
	new PredicateOp ("<=");
  public static final PredicateOp LT =
	new PredicateOp ("<");
  
  private final transient String fName;
  
  public String toString ()
  { return fName;
  }
  
  public String getOperatorString ()
  { return ( this.toString() );
  }
  
  // Look up an operator by its string form, ignoring case; null if none matches
  public static PredicateOp valueOf (String typeName)
  { for (PredicateOp type : fValues)
    { if (typeName.equalsIgnoreCase(type.toString()))
        return type;
    }
    return null;
  }
  
  public static PredicateOp[] values ()
  { return fValues;
  }
  
  public int compareTo (Object aObject)
  { return fOrdinal - ((PredicateOp) aObject).fOrdinal;
  }
  
  private PredicateOp (String aName)
  { fName = aName;
  }
  
  /**
   * The constants above are built before this initializer runs, so they take ordinals 0 to 5 in
   * declaration order, matching their positions in fValues; this line then resets the counter to
   * 0.
   */
  private static int fNextOrdinal = 0;
  private final int fOrdinal = fNextOrdinal++;
  
  private static final PredicateOp[] fValues =
	{ PredicateOp.EQ, PredicateOp.NE, PredicateOp.GE,
	  PredicateOp.GT, PredicateOp.LE, PredicateOp.LT
	};
  
  private static final long serialVersionUID = 1L;

  private Object readResolve () throws ObjectStreamException
  { return (fValues[fOrdinal]);
  }
}
