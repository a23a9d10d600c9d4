/*
 * A node of the unrolled tree: one step definition plus this occurrence's kind, role under its
 * parent, sub-steps, requisites, parameters, channels, bindings and exception configuration. The
 * unroller fills these in through setters after construction. The sub-step and requisite setters
 * also set each child's parent link, so the tree can be walked both ways.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.ILJStep;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.bir.BirStep;

public class StepInstance implements IStepInstance
{
    private static final long serialVersionUID = 1L;
    private String uid_;
    protected ILJStep step_;
    private StepKind stepKind_;
    private ChildStepType childType_;
    
    protected IStepExceptionConfig stepExConfig_;
    private IStepInstance parent_;
    private IStepInstance preRequisite_;
    private IStepInstance postRequisite_;
    
    protected List<IStepInstance> subSteps_;
    
    /**
     * Stays -1 until setIdx gives the position among the parent's sub-step copies.
     */
    private int index_;
    
    private boolean optional_;
    
    private boolean retractable_;
    
    private List<IChannelInstance> channelInsts_;
    private List<IChannelBindingInstance> channelBindings_;
    
    private List<IConstantBindingInstance> constantBindings_;
    private List<IParameterInstance> parameterInsts_;
    private List<IParameterBindingInstance> parameterBindings_;
    
    /**
     * The unrolled program this instance belongs to, passed at construction.
     */
    private ILJUnrolledProgram ljProgram_;
    
    //Marker specifies the step has been inlined.
    private transient boolean inlined_;
       
    /**
     * Both transient fields are skipped by Java serialization, so after deserialization bir_ is
     * null and inlined_ is false.
     */
    protected transient BirStep bir_;
     
    /**
     * The lists stay null until the unroller sets them, so parameter and binding queries need that
     * to happen first.
     */
    public StepInstance(ILJStep step, ILJUnrolledProgram program)
    {
        step_ = step;
        inlined_ = false;
        optional_ = false;
        retractable_ = false;
        ljProgram_ = program;
        index_ = -1;
    }
    
    public String getUID() {
        return uid_;
    }
    
    public void setUID(String name) {
        uid_ = name;
    }
    
    public String getStepName() {
        return step_.getStepName();
    }
    
    public boolean isOptional() {
        return optional_;
    }
    
    public void setOptional(boolean optional) {
        optional_ = optional;
    }
    
    public boolean isRetractable() {
        return retractable_;
    }
    
    public void setRetractable(boolean retractable) {
        retractable_ = retractable;
    }
    
    public IStepInstance getParent() {
        return parent_;
    }
    
    public void setParent(IStepInstance parent) {
        parent_ = parent;
    }
    
    public IStepInstance getPostRequisite() {
        return postRequisite_;
    }
    
    public void setPostRequisite(IStepInstance postRequisite) {
        // Also makes this instance the requisite's parent; null clears the link without touching
        // the old requisite.
        postRequisite_ = postRequisite;
        if(postRequisite_!=null)
            postRequisite_.setParent(this);
    }
    
    public IStepInstance getPreRequisite() {
        return preRequisite_;
    }
    
    public void setPreRequisite(IStepInstance preRequisite) {
        // Same parent linking as for the postrequisite.
        preRequisite_ = preRequisite;
        if(preRequisite_!=null)
            preRequisite_.setParent(this);
    }

    public ILJStep getStep()
    {
        return step_;
    }    
        
    public ChildStepType getChildType() {
        return childType_;
    }

    public void setChildType(ChildStepType type) {
        childType_ = type;
    }
    
    public List<IStepInstance> getSubSteps()
    {
        return subSteps_;
    }
        
    /**
     * Delegates to the exception configuration, which must be set first.
     */
    public Collection<ExceptionInstance> getAllExceptions() {
        return stepExConfig_.getExceptionCombination().getAllExceptions();
    }

    public boolean throwsException(ExceptionInstance e) {
       
        return this.getAllExceptions().contains(e);
    }
    
    /**
     * isIn and isOut are checked separately, so an in-out parameter appears in both this list and
     * the OUT list.
     */
    public List<IParameterInstance> getINParameters() {
    
        List<IParameterInstance> ins = new ArrayList<IParameterInstance>();
        for(IParameterInstance p : getParameterInsts())
            if(p.isIn()){
                ins.add(p);
            }
      
        return ins;
    }

    public List<IParameterInstance> getOUTParameters() {
        List<IParameterInstance> ins = new ArrayList<IParameterInstance>();
        for(IParameterInstance p : getParameterInsts())
            if(p.isOut())
                ins.add(p);
        
        return ins;
    }
    
    public Collection<IParameterInstance> getParameterInsts() {
        return parameterInsts_;
    }
    
    /**
     * Also drops bindings whose child side is this exact parameter. Bindings in child steps that
     * use it as the parent side are not touched.
     */
    public void removeParameterInst(IParameterInstance pInst) {
        parameterInsts_.remove(pInst);
        
        List<IParameterBindingInstance> toRemove = new ArrayList<IParameterBindingInstance>();
        for(IParameterBindingInstance binding : parameterBindings_)
            if(binding.getDeclarationInChild() == pInst)
                toRemove.add(binding);
        
        parameterBindings_.removeAll(toRemove);
    }

    public void setParameterInsts(List<IParameterInstance> parameters) {
        this.parameterInsts_ = parameters;
    }
    
    /**
     * Linear scan that returns the first name match, or null.
     */
    public IParameterInstance getParameterByName(String name)
    {
        for(IParameterInstance p : this.getParameterInsts())
            if(p.getName().equals(name))
                return p;
        
        return null;
    }

    public List<IParameterBindingInstance> getParameterBindings() {
        return parameterBindings_;
    }
    
    public void setParamaterBindings(List<IParameterBindingInstance> pBindings) {
        parameterBindings_ = pBindings;
    }
    
    /**
     * Passing null only clears the list; children set earlier keep their parent link.
     */
    public void setSubSteps(List<IStepInstance>  subSteps) 
    {
        subSteps_ = subSteps;
        
        if(subSteps_ == null)
            return;
        
        for(IStepInstance sub: subSteps_)
        {
            sub.setParent(this);
        }
    }    
    
    public StepKind getStepKind() 
    {
        return stepKind_;       
    }
    
    public void setStepKind(StepKind stepKind) 
    {
        stepKind_ = stepKind;        
    }
    
    public boolean isLeaf() {
        if(stepKind_ == StepKind.LEAF)
            return true;
        else
            return false;
    }
    
    /**
     * True for any instance whose parent was never set, not only the tree's root.
     */
    public boolean isRoot()
    {
        if(getParent() == null)
            return true;
        else 
            return false;
    }
       
    public IStepExceptionConfig getExceptionConfig() 
    {
        return stepExConfig_;
    }
    
    public void setExceptionConf(IStepExceptionConfig stepExConfig)
    {
       // Links the configuration back to this instance; passing null fails here.
       stepExConfig_ = stepExConfig;
       stepExConfig_.setStepInstance(this);
    }
    
    public int getIndex() {
        return index_;
    }
    
    public void setIdx(int index) {
      index_  = index;
    }
    
    @Override
    public String toString()
    {
        // Null until setUID is called.
        return uid_;        
    }
    
    public List<IChannelBindingInstance> getChannelBindings()
    {
        return channelBindings_;
    }
      
    public void setChannelBinding(List<IChannelBindingInstance> cbs)
    {
        channelBindings_ = cbs;
    }
    
    public List<IChannelInstance> getChannelInsts()
    {
        return channelInsts_;
    }
    
    public void setChannelInsts(List<IChannelInstance> cds)
    {
        channelInsts_ = cds;
    }

    public List<IConstantBindingInstance> getConstantBindings()
    {
        return constantBindings_;
    }
    
    public void setConstantBindings(List<IConstantBindingInstance> cbs)
    {
        constantBindings_ = cbs;
    }
    
    public ILJUnrolledProgram getUnrolledLJProgram()
    {
        return ljProgram_;
    }
    
    public BirStep getBir()
    {
        return bir_;
    }
    
    public void setBir(BirStep bir)
    {
        bir_ = bir;
    }
    
    public boolean isInlined()
    {
        return inlined_;
    }
    
    public void setInlined(boolean inlined)
    {
        inlined_ = inlined;
    }
}
