/*
 * Expands a process definition into a tree of step instances, one node for each occurrence that
 * must be modelled. unroll(program, setting) resets all per-run state and calls unroll(step) on
 * the root. Each unroll(step) call creates an instance and pushes it on the shared context stack.
 * It then resolves the instance's parameters, channels and bindings against itself and the
 * instance below it on the stack, unrolls sub-steps, requisites and exception handlers, and pops.
 * Sub-step copies come from CardinalityAdapter, and recursion ends because a step becomes a leaf
 * once its configured recursion bound is exceeded.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.AdaptionException;
import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.adapter.IChannelBinding;
import laser.littlejil.analysis.translation.adapter.IChannelDecl;
import laser.littlejil.analysis.translation.adapter.IConstantBinding;
import laser.littlejil.analysis.translation.adapter.ILJProgram;
import laser.littlejil.analysis.translation.adapter.ILJStep;
import laser.littlejil.analysis.translation.adapter.IParameterBinding;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.translation.TranslationException;

public class ProcessUnrolling implements IStepUnroller
{
    private ILJProgram ljProgram_;
    private LJUnrolledProgram unrolledProgram_;
    private ITranslationSetting setting_;
    /**
     * Stack of the instances currently being unrolled, innermost last. getParent and
     * exceedRecBound read it, so an instance must be on it while anything that needs it as parent
     * is resolved.
     */
    private Context context_;
    /**
     * Built with this object as its IStepUnroller, so handler steps are unrolled recursively
     * through unroll(step) while the owning step is still on the context.
     */
    private IExceptionConfigurationCreator handlerUnroller_;
    
    public ILJUnrolledProgram unroll(ILJProgram ljProgram, ITranslationSetting setting) throws Exception
    {
        // Every field is reassigned here and all helpers read these shared fields, so one object
        // unrolls one program at a time.
        ljProgram_ = ljProgram;
        setting_ = setting;
        context_ = new Context();
        handlerUnroller_ = new SingletonExceptionConfigurationCreator(this);
        unrolledProgram_ = new LJUnrolledProgram();
        IStepInstance root = unroll(ljProgram_.getRootStep());
        unrolledProgram_.setRootStepInstance(root);
        return unrolledProgram_;
    }
        
    /**
     * The check runs before the new instance is pushed, and the +1 counts that instance. Example:
     * with a bound of 2 and numberOf reporting 2 for the step, 3 > 2, so this occurrence becomes a
     * leaf.
     */
    private boolean exceedRecBound(ILJStep step)
    {
        if(context_.numberOf(step) + 1 > setting_.getRecursionBoundInfo().getBound(step))
            return true;
        else
            return false;
    }
        
    public IStepInstance unroll(ILJStep step) throws TranslationException
    {
        if(step == null)
            return null;
        
        IStepInstance bstep = null;
        
        // The instance is created before the bound check, so a cut-off step still appears in the
        // tree, only with LEAF kind.
        bstep = unrolledProgram_.getStepInstanceFactory().create(step);
        
        //A step past the recursion bound is cut off as a leaf.
        if(exceedRecBound(step) == true)
        {
            bstep.setStepKind(StepKind.LEAF);
        }
        
        try
        {                   
            // Must precede the resolvers: getParent finds this instance on the stack to reach the
            // enclosing one, and everything unrolled below sees this instance as its parent.
            context_.push(bstep);
        
            // Order matters: parameter instances must exist before the parameter, channel and
            // constant bindings look them up by name, and channel instances before channel
            // bindings resolve against them.
            unrollParameterDecls(bstep);
            unrollParameterBindings(bstep);
            unrollChannelDecls(bstep);
            unrollChannelBindings(bstep);            
            unrollConstantBindings(bstep);
                               
            // Leaf steps, including those cut off by the recursion bound, get no sub-steps; this
            // is what stops recursion for steps that contain themselves.
            if(bstep.isLeaf() == false) 
            	bstep.setSubSteps(unrollSubSteps(step));
        
            // Requisites are unrolled while this instance is still on the stack, so their bindings
            // resolve against it.
            bstep.setPreRequisite(unrollPreRequisite(step));
            bstep.setPostRequisite(unrollPostRequisite(step));

            
            // Runs after the sub-steps are set, because the handler maps are keyed by sub-step
            // instances.
            handlerUnroller_.setupExceptionConfiguration(bstep);
          
            context_.pop();
                        
            return bstep;
        }
        catch(AdaptionException e)
        {
            // Adapter failures are rethrown with the name of the step being unrolled.
            throw new TranslationException(e, bstep.getStepName());
        }
    }
    
    /**
     * A step sees new instances for declarations its parent does not already hold, followed by all
     * of the parent's instances. A redeclared channel therefore reuses the parent's instance
     * through that appended list instead of getting a second one. The root has no parent and gets
     * only its own.
     */
    private void unrollChannelDecls(IStepInstance stepInst)
    {
        List<IChannelInstance> chIns = new ArrayList<IChannelInstance>();
        
        IStepInstance parent = getParent(stepInst);
        
        for(IChannelDecl cd: stepInst.getStep().getChanneDecls())
        {      
            IChannelInstance chInstance = findChannelInstance(cd, parent);
            if(chInstance == null)
            {
                chInstance = unrolledProgram_.getArtifactInstanceFactory().
                    newChannelInstance(cd, stepInst);
                
                chIns.add(chInstance);    
            }
        }
                
        // Inherited channels go after the new ones, so lookups by declaration find either.
        if(parent != null)
            chIns.addAll(parent.getChannelInsts());
        
        stepInst.setChannelInsts(chIns);       
    }
    
    /**
     * Each binding ties a parameter of this step, found by name, to a channel visible here,
     * whether its own or inherited. A missing parameter or channel stops unrolling with a
     * RuntimeException that names it.
     */
    private void unrollChannelBindings(IStepInstance stepInst)
    {
        List<IChannelBindingInstance> cbIns = 
            new ArrayList<IChannelBindingInstance>();
               
        for(IChannelBinding cd: stepInst.getStep().getChannelBindings())
        {
            IChannelDecl ch = cd.getChannel();
            ChannelBindingMode mode = cd.getMode();
            IParameterInstance parameter = 
                this.findParameterInstance(cd.getParameter(), stepInst);
                       
            if(parameter == null)
                throw new RuntimeException("Could not find the declaration for " 
                    + cd.getParameter().getName());
            
            IChannelInstance chIn = findChannelInstance(ch, stepInst); 
            
            if(chIn == null)
                throw new RuntimeException("Could not find the declaration for " +
                        ch.getName());
            
            IChannelBindingInstance cbi = new ChannelBindingInstance(parameter,
                chIn, mode);
            
            cbIns.add(cbi);
        }
        
        stepInst.setChannelBinding(cbIns);
    }
  
    /**
     * The parameter is resolved by name on this step's own instances, and the constant string is
     * kept as given.
     */
    private void unrollConstantBindings(IStepInstance stepInst)
    {
        List<IConstantBindingInstance> cbIns = 
            new ArrayList<IConstantBindingInstance>();
               
        for(IConstantBinding cd: stepInst.getStep().getConstantBindings())
        {
            IParameterDecl param = cd.getParameter();
            String constant = cd.getConstant();
            IParameterInstance paramInst = 
                this.findParameterInstance(param, stepInst);
            
            IConstantBindingInstance cb = new ConstantBindingInstance(paramInst, constant);
            
            cbIns.add(cb);
        }
        
        stepInst.setConstantBindings(cbIns);
    }
    
    /**
     * Scans from the top of the stack for this exact instance and returns the entry directly below
     * it. Returns null when the instance is the bottom entry, the root, or is not on the stack.
     */
    private IStepInstance getParent(IStepInstance stepInst)
    {
        for(int i= context_.size() - 1; i>=0; i--)
        {
            if(context_.get(i) == stepInst)
            {
                if(i != 0)
                    return context_.get(i-1);
                else
                    break;
            }            
        }
        
        return null;
    }
    
    private void unrollParameterDecls(IStepInstance stepInst)
    {
        List<IParameterInstance> pIns = new ArrayList<IParameterInstance>();
        
        for(IParameterDecl pd: stepInst.getStep().getParameters())
        {                       
            IParameterInstance pInstance = unrolledProgram_.getArtifactInstanceFactory().
                newParameterInstance(pd, stepInst);            
            pIns.add(pInstance); 
        }
        
        stepInst.setParameterInsts(pIns);
    }
    
    /**
     * The child side resolves on this instance and the parent side on the enclosing one. For the
     * root, getParent gives null, so the parent side is null.
     */
    private void unrollParameterBindings(IStepInstance stepInst)
    {
        List<IParameterBindingInstance> cbIns = new
            ArrayList<IParameterBindingInstance>();
               
        for(IParameterBinding cd: stepInst.getStep().parameterBindings())
        {
            IParameterDecl child = cd.getDeclarationInChild();
            IParameterDecl parent = cd.getDeclarationInParent();
            int mode = cd.getMode();
            IParameterInstance cc = this.findParameterInstance(child, stepInst);
            IParameterInstance pp = this.findParameterInstance(parent, 
                getParent(stepInst));
                       
            IParameterBindingInstance pb = new ParameterBindingInstance(cc, pp, mode);
            
            cbIns.add(pb);
        }
        
        stepInst.setParamaterBindings(cbIns);
    }
    
    /**
     * Matches by parameter name, not by declaration identity; a null instance yields null.
     */
    private IParameterInstance findParameterInstance(IParameterDecl parameterDecl, 
        IStepInstance stepInst)
    {
        if(stepInst == null)
            return null;
        
        return stepInst.getParameterByName(parameterDecl.getName());
    }
    
    /**
     * Compares declarations by identity and scans the instance's list, which also holds inherited
     * channels.
     */
    private IChannelInstance findChannelInstance(IChannelDecl channelDecl, 
        IStepInstance stepInst)
    {
        if(stepInst == null)
            return null;
        
        for(IChannelInstance chIn: stepInst.getChannelInsts())
            if(chIn.getChannelDecl() == channelDecl)
                return chIn;
        
        return null;
    }
    
    /**
     * Works out how many copies of a sub-step to create under a given parent, using the outer
     * setting_ for unbounded steps. The bounds come from the sub-step and are then adjusted by the
     * parent's kind.
     */
    class CardinalityAdapter
    {
        private int lowerBound_;
        private int upperBound_;
       
        public CardinalityAdapter(ILJStep step, ILJStep parent)
        {
            lowerBound_ = step.getLowerBound();
            upperBound_  = step.getUpperBound();
            if(step.isUnbounded())
                upperBound_ = setting_.getCardinalityBoundInfo().getBound(step);  
                        
            // This runs after the unbounded replacement, so a choice parent discards the
            // configured bound too. Example: a choice sub-step with bounds 1..3 gets one copy.
            if(parent.isChoice())
                upperBound_ = lowerBound_; 
                        
            // Try sub-steps must have both bounds in 0..1, otherwise an
            // UnsupportedOperationException names the step.
            if(parent.isTry()){
                if(lowerBound_ < 0 || lowerBound_ > 1)
                    throw new UnsupportedOperationException("Try sub-step, \"" + 
                        step.getStepName() + "\", must have a lower bound of 0 or 1.");
                
                if(upperBound_ < 0 || upperBound_ > 1)
                    throw new UnsupportedOperationException("Try sub-step, \"" + 
                        step.getStepName() + "\", must have an upper bound of 0 or 1.");
            }
        }
        
        /**
         * The index starts at 1, and copies past the lower bound are optional. Example: with
         * bounds 2..4, copies 1 and 2 are required and 3 and 4 optional; a lower bound of 0 makes
         * every copy optional.
         */
        public boolean isOptional(int idx)
        {
            if(idx > lowerBound_)
                return true;
            else
                return false;
        }
        
        public int getLowerBound() {
            return lowerBound_;
        }
               
        public int getUpperBound() {
            return upperBound_;
        }
    }
    
    /**
     * Each sub-step is unrolled once per copy up to its upper bound, each through its own unroll
     * call, and null entries are skipped. Example: sub-steps A (1..2) and B (1..1) give A at index
     * 0, A at index 1 (optional) and B at index 2.
     */
    private List<IStepInstance> unrollSubSteps(ILJStep step) throws TranslationException
    {
        List<IStepInstance> subs = new ArrayList<IStepInstance>();
        List<ILJStep> sbs = step.substeps();
        
        int idx = 0;
                
        for(ILJStep ss : sbs)
        {
            if(ss == null)
                continue;  
            
            CardinalityAdapter cardinality = new CardinalityAdapter(ss, step);
            
            // An upper bound of 0 contributes no copies.
            for(int j =1; j <= cardinality.getUpperBound(); j++)
            {
                IStepInstance bs = unroll(ss);
                bs.setChildType(ChildStepType.SUBSTEP);
                
                if(cardinality.isOptional(j))
                {
                    bs.setOptional(true); 
                }      
                
                // Every copy under a parallel or choice parent is marked retractable.
                if(step.isParallel() || step.isChoice())
                    bs.setRetractable(true);
                              
                subs.add(bs);
                
                // The index runs across all copies of all sub-steps, not within one sub-step.
                bs.setIdx(idx);    
                
                idx++;
            }           
        }
        
        // Only non-leaf steps reach here, so if every sub-step was null or had an upper bound of
        // 0, translation fails.
        if(subs.size()==0)
            throw new TranslationException("Non-leaf step \"" +
                    step.getStepName() + "\" does not have sub-steps");        
         
        return subs;
    }
    
    /**
     * Unrolled under the current step's context; setPostRequisite on the instance then links its
     * parent.
     */
    private IStepInstance unrollPostRequisite(ILJStep step) throws TranslationException
    {
        ILJStep rb = step.getPostrequisite();
        if(rb == null)
            return null;
       
        IStepInstance brs = unroll(rb);
        brs.setChildType(ChildStepType.POSTREQUISITE);
            
        return brs;
    }
    
    /**
     * Same as the postrequisite path; setPreRequisite links the parent.
     */
    private IStepInstance unrollPreRequisite(ILJStep step) throws TranslationException
    {
        ILJStep rb = step.getPrerequisite();
        if(rb == null)
            return null;
       
        IStepInstance brs = unroll(rb);
        brs.setChildType(ChildStepType.PREREQUISITE);
        
        return brs;            
    }    
}
