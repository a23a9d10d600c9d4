/*
 * Stores the artifact-to-type mapping as flat key/value pairs in one section, the artifact name as
 * key and the type encoded as "boolean" or "range:low:high". load decodes every key into the table
 * and save writes one entry per artifact.
 */
package laser.littlejil.analysis.translation.configuration.xml;

import laser.littlejil.analysis.translation.bir.BooleanType;
import laser.littlejil.analysis.translation.bir.IVariableType;
import laser.littlejil.analysis.translation.bir.RangeType;
import laser.littlejil.analysis.translation.configuration.ArtifactTypeTable;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class ArtifactTypeTableXML implements XMLTags
{

    public static ArtifactTypeTable load( ArtifactTypeTable att, DialogSettings session )
    {

        for ( String artifactName : session.getAllKeys() )
        {
            String type = session.get( artifactName );
            // For example "range:0:3" splits into "range", "0", "3" and becomes RangeType(0, 3).
            // Missing or non-numeric bounds surface as ArrayIndexOutOfBoundsException or
            // NumberFormatException.
            String[] ls = type.split( ":" );
            String typeName = ls[0];
            // Type names other than "boolean" and "range" are skipped, so that artifact gets no
            // type.
            if ( typeName.equals( "boolean" ) )
            {
                att.addArtifactType( artifactName, BooleanType.TYPE );
            }
            else if ( typeName.equals( "range" ) )
            {
                int lowerbound = Integer.parseInt( ls[1] );
                int upperbound = Integer.parseInt( ls[2] );
                att.addArtifactType( artifactName, new RangeType( lowerbound, upperbound ) );
            }
        }

        return att;
    }

    public static void save( ArtifactTypeTable att, DialogSettings session )
    {
        // An empty table writes nothing, but the caller still adds the empty section.
        if ( att.isEmpty() )
        {
            return;
        }

        for ( String artifactName : att.getAllArtifacts() )
        {
            IVariableType type = att.getType( artifactName );
            // Artifacts with no type are not written, so they are absent after reloading.
            if ( type == null )
            {
                continue;
            }

            if ( type instanceof BooleanType )
            {
                session.put( artifactName, "boolean" );
            }
            else
            // RangeType
            {
                // Every type that is not a BooleanType is cast to RangeType, so only these two
                // kinds can be saved.
                RangeType rType = (RangeType) type;
                session.put( artifactName, new StringBuilder( "range:" )
                                .append( rType.getLowerbound() ).append( ":" ).append( rType.getUpperbound() ).toString() );
            }
        }
    }

}
