/*
 * Reads and writes the settings of a process given as a project: project directory name, module
 * name, root step name, Little-JIL version and artifact class paths, in a section marked with type
 * "project". load fills the passed object only when that marker is present and returns null
 * otherwise.
 */
package laser.littlejil.analysis.translation.configuration.xml;

import laser.littlejil.analysis.translation.adapter.LittleJILVersion;
import laser.littlejil.analysis.translation.configuration.LJProcessProjectInfo;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class LJProcessProjectInfoOldXML implements XMLTags
{

    public static LJProcessProjectInfo load( LJProcessProjectInfo ppi, DialogSettings session )
    {

        // Checks the same "type" key that TranslationConfigrationXML reads as PROCESS_TYPE before
        // choosing this loader.
        if ( session.get( TAG_PROPERTY_TYPE ) != null && session.get( TAG_PROPERTY_TYPE ).equals( PROJECT_TYPE ) )
        {

            ppi.setLJProjectName( session.get( PROCESS_PROJECT_DIR_NAME ) );
            ppi.setModuleName( session.get( MODULE_NAME ) );
            ppi.setRootStepName( session.get( ROOT_STEP_NAME ) );
            // The stored version text must be accepted by LittleJILVersion.valueOf, matching what
            // save writes with toString.
            LittleJILVersion version = LittleJILVersion.valueOf( session.get( LITTLE_VERSION ) );
            ppi.setVersion( version );
            String[] exceptionjars = session.getArray( ARTIFACT_CLASSPATHS );

            // Each stored class path is appended to the paths the object already holds.
            for( String j : exceptionjars )
            {
                ppi.addArtifactClassPath( j );
            }

            return ppi;
        }

        return null;
    }

    public static void save( LJProcessProjectInfo ppi, DialogSettings session )
    {

        session.put( TAG_PROPERTY_TYPE, PROJECT_TYPE );
        session.put( PROCESS_PROJECT_DIR_NAME, ppi.getLJProjectName() );
        session.put( MODULE_NAME, ppi.getModuleName() );
        session.put( ROOT_STEP_NAME, ppi.getRootStepName() );

        session.put( LITTLE_VERSION, ppi.getVersion().toString() );
        // The class path list is copied into a String array sized to the list, the form the
        // session stores.
        session.put( ARTIFACT_CLASSPATHS, ppi.getArtifactClassPaths().toArray( new String[ppi.getArtifactClassPaths().size()] ) );
    }

}
