/*
 * Stores a step bound setting as one integer under the key "default" for the default bound plus
 * one integer per step that has its own bound, keyed by step name. load reads the default first
 * and then every other key as a step bound.
 */
package laser.littlejil.analysis.translation.configuration.xml;

import laser.littlejil.analysis.translation.configuration.IStepBoundInfo;
import laser.littlejil.analysis.translation.configuration.StepBoundInfo;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class StepBoundInfoXML implements XMLTags
{

    public static StepBoundInfo load( StepBoundInfo sbi, DialogSettings session )
    {
        sbi.setDefaultBound( session.getInt( DEFAULT_BOUND ) );
        for ( String key : session.getAllKeys() )
        {
            // The default key shares the key space with step names, so a step named "default"
            // cannot keep its own bound; it is skipped here and collides with the default on save.
            if ( key.equals( DEFAULT_BOUND ) )
            {
                continue;
            }
            sbi.setBound( key, session.getInt( key ) );
        }

        return sbi;
    }

    /**
     * Takes the interface so any IStepBoundInfo can be saved, while load needs the concrete
     * StepBoundInfo to set bounds.
     */
    public static void save( IStepBoundInfo sbi, DialogSettings session )
    {
        session.put( DEFAULT_BOUND, sbi.getDefaultBound() );

        for ( String stepName : sbi.getAllSpecificSteps() )
        {
            session.put( stepName, sbi.getBound( stepName ) );
        }
    }

}
