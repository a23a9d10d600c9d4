/*
 * Holds a literal as text plus an optional type, so integer and boolean constants share one
 * expression class that prints as its bare text.
 */
package laser.littlejil.analysis.translation.bir;

public class LiteralExp implements IBirExp {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared boolean constants; their fields have setters, so changing one through a setter
	 * changes it everywhere it is used.
	 */
	public static final LiteralExp TRUE = new LiteralExp("true", BooleanType.TYPE);
	public static final LiteralExp FALSE = new LiteralExp("false", BooleanType.TYPE);
	
	private String literal_;
	private IVariableType type_;
	
	
	/**
	 * Leaves the type null.
	 */
	public LiteralExp(String literal) {
		this(literal, null);
	}
	
	public LiteralExp(String literal, IVariableType type) {
		super();
		
		literal_ = literal;
		type_ = type;
	}
	
	
	/**
	 * The integer is stored as text, so 5 becomes the literal "5".
	 */
	public LiteralExp(int literal, IVariableType type) {
		this(Integer.toString(literal), type);
	}


	public String getLiteral() {
		return literal_;
	}


	public void setLiteral(String literal) {
		literal_ = literal;
	}


	public IVariableType getType() {
		return type_;
	}


	public void setType(RangeType type) {
		type_ = type;
	}
	
	
	public void accept(IBirProgramVisitor visitor) {
		visitor.visitLiteralExp(this);
	}
	

	@Override
    public String toString() {
        return new StringBuilder()
                    .append(literal_)			
                    .toString();
    }
}
