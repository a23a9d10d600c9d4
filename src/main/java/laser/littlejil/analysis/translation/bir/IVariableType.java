/*
 * A serializable, visitable BIR type that decides its compatibility with another type.
 */
package laser.littlejil.analysis.translation.bir;

import java.io.Serializable;

public interface IVariableType extends IBirElement, Serializable {
	boolean compatableWith(IVariableType type);
}
