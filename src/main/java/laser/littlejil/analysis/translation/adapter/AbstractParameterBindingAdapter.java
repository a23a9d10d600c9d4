/*
 * Links a child's parameter declaration to its parent's and decodes the integer mode: 0 passes in
 * only, 1 passes out only, 2 both, and any other value neither.
 */
package laser.littlejil.analysis.translation.adapter;

public abstract class AbstractParameterBindingAdapter implements IParameterBinding {

  public IParameterDecl getDeclarationInChild(){
    return declInChild_;
  }
  
  public IParameterDecl getDeclarationInParent(){
    return declInParent_;
  }
  
  public boolean isPassedIn() {
    if(mode_==2 || mode_==0)
      return true;
    
    return false;
  }

  public boolean isPassedOut() {
    if(mode_==2 || mode_==1)
      return true;
    
    return false;
  }
  
  public int getMode(){
    return mode_;
  }
  
  private static final long serialVersionUID = 1L;
  
  protected int mode_;
  
  protected IParameterDecl declInParent_;
  protected IParameterDecl declInChild_;
}
