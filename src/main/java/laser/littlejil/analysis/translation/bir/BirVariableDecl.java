/*
 * Groups variables under one declared name and type and merges their scopes into its own. The
 * first variable fixes the name and type. Each later variable is renamed to match, so several
 * variables share one declaration.
 */
package laser.littlejil.analysis.translation.bir;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.optimization.VariableScopes;

public class BirVariableDecl implements IBirElement
{
  private static final long serialVersionUID = 1L;

  protected transient VariableScopes scopes_;

  private List<BirVariable> variables_;

  private String name_;

  private IVariableType type_;

  public BirVariableDecl(BirVariable var)
  {
    this.type_ = var.getType();
    this.name_ = var.getName();
    variables_ = new ArrayList<BirVariable>();
    variables_.add(var);
    this.scopes_ = new VariableScopes();
    this.scopes_.addScopes(var.getScopes());
  }

  /**
   * Variables are held in a list, so adding the same one twice stores it twice.
   */
  public void addVariable(BirVariable var)
  {
    var.setName(this.name_);
    variables_.add(var);
    this.scopes_.addScopes(var.getScopes());
  }

  public VariableScopes getScopes()
  {
    return this.scopes_;
  }

  public void removeVariable(BirVariable var)
  {
    variables_.remove(var);
  }

  public boolean isEmpty()
  {
    return variables_.isEmpty();
  }

  /**
   * Builds one entry per variable, each starting with "\n -- ". For example, comments a and b give
   * "\n -- a\n -- b", and an empty declaration gives "".
   */
  public String getComments()
  {
    StringBuffer sb = new StringBuffer();
    for (BirVariable v : variables_)
    {
      sb.append("\n -- ");
      sb.append(v.getComments());
    }

    return sb.toString();
  }

  public IVariableType getType()
  {
    return type_;
  }

  public String getName()
  {
    return this.name_;
  }
  
  public void setName(String name)
  {
    this.name_ = name;
  }

  /**
   * True if any variable in the declaration is reserved; an empty declaration gives false.
   */
  public boolean isReserved()
  {
    for (BirVariable v : variables_)
    {
      if (v.isReserved())
      {
        return true;
      }
    }

    return false;
  }

  public void accept(IBirProgramVisitor visitor)
  {
    visitor.visitVariableDecl(this);
  }
  
  @Override
  public String toString()
  {
      return this.getName();
  }
}
