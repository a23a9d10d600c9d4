/*
 * Unchecked exception for translation failures whose message can name the step being translated.
 * The context comes from two of the constructors or later from setContext. getMessage always adds
 * the prefix "Translation Error: " and, when a context exists, appends it; e.g. message "bad" with
 * context "S" reads Translation Error: bad, a newline, then when translating step "S".
 */
package laser.littlejil.analysis.translation.translation;

/**
 * Exception thrown during step translation.
 */

public class TranslationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private String context_;

	public TranslationException() {
	}

	public TranslationException(String message) {
		super(message);
	}

	public TranslationException(String message, String context) {
		super(message);
		context_ = context;
	}

	public TranslationException(String message, Throwable cause) {
		super(message, cause);
	}

	public TranslationException(Throwable cause) {
		super(cause);
	}

	public TranslationException(Throwable cause, String context) {
		super(cause);
		context_ = context;
	}

	public void setContext(String context) {
		context_ = context;
	}

	@Override
	public String getMessage() {
		// After the no-arg constructor super.getMessage() is null, and StringBuilder appends the
		// text "null".
		if (context_ != null) {
			return new StringBuilder("Translation Error: ").append(
					super.getMessage()).append("\n when translating step \"")
					.append(context_).append("\"").toString();
		} else {
			return new StringBuilder("Translation Error: ").append(
					super.getMessage()).toString();
		}
	}
}
