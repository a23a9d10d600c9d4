/*
 * Stores each step's customized action text under the step name as key. load copies every
 * key/value pair of the section into the table, and save writes one pair per customized step; an
 * empty table writes nothing.
 */
package laser.littlejil.analysis.translation.configuration.xml;

import laser.littlejil.analysis.translation.configuration.CustomizedActionsTable;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class CustomizedActionsTableXML implements XMLTags
{

    public static CustomizedActionsTable load( CustomizedActionsTable cat, DialogSettings session )
    {

        for ( String stepName : session.getAllKeys() )
        {
            cat.addActionsText( stepName, session.get( stepName ) );
        }

        return cat;
    }

    public static void save( CustomizedActionsTable cat, DialogSettings session )
    {
        if ( cat.isEmpty() )
        {
            return;
        }

        for ( String stepName : cat.getAllCustomizedStepNames() )
        {
            String text = cat.getActionTextForStep( stepName );
            session.put( stepName, text );
        }
    }

}
