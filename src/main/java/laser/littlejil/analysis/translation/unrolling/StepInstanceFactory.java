/*
 * Creates step instances of an unrolled program and indexes each one three ways: by its source
 * step, in a creation-ordered set, and by a generated UID. Removal and conversion to a leaf both
 * go through removeChildren, which calls remove on the prerequisite, postrequisite, handler steps
 * and substeps. Since remove calls removeChildren in turn, a whole subtree leaves all three
 * indexes together.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser.littlejil.analysis.translation.adapter.ILJStep;
import laser.littlejil.analysis.translation.adapter.StepKind;
import laser.littlejil.analysis.translation.utils.MultipleMap;
import laser.littlejil.analysis.translation.utils.NameUtils;

public class StepInstanceFactory implements IStepInstanceFactory
{
    private MultipleMap<ILJStep, IStepInstance> step2instsMap_ = new MultipleMap<ILJStep, IStepInstance>();

    private Set<IStepInstance> stepInstances_ = new LinkedHashSet<IStepInstance>();

    private Map<String, IStepInstance> uid2InstMap_ = new LinkedHashMap<String, IStepInstance>();

    private LJUnrolledProgram ljProgram_;

    /**
     * The counter only grows, so every UID suffix from this factory is distinct, even after
     * instances are removed.
     */
    private int uidCounter_;

    public StepInstanceFactory(LJUnrolledProgram ljProgram)
    {
        this.ljProgram_ = ljProgram;
        uidCounter_ = 0;
    }

    public IStepInstance create(ILJStep s)
    {
        IStepInstance stepInst = new StepInstance(s, ljProgram_);
        stepInst.setStepKind(s.getStepKind());
        // The UID is the filtered step name plus the counter: step "Do Task" with counter 3 gives
        // "Do_Task_3", and the counter becomes 4.
        stepInst.setUID(NameUtils.filterName(s.getStepName()) + "_" + uidCounter_++);
        step2instsMap_.add(s, stepInst);
        stepInstances_.add(stepInst);
        uid2InstMap_.put(stepInst.getUID(), stepInst);
        return stepInst;
    }

    public Set<IStepInstance> getAllStepInstances()
    {
        return stepInstances_;
    }

    public void remove(IStepInstance stepInst)
    {
        // Null is ignored so that removeChildren can pass an absent prerequisite, postrequisite or
        // handler step without checking.
        if (stepInst == null)
        {
            return;
        }
        step2instsMap_.removeValue(stepInst.getStep(), stepInst);
        stepInstances_.remove(stepInst);
        uid2InstMap_.remove(stepInst.getUID());

        removeChildren(stepInst);
    }

    public void changeToLeaf(IStepInstance stepInst)
    {
        // Children are removed first, while the kind is not yet LEAF, so removeChildren still
        // reaches the substeps. The old configuration's exception combination is then carried into
        // a new leaf configuration, and each exception is pointed back at this instance.
        removeChildren(stepInst);

        ExceptionCombination exceptionCombination =
            stepInst.getExceptionConfig().getExceptionCombination();
        LeafStepExceptionConfig exceptionConfig =
            new LeafStepExceptionConfig(exceptionCombination, stepInst);
        exceptionConfig.computeRethrowExceptions();

        stepInst.setStepKind(StepKind.LEAF);
        stepInst.setExceptionConf(exceptionConfig);
        for (ExceptionInstance exception : exceptionCombination.getAllExceptions())
        {
            exception.setStepInstance(stepInst);
        }
    }

    private void removeChildren(IStepInstance stepInst)
    {
        remove(stepInst.getPreRequisite());
        stepInst.setPreRequisite(null);
        remove(stepInst.getPostRequisite());
        stepInst.setPostRequisite(null);

        for (ExceptionBinding handler : stepInst.getExceptionConfig().getAllExceptionBindings())
        {
            if (handler != null)
                remove(handler.getHandlerStep());
        }
        stepInst.getExceptionConfig().clearHandlerMaps();

        if (!stepInst.isLeaf())
        {
            List<IStepInstance> substeps = stepInst.getSubSteps();
            // The indexed loop walks the live substep list. This is sound because remove touches
            // only the indexes and the child's own children, never this list, which is cleared
            // once afterwards.
            for (int i = 0; i < substeps.size(); i++)
            {
                remove(substeps.get(i));
            }

            substeps.clear();
        }
    }

    public List<IStepInstance> getStepInstances(ILJStep step)
    {
        return step2instsMap_.get(step);
    }

    public IStepInstance getStepInstByUID(String UID)
    {
        return uid2InstMap_.get(UID);
    }

}
