/*
 * Holds the process's no-more-alternatives exception declaration in static state that the whole
 * program shares. The setter must run and initializationComplete must be called before
 * getNoMoreAlternativesExceptionDecl or isProcessException is used; otherwise both throw
 * IllegalStateException.
 */
package laser.littlejil.analysis.translation.adapter;

/**
 * The exceptions that the process itself raises, as opposed to those its steps declare.
 */
public class ProcessExceptionDecls {

  private static IExceptionDecl noMoreAlternatives_;
  private static boolean initialized_ = false;

  public static void setNoMoreAlternativesExceptionDecl(IExceptionDecl decl){
    noMoreAlternatives_ = decl;
  }

  public static void initializationComplete(){
    initialized_ = true;
  }

  public static IExceptionDecl getNoMoreAlternativesExceptionDecl(){
    if(!initialized_)
      throw new IllegalStateException("Process exceptions are not initialized");
    return noMoreAlternatives_;
  }

  public static boolean isProcessException(IExceptionDecl exception){
    return getNoMoreAlternativesExceptionDecl().equals(exception);
  }
}
