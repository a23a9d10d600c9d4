/*
 * Maps a TranslationSetting to and from a root DialogSettings that holds one subsection per part
 * and the output directory as a plain root key. Each subsection is handled by its matching *XML
 * class, and the process section is routed by its "type" value to the file or project loader. load
 * always builds fresh bound infos and tables, so their getters are non-null afterwards, but sets
 * the process info only when that section exists. save omits sections for parts that are null.
 */
package laser.littlejil.analysis.translation.configuration.xml;

import laser.littlejil.analysis.translation.configuration.ArtifactTypeTable;
import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.CustomizedActionsTable;
import laser.littlejil.analysis.translation.configuration.IProcessInfo;
import laser.littlejil.analysis.translation.configuration.LJProcessFileInfo;
import laser.littlejil.analysis.translation.configuration.LJProcessProjectInfo;
import laser.littlejil.analysis.translation.configuration.ParameterConstantTable;
import laser.littlejil.analysis.translation.configuration.StepBoundInfo;
import laser.littlejil.analysis.translation.configuration.TranslationSetting;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class TranslationConfigrationXML implements XMLTags
{

    public static TranslationSetting load( TranslationSetting setting, DialogSettings session ) throws ConfigurationFileException
    {

        // The two bound sections are passed on without a null check, so a file is expected to
        // contain both.
        DialogSettings s = session.getSection( TAG_CARDINALITY_BOUND );
        StepBoundInfo sbi = new StepBoundInfo();
        StepBoundInfoXML.load( sbi, s );
        setting.setCardinalityBoundInfo( sbi );

        s = session.getSection( TAG_RECURSION_BOUND );
        sbi = new StepBoundInfo();
        StepBoundInfoXML.load( sbi, s );
        setting.setRecursionBoundInfo( sbi );

        s = session.getSection( TAG_PROCESS );
        if ( s != null )
        {
            String pType = s.get( PROCESS_TYPE );
            if ( pType == null )
            {
                // A process section without a type cannot be routed to either loader, so loading
                // stops here.
                throw new ConfigurationFileException( "Little-JIL process type not specified." );
            }

            if ( pType.equals( FILE_TYPE ) )
            {
                LJProcessFileInfo pfi = new LJProcessFileInfo();
                // The loader's null result is ignored because the type was already checked here,
                // so pfi is always filled.
                LJProcessFileInfoXML.load( pfi, s );
                setting.setProcessInfo( pfi );
            }
            else if ( pType.equals( PROJECT_TYPE ) )
            {
                LJProcessProjectInfo ppi = new LJProcessProjectInfo();
                LJProcessProjectInfoOldXML.load( ppi, s );
                setting.setProcessInfo( ppi );
            }
            else
            {
                throw new ConfigurationFileException( "Unknown process type." );
            }
        }

        s = session.getSection( TAG_PARAMETER_CONSTANT );
        // The table is created even when its section is missing, so an old file without it loads
        // as an empty table.
        ParameterConstantTable pct = new ParameterConstantTable();
        if ( s != null )
        {
            ParameterConstantTableXML.load( pct, s );
        }
        setting.setParameterConstTable( pct );

        s = session.getSection( TAG_ARTIFACT_TYPE );
        ArtifactTypeTable att = new ArtifactTypeTable();
        if ( s != null )
        {
            ArtifactTypeTableXML.load( att, s );
        }
        setting.setArtifactTypeTable( att );

        s = session.getSection( TAG_CUSTOMIZED_ACTIONS );
        CustomizedActionsTable cat = new CustomizedActionsTable();
        if ( s != null )
        {
            CustomizedActionsTableXML.load( cat, s );
        }
        setting.setCustomizedActionsTable( cat );

        // Stored as a root key rather than a section; it stays null if the file has none.
        setting.setOutputDir( session.get( TAG_OUTPUT_DIR ) );

        return setting;

    }

    public static void save( TranslationSetting setting, DialogSettings session )
    {
        DialogSettings s;
        // Both bound sections are always written, so both bound infos must be set before saving.
        s = new DialogSettings( TAG_CARDINALITY_BOUND );
        StepBoundInfoXML.save( setting.getCardinalityBoundInfo(), s );
        session.addSection( s );

        s = new DialogSettings( TAG_RECURSION_BOUND );
        StepBoundInfoXML.save( setting.getRecursionBoundInfo(), s );
        session.addSection( s );

        // Without a process info no section is written; loading such a file later leaves the
        // process info untouched.
        if ( setting.getProcessInfo() != null )
        {
            s = new DialogSettings( TAG_PROCESS );
            IProcessInfo pi = setting.getProcessInfo();
            if ( pi instanceof LJProcessFileInfo )
            {
                LJProcessFileInfoXML.save( (LJProcessFileInfo) pi, s );
            }
            else if ( pi instanceof LJProcessProjectInfo )
            {
                LJProcessProjectInfoOldXML.save( (LJProcessProjectInfo) pi, s );
            }
            else
            {
                // Only the file and project kinds have a saver; any other IProcessInfo
                // implementation stops the save.
                throw new ConfigurationFileException( "Unknown process type." );
            }
            session.addSection( s );
        }

        if ( setting.getParameterConstTable() != null )
        {
            s = new DialogSettings( TAG_PARAMETER_CONSTANT );
            ParameterConstantTableXML.save( setting.getParameterConstTable(), s );
            session.addSection( s );
        }

        if ( setting.getArtifactTypeTable() != null )
        {
            s = new DialogSettings( TAG_ARTIFACT_TYPE );
            ArtifactTypeTableXML.save( setting.getArtifactTypeTable(), s );
            session.addSection( s );
        }

        if ( setting.getCustomizedActionsTable() != null )
        {
            s = new DialogSettings( TAG_CUSTOMIZED_ACTIONS );
            CustomizedActionsTableXML.save( setting.getCustomizedActionsTable(), s );
            session.addSection( s );
        }

        // Written last as a plain key on the root, matching where load reads it.
        session.put( TAG_OUTPUT_DIR, setting.getOutputDir() );
    }

}
