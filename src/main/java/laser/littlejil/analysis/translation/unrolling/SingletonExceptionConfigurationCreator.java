/*
 * Fills a step instance's exception configuration once its sub-steps exist. In each handler map,
 * every exception that can reach it is bound to a handler instance unrolled through the
 * IStepUnroller given at construction. Exceptions with compatible declarations share one binding
 * and so one handler instance, and the configuration then computes its rethrown exceptions.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.IHandlerBinding;
import laser.littlejil.analysis.translation.adapter.StepKind;

public class SingletonExceptionConfigurationCreator extends 
AbstractExceptionConfigurationCreator
{
    private IStepUnroller stepUnroller_;
    
    public SingletonExceptionConfigurationCreator(IStepUnroller stepUnroller)
    {
        stepUnroller_ = stepUnroller;
    }
    
    public void setupExceptionConfiguration(IStepInstance stepInst)
    {    
        createExceptionConfig(stepInst);
        IStepExceptionConfig exConfig = stepInst.getExceptionConfig();
               
        // A parallel step gets one map, under its first sub-step, filled from the sub-steps'
        // combined exceptions. This relies on at least one sub-step, which ProcessUnrolling
        // enforces for non-leaf steps.
        if(stepInst.getStepKind() == StepKind.PARALLEL){            
            //For a parallel step, all sub-steps share the same exception configuration.
            IStepInstance s = stepInst.getSubSteps().get(0);
            ExceptionHandlerMap handlerMap = exConfig.getHandlerMap(s);            
            setupHandlerMap(handlerMap, exConfig.getSubstepsExceptionCombination(), 
                stepInst);
        }
        else if(stepInst.isLeaf() == false)
        {
            //Each sub-step has its own handler map.
            for(IStepInstance s : stepInst.getSubSteps())
            {
                ExceptionHandlerMap handlerMap = exConfig.getHandlerMap(s);
                
                setupHandlerMap(handlerMap, 
                    s.getExceptionConfig().getExceptionCombination(), stepInst);
            }
        }
        
        exConfig.computeRethrowExceptions();
    }
    
    private void setupHandlerMap(ExceptionHandlerMap hMap, ExceptionCombination ec, 
        IStepInstance stepInst)
    {
        // Cleared first, so running it again rebuilds the map instead of adding duplicate entries.
        hMap.clear();
                
        List<ExceptionBinding> bindings = new ArrayList<ExceptionBinding>();

        for(ExceptionInstance be : ec.getAllExceptions())
        {
            ExceptionBinding eb = null;
            
            // The first earlier binding whose declaration is compatible wins, so two exceptions
            // covered by one handler share a single handler instance.
            for(ExceptionBinding eeb : bindings)
                if(be.getExceptionDecl().compatibleWith(eeb.getExceptionDecl()) == true)
                {
                    eb = eeb;
                    break;
                }
            
            if(eb == null)
            {
                IHandlerBinding hb = stepInst.getStep().getHandlerBinding(be.getExceptionDecl());
                
                // unroll returns null for a null handler step; the binding then holds no handler
                // step but keeps the badge and declaration.
                IStepInstance hstep = stepUnroller_.unroll(hb.getHandlerStep());
                if(hstep != null){
                    hstep.setChildType(ChildStepType.HANDLER);
                    hstep.setParent(stepInst);
                }
                                
                eb = new ExceptionBinding(hstep, hb.getCtrlFlowBadge(), hb.getExceptionDecl());
                bindings.add(eb);                
            }
            
            hMap.add(be, eb);
        }
    }
}
