/*
 * Reads and writes the settings of a process given as a single file: file name, Little-JIL version
 * and artifact class paths, in a section marked with type "file". load fills the passed object
 * only when that marker is present and returns null otherwise.
 */
package laser.littlejil.analysis.translation.configuration.xml;

import laser.littlejil.analysis.translation.adapter.LittleJILVersion;
import laser.littlejil.analysis.translation.configuration.LJProcessFileInfo;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class LJProcessFileInfoXML implements XMLTags
{

    public static LJProcessFileInfo load( LJProcessFileInfo pfi, DialogSettings session )
    {

        // TAG_PROPERTY_TYPE and PROCESS_TYPE are both "type", so this tests the same key the
        // caller already dispatched on.
        if ( session.get( TAG_PROPERTY_TYPE ) != null && session.get( TAG_PROPERTY_TYPE ).equals( FILE_TYPE ) )
        {
            // save writes getVersion().toString() and this reads it back with valueOf, so the two
            // must produce and accept the same text.
            LittleJILVersion version = LittleJILVersion.valueOf( session.get( LITTLE_VERSION ) );
            String[] exceptionjars = session.getArray( ARTIFACT_CLASSPATHS );

            pfi.setProcessFileName( session.get( PROCESS_FILE_NAME ) );
            pfi.setVersion( version );
            // Class paths are added to whatever the object already holds, not replacing it.
            for( String j : exceptionjars )
            {
                pfi.addArtifactClassPath( j );
            }

            return pfi;
        }

        return null;
    }

    public static void save( LJProcessFileInfo pfi, DialogSettings session )
    {

        session.put( TAG_PROPERTY_TYPE, FILE_TYPE );
        session.put( PROCESS_FILE_NAME, pfi.getProcessFileName() );
        session.put( LITTLE_VERSION, pfi.getVersion().toString() );
        // The class path list is copied into an array because the session stores string arrays.
        session.put( ARTIFACT_CLASSPATHS, pfi.getArtifactClassPaths().toArray( new String[pfi.getArtifactClassPaths().size()] ) );
    }
}
