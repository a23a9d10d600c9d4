package laser.littlejil.analysis.translation.translation;

import java.io.Serializable;

/**
 * IBirRepresentation is the basic interface which stands for a kind of BIR
 * representation, such as a variable, an BIR location in program counter, a
 * thread BIR, etc.
 *
 */
public interface IBirRepresentation extends Serializable{

}
