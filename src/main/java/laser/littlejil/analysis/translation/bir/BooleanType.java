/*
 * Boolean type with a single shared instance; only TYPE itself, checked by identity, counts as
 * compatible, and it prints as "boolean".
 */
package laser.littlejil.analysis.translation.bir;

public class BooleanType implements IVariableType
{
  private static final long serialVersionUID = 1L;

  public static final BooleanType TYPE  = new BooleanType();
  
  /**
   * Private, so instances come only from TYPE within this class.
   */
  private BooleanType()
  {
  }

  public boolean compatableWith(IVariableType type)
  {
    if (type == BooleanType.TYPE )
    {
      return true;
    }
    return false;
  }
  
  public void accept(IBirProgramVisitor visitor)
  {
    visitor.visitBooleanType(this);
  }

  @Override
  public String toString()
  {
    return "boolean";
  }
}
