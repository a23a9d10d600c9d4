/*
 * Logging contract with severities INFO 0, WARNING 1 and ERROR 2.
 */
package laser.littlejil.analysis.translation;

public interface ILJAnalysisLogger {
  public final int INFO = 0;
  public final int WARNING = 1;
  public final int ERROR = 2;
  
  public void log(int severity, String message, Throwable e);
}
