/*
 * Holds the exception data of one step instance: the exceptions it may throw and one handler map
 * per sub-step instance, with lookups across all maps. The step instance is linked back through
 * setStepInstance, and subclasses supply clone.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class StepExceptionConfig implements IStepExceptionConfig
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Back-reference to the owning instance, reset by StepInstance.setExceptionConf.
     */
    protected IStepInstance stepInstance_;
    
    /**
     * Starts empty; filling it is left to other code.
     */
    protected ExceptionCombination exceptionCombination_;
    
    /**
     * Keyed by sub-step instance; StepInstance does not override equals or hashCode, so keys match
     * by identity.
     */
    protected HashMap<IStepInstance, ExceptionHandlerMap> handlerMaps_;
    
    public StepExceptionConfig(IStepInstance stepInst)
    {
        stepInstance_ = stepInst;
        exceptionCombination_ = new ExceptionCombination();
        handlerMaps_ = new HashMap<IStepInstance, ExceptionHandlerMap>();
    }
        
    public void clearHandlerMaps()
    {
        if(handlerMaps_!=null)
            handlerMaps_.clear();
    }
    
    public void removeHandlerMap(IStepInstance stepInst)
    {
        if(handlerMaps_!=null)
            handlerMaps_.remove(stepInst);
    }
    
    public void setHandlerMap(IStepInstance stepInst, ExceptionHandlerMap handlerMap)
    {
        handlerMaps_.put(stepInst, handlerMap);
    }
    
    public ExceptionHandlerMap getHandlerMap(IStepInstance stepInst)
    {
        if(handlerMaps_!=null)
            return handlerMaps_.get(stepInst);
        else
            return null;
    }
    
    public Collection<ExceptionHandlerMap> getAllHandlerMaps()
    {
        return handlerMaps_.values();
    }
    
    //Some step can have multiple substeps. This method returns all possible 
    //ExceptionInstance objects forming a step instance could throw.
    public ExceptionCombination getExceptionCombination()
    {
        return exceptionCombination_;
    }
    
    /**
     * Checks membership in this step's own combination only.
     */
    public boolean throwsException(ExceptionInstance ex)
    {
        return exceptionCombination_.contains(ex);
    }
    
    /**
     * Returns the first binding whose handler is the same object, or null if no map binds that
     * handler.
     */
    public ExceptionBinding  getExcpetionBindingByHandlerStep(IStepInstance handler)
    {
        List<ExceptionBinding> ebs = getAllExceptionBindings();
        
        for(int i =0; i< ebs.size(); i++)
        {
            ExceptionBinding eb = ebs.get(i);
            
            IStepInstance h = eb.getHandlerStep();
            
            if(h == handler)
                return eb;
        }
        
        return null;
    }
    
    /**
     * Builds a new list on each call, so changing it leaves the maps alone; the order across maps
     * follows HashMap iteration and is not defined.
     */
    public List<ExceptionBinding> getAllExceptionBindings()
    {
        List<ExceptionBinding> allBindings = new ArrayList<ExceptionBinding>();
        
        if(handlerMaps_!=null){  
            for(ExceptionHandlerMap handlerMap : handlerMaps_.values())
                allBindings.addAll(handlerMap.getAllExceptionBindings());
                   
            return allBindings;
        }           
        else
        {
            return allBindings;
        }
    }
    
    public void setStepInstance(IStepInstance stepInst)
    {
        stepInstance_ = stepInst;
    }
    
    @Override
    public abstract IStepExceptionConfig clone();
}
