/*
 * Stores each parameter constant record as one entry keyed by its UID, with the record's toString
 * text as value. load ignores the keys and rebuilds every record from its value through the String
 * constructor, so that constructor must accept what toString writes.
 */
package laser.littlejil.analysis.translation.configuration.xml;

import laser.littlejil.analysis.translation.configuration.ParameterConstantRecord;
import laser.littlejil.analysis.translation.configuration.ParameterConstantTable;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class ParameterConstantTableXML implements XMLTags
{

    public static ParameterConstantTable load( ParameterConstantTable pct, DialogSettings session )
    {

        for ( String key : session.getAllKeys() )
        {
            pct.addRecord( new ParameterConstantRecord( session.get( key ) ) );
        }

        return pct;
    }

    public static void save( ParameterConstantTable pct, DialogSettings session )
    {
        // An empty table writes no entries, though the caller still adds the section.
        if ( pct.isEmpty() )
        {
            return;
        }

        for ( ParameterConstantRecord record : pct.getConstantRecords() )
        {
            session.put( record.getUID(), record.toString() );
        }
    }

}
