package laser.littlejil.analysis.translation.unrolling;

import java.util.Stack;

import laser.littlejil.analysis.translation.adapter.ILJStep;

/**
 * The path of step instances from the root to the step being unrolled.
 */
public class Context extends Stack<IStepInstance>
{
    /**
     * Counts the instances on the path that unroll the given step. Steps are compared with
     * equals, since a step may be wrapped anew each time it is reached.
     */
    public int numberOf(ILJStep step)
    {
        int n = 0;
        for(IStepInstance stepInst : this)
            if(step.equals(stepInst.getStep()))
                n++;
        return n;
    }

    private static final long serialVersionUID = 1L;
}
