/*
 * Refers to a variable by name and carries its type; toString yields only the name, so printed
 * guards and actions show the bare variable.
 */
package laser.littlejil.analysis.translation.bir;

public class BirVarExp implements IBirExp
{
  private static final long serialVersionUID = 1L;
  private String            varName_;

  private IVariableType   varType_;

  public BirVarExp(String varName, IVariableType varType)
  {
    this.varName_ = varName;
    this.varType_ = varType;
  }

  /**
   * Name and type are read once here, so renaming the variable later does not change this
   * expression.
   */
  public BirVarExp(BirVariable var)
  {
    this(var.getName(), var.getType());
  }

  public IVariableType geVarType()
  {
    return this.varType_;
  }

  public void setType(IVariableType type)
  {
    this.varType_ = type;
  }

  public String getVarName()
  {
    return varName_;
  }

  public void setVarName(String varName)
  {
    this.varName_ = varName;
  }

  public void accept(IBirProgramVisitor visitor)
  {
    visitor.visitBirVarExp(this);
  }

  @Override
  public String toString()
  {
    return varName_;
  }

}
