/*
 * Builds the retract test for a sub-step of a parallel step: one location that checks whether any
 * sibling sub-step has raised an exception. If one has, the step goes to Retracted, through
 * channel binding actions when there are any; if none has, it falls through to NEXT. When the
 * siblings declare no exceptions at all, the location goes straight to NEXT.
 */
package laser.littlejil.analysis.translation.translation;

import java.util.List;

import laser.littlejil.analysis.translation.bir.BinaryExp;
import laser.littlejil.analysis.translation.bir.BirBlock;
import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLabelType;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.BirVarExp;
import laser.littlejil.analysis.translation.bir.BirVariable;
import laser.littlejil.analysis.translation.bir.IBirExp;
import laser.littlejil.analysis.translation.bir.LiteralExp;
import laser.littlejil.analysis.translation.bir.UnryExp;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;

public class ParallelSubRetractedActionBuilder extends RetractedActionBuilder {

    public ParallelSubRetractedActionBuilder()
    {
    }
    
    public BirBlock build() {
        BirBlock retractActions = new BirBlock();
        
		BirLocation loc = new BirLocation( new BirLabel(stepInst_.getUID(), BirLabelType.TEST_RETRACT) );
		
		IBirExp guard = getGuard( stepInst_.getParent(), stepInst_ );
		// Identity compare works because getGuard returns the shared LiteralExp.TRUE when no
		// sibling has exceptions.
		if( guard == LiteralExp.TRUE ) {
			loc.addTransition(new BirTransition( BirBlock.NEXT, true));
		}
		else {
		    BirBlock channelBindActions = this.buildChannelBindingActions();
		    if( channelBindActions.isEmpty() ) {
				loc.addTransition( new BirTransition( guard, null, birStep_.getRetracted() ) );
		    }
		    else {
				loc.addTransition( new BirTransition( guard, null, channelBindActions.getEntry() ) );
				// The channel binding block runs first and its exit then leads to Retracted.
				channelBindActions.setTarget( birStep_.getRetracted() );
		    }
		    
			// The complement of the guard lets the sub-step go on when no sibling has raised an
			// exception.
			loc.addTransition( new BirTransition( new UnryExp( UnryExp.NOT, guard ), null, BirBlock.NEXT ) );
		}

		retractActions.append( loc );

        return retractActions;
    }

	/**
	 * Combines the exception variables of all siblings except sub itself, which is matched by
	 * identity. They are joined with OR, left-nested in sibling order. Returns LiteralExp.TRUE
	 * when there are none.
	 */
	private IBirExp getGuard(IStepInstance parent, IStepInstance sub) {
	    IBirExp guard = null;
	
	    List<IStepInstance> subSteps = parent.getSubSteps();
	    for (int i = 0; i < subSteps.size(); i++) {
			IStepInstance si = subSteps.get( i );
			// Compared by identity, so only this exact instance is skipped.
			if( si == sub ) {
			    continue;
			}
			
            for( ExceptionInstance be : si.getAllExceptions() ) {
            	BirVariable exceptionVar = dataStructureMap_.getExceptionVariable( be );
        	    if( guard == null ) {
        	        guard = new BirVarExp( exceptionVar );
        	    }
        	    else {
        		    guard = new BinaryExp(BinaryExp.OR, guard, new BirVarExp( exceptionVar ));
        	    }
            }
	    }
	    
	    if( guard == null ) {
	        guard = LiteralExp.TRUE;
	    }
	    
		return guard;
	}
}
