/*
 * Holds the name, type name and integer mode that subclasses set; isIn is true for modes 0 and 2,
 * isOut for 1 and 2, so mode 2 is both.
 */
package laser.littlejil.analysis.translation.adapter;

public abstract class AbstractParameterDeclarationAdapter implements IParameterDecl {

  
  protected AbstractParameterDeclarationAdapter(){
  }
  
  public boolean isIn() {
    if(mode_==0 || mode_==2)
      return true;
    return false;
  }

  public boolean isOut() {
    if(mode_==1 || mode_==2)
      return true;
    return false;
  }

  
  public String getName(){
    return name_;
  }
  
  public String getTypeName(){
    return this.typeName_;
  }
  
  public int getMode(){
    return mode_;
  }
  

  
  private static final long serialVersionUID = 1L;
  protected int mode_;
  protected String typeName_;
  protected String name_; 
}
