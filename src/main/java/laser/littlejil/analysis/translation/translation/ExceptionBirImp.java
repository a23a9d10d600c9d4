package laser.littlejil.analysis.translation.translation;

import laser.littlejil.analysis.translation.bir.BirVariable;

/**
 *  Represents exceptions raised in the Little-JIL program.
 */
public class ExceptionBirImp implements IBirRepresentation {

	/**
	 * Fixed serialization version, because representations are held by the serializable
	 * DataStructureMap.
	 */
	private static final long serialVersionUID = 1L;

	/* The corresponding BIR variable. */
	private BirVariable birVar_;

	/**
	 * Returns the corresponding BIR variable.
	 * @return
	 */
	public BirVariable getBirVariable() {
		return birVar_;
	}

	/**
	 * Set the corresponding BIR variable.
	 * @param birVar
	 */
	public void setBirVariable(BirVariable birVar){
		birVar_ = birVar;
	}
}
