/*
 * Unchecked exception for adaption failures with the four usual constructor forms, so callers need
 * not declare it.
 */
package laser.littlejil.analysis.translation.adapter;

public class AdaptionException extends RuntimeException {
  public AdaptionException(){super();}
  public AdaptionException(String message, Throwable cause){super(message, cause);}
  public AdaptionException(String message){super(message);}
  public AdaptionException(Throwable cause){super(cause);}
  
  private static final long serialVersionUID = 1L;
}
