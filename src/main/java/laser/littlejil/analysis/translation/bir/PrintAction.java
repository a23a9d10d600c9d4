/*
 * Represents printing a string; accept dispatches to visitPrintAction and toString prints
 * print(content); with the text unquoted, so a null content prints as null.
 */
package laser.littlejil.analysis.translation.bir;

public class PrintAction extends BirAction {
	private static final long serialVersionUID = 1L;
	
	private String content_;
	
    public PrintAction(String content) {
    	content_ = content;
    }


    public String getContent() {
    	return content_;
    }


    public void setContent(String content) {
        this.content_ = content;
    }


	public void accept(IBirProgramVisitor visitor) {
		visitor.visitPrintAction(this);
	}



	@Override
    public String toString() {
        return new StringBuilder()
                    .append("print(")
                    .append(content_)
                    .append(");")
                    .toString();
    }

}
