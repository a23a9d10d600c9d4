/*
 * Mutable holder for one translation configuration: the two step-bound infos, the process info,
 * the three tables, the output directory and a BIR variable table. loadFromFile reads a file into
 * a DialogSettings tree and lets TranslationConfigrationXML.load fill this object, and saveToFile
 * goes the other way. The variable table is not read or written by TranslationConfigrationXML, so
 * it exists only in memory and must be set through its setter.
 */
package laser.littlejil.analysis.translation.configuration;

import java.io.IOException;

import laser.littlejil.analysis.translation.bir.IBirVariableTable;
import laser.littlejil.analysis.translation.configuration.xml.TranslationConfigrationXML;
import laser.littlejil.analysis.translation.utils.DialogSettings;

public class TranslationSetting implements ITranslationSetting
{

    protected IStepBoundInfo cardinalityBoundInfo_;

    protected IStepBoundInfo recursionBoundInfo_;

    protected IProcessInfo processInfo_;

    /**
     * Only set through setBirVariableTable; loading or saving a file leaves it unchanged.
     */
    private IBirVariableTable variableTable_;

    protected ArtifactTypeTable artifactTypeTable_;

    protected ParameterConstantTable parameterConstTable_;

    protected CustomizedActionsTable customizedActionsTable_;

    /**
     * Kept as a plain string on the root of the saved file, not in a subsection.
     */
    protected String outputDir_;

    @Override
    public IStepBoundInfo getCardinalityBoundInfo()
    {
        return cardinalityBoundInfo_;
    }

    public void setCardinalityBoundInfo( IStepBoundInfo cardinalityBoundInfo )
    {
        cardinalityBoundInfo_ = cardinalityBoundInfo;
    }

    @Override
    public IProcessInfo getProcessInfo()
    {
        return processInfo_;
    }

    public void setProcessInfo( IProcessInfo processInfo )
    {
        processInfo_ = processInfo;
    }

    @Override
    public IStepBoundInfo getRecursionBoundInfo()
    {
        return recursionBoundInfo_;
    }

    public void setRecursionBoundInfo( IStepBoundInfo recursionBoundInfo )
    {
        recursionBoundInfo_ = recursionBoundInfo;
    }

    @Override
    public ArtifactTypeTable getArtifactTypeTable()
    {
        return artifactTypeTable_;
    }

    public void setArtifactTypeTable( ArtifactTypeTable artifactTypeTable )
    {
        artifactTypeTable_ = artifactTypeTable;
    }

    @Override
    public ParameterConstantTable getParameterConstTable()
    {
        return parameterConstTable_;
    }

    public void setParameterConstTable( ParameterConstantTable parameterConstTable )
    {
        parameterConstTable_ = parameterConstTable;
    }

    @Override
    public CustomizedActionsTable getCustomizedActionsTable()
    {
        return customizedActionsTable_;
    }

    /**
     * @param customizedActionsTable
     *            the customizedActionsTable_ to set
     */
    public void setCustomizedActionsTable( CustomizedActionsTable customizedActionsTable )
    {
        customizedActionsTable_ = customizedActionsTable;
    }

    @Override
    public IBirVariableTable getBirVariableTable()
    {
        return variableTable_;
    }

    public void setBirVariableTable( IBirVariableTable variableTable )
    {
        variableTable_ = variableTable;
    }

    @Override
    public String getOutputDir()
    {
        return outputDir_;
    }

    public void setOutputDir( String dir )
    {
        outputDir_ = dir;
    }

    /**
     * Both step-bound infos, the three tables and the output directory are always replaced. The
     * process info is replaced only when the file has a process section, so an earlier value
     * survives otherwise. Returns this so a new setting can be loaded in one expression.
     */
    public TranslationSetting loadFromFile( String fileName )
    {
        DialogSettings session = new DialogSettings( null );
        try
        {
            session.load( fileName );
        }
        catch ( IOException e )
        {
            // ConfigurationFileException is thrown here without a throws clause, so it is
            // unchecked; callers see I/O failures as this exception.
            throw new ConfigurationFileException( e );
        }

        TranslationConfigrationXML.load( this, session );

        return this;
    }

    public void saveToFile( String fileName )
    {
        DialogSettings session = new DialogSettings( null );
        // The session must be filled before it is written; parts that are null here produce no
        // section in the file.
        TranslationConfigrationXML.save( this, session );
        try
        {
            session.save( fileName );
        }
        catch ( IOException e )
        {
            throw new ConfigurationFileException( e );
        }
    }
}
