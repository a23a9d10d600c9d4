/*
 * Fixed set of five channel binding modes, compared by identity. Ordinals come from a shared
 * counter in declaration order, 0 for READ to 4 for WRITE. readResolve maps a deserialized object
 * back to the constant with its ordinal, so == checks still hold, even though the transient name
 * is not serialized.
 */
package laser.littlejil.analysis.translation.adapter;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class ChannelBindingMode implements Serializable, Comparable<Object> {

  @Override
  public String toString(){
    return fName;
  }

  /**
   * Case-insensitive, so "take_nowait" yields TAKE_NOWAIT; an unknown name yields null, and a null
   * name throws NullPointerException.
   */
  public static ChannelBindingMode valueOf(String typeName){
    for(ChannelBindingMode type : fValues){
      if(typeName.equalsIgnoreCase(type.toString())){
        return type;
      }
    }
    return null;
  }


  public boolean isSend(){
	return this==ChannelBindingMode.WRITE ? true : false; 
  }
  

  /**
   * READ, READ_NOWAIT, TAKE and TAKE_NOWAIT receive; only WRITE sends.
   */
  public boolean isReceive(){
	return this==ChannelBindingMode.READ || this==ChannelBindingMode.READ_NOWAIT 
	   || this==ChannelBindingMode.TAKE || this==ChannelBindingMode.TAKE_NOWAIT ? true : false;
  }

  
  public static final ChannelBindingMode READ = new ChannelBindingMode("READ");
  public static final ChannelBindingMode READ_NOWAIT = new ChannelBindingMode("READ_NOWAIT");
  public static final ChannelBindingMode TAKE = new ChannelBindingMode("TAKE");
  public static final ChannelBindingMode TAKE_NOWAIT = new ChannelBindingMode("TAKE_NOWAIT");
  public static final ChannelBindingMode WRITE = new ChannelBindingMode("WRITE");
  

  private ChannelBindingMode(String aName){
    fName = aName;
    }
  private final transient String fName;

  
  /**
  * Serialized so that readResolve can map back to the canonical instance.
  */
  private final int fOrdinal = fNextOrdinal++;

  // DECLARED STATIC -- SAME SHARED COUNTER IS USED BY ALL INSTANCES
  private static int fNextOrdinal = 0;

  /**
   * Orders by declaration order: READ against WRITE gives 0 minus 4, which is -4; any argument of
   * another type throws ClassCastException.
   */
  public int compareTo(Object aObject){
  return (fOrdinal - ((ChannelBindingMode)aObject).fOrdinal);
  }

  
 
  private Object readResolve() throws ObjectStreamException {
    return fValues[fOrdinal]; // Canonicalize 
  }
  

  /**
   * readResolve indexes this array by ordinal, so its order must match the declaration order of
   * the constants.
   */
  private static final ChannelBindingMode[] fValues = {
    READ,
    READ_NOWAIT,
    TAKE,
    TAKE_NOWAIT,
    WRITE
  };


  private static final long serialVersionUID = 1l;
  
}
