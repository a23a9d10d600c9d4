package laser.littlejil.analysis.translation.adapter;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The control flow badges of exception handlers in a little-jil process,
 * providing a consistent convention for the adaptor classes
 *
 */
public class ControlFlowBadge implements Serializable{

  public String toString(){
    return fName;
  }
  
  /**
   * Case-insensitive match on the name. Returns null for unknown names.
   */
  public static ControlFlowBadge valueOf(String typeName){
    for(ControlFlowBadge type : fValues){
      if(typeName.equalsIgnoreCase(type.toString())){
        return type;
      }
    }
    return null;
  }

  /**
   * @param b the control flow badge to test against
   * @return true if this control flow badge overrides the parameter cfb
   */
  public boolean overrule(ControlFlowBadge b){
	// The comparison is strict. RETHROW (4) overrules RESTART (3), but CONTINUE does not overrule
	// CONTINUE.
	if(priority_>b.priority_)
	  return true;
	return false;
  }
  
  
  /**
   * Priorities 1 to 4 and ordinals 0 to 3 both follow declaration order.
   */
  public static final ControlFlowBadge COMPLETE = new ControlFlowBadge("COMPLETE", 1);
  public static final ControlFlowBadge CONTINUE = new ControlFlowBadge("CONTINUE", 2);
  public static final ControlFlowBadge RESTART = new ControlFlowBadge("RESTART", 3);
  public static final ControlFlowBadge RETHROW = new ControlFlowBadge("RETHROW", 4);

  
  private ControlFlowBadge(String aName, int pri){
    fName = aName;
    priority_ = pri;
    }
  
  private final transient String fName;

  /**
   * A larger number overrules a smaller one
   */
  private final int priority_;
  
  
  /**
   * Serialized so that readResolve can map back to the canonical instance.
   **/
  private final int fOrdinal = fNextOrdinal++;

  // DECLARED STATIC -- SAME SHARED COUNTER IS USED BY ALL INSTANCES
  private static int fNextOrdinal = 0;
   

  private Object readResolve() throws ObjectStreamException {
    return fValues[fOrdinal]; // Canonicalize 
  }
  

  /**
   * Must keep declaration order, because readResolve indexes this array by fOrdinal.
   */
  private static final ControlFlowBadge[] fValues = {
    COMPLETE, CONTINUE, RESTART, RETHROW
  };


  
  private static final long serialVersionUID = 1L;
  
}
