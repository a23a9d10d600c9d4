/*
 * Describes a variable by its type, name, comment text, reserved flag and the scopes it belongs
 * to. Both constructors leave the name null and the comment empty. The name is set later, for
 * example by BirVariableDecl.addVariable.
 */
package laser.littlejil.analysis.translation.bir;

import java.io.Serializable;

import laser.littlejil.analysis.translation.optimization.IVariableScope;
import laser.littlejil.analysis.translation.optimization.VariableScopes;

public class BirVariable implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Being transient, this field holds null after default deserialization.
   */
  protected transient VariableScopes scopes_;

  protected IVariableType type_;

  protected String        name_;

  protected String        comments_;
  
  /**
   * setReserved only sets this to true and nothing here clears it. BirVariableDecl treats a
   * declaration as reserved when any of its variables is.
   */
  protected boolean       reserved_;

  public BirVariable()
  {
    super();
    this.type_ = null;
    
    this.scopes_ = new VariableScopes();
    this.name_ = null;
    this.reserved_ = false;
    this.comments_ = "";
  }

  public BirVariable(IVariableType type)
  {
    super();
    this.type_ = type;
    this.scopes_ = new VariableScopes();
    this.name_ = null;
    this.reserved_ = false;
    this.comments_ = "";
  }

  public VariableScopes getScopes()
  {
    return scopes_;
  }

  public void addScope(IVariableScope scope)
  {
      scopes_.addScope(scope);
   
  }

  public void addScopes(VariableScopes scopes)
  {
    scopes_.addScopes(scopes);
  }
  
  public void setReserved()
  {
      this.reserved_ = true;
  }
  
  public boolean isReserved()
  {
    return this.reserved_;
  }

  public void setName(String name)
  {
    this.name_ = name;
  }

  public String getName()
  {
    return name_;
  }
  
  public String getComments()
  {
    return this.comments_;
  }
  
  public void setComments(String comments)
  {
    this.comments_ = comments;
  }

  public IVariableType getType()
  {
    return type_;
  }

  public void setType(IVariableType type)
  {
    this.type_ = type;
  }

  /**
   * Returns null until a name has been set.
   */
  @Override
  public String toString()
  {
    return getName();
  }
}
