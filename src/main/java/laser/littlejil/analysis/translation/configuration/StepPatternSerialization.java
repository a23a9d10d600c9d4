/*
 * Converts between the colon-separated text form of a step pattern and a StepPattern chain of
 * StepPatternNode objects. parse splits the text on ":" and hands each token to parseNode, which
 * reads a step name, an optional child type and an optional index written in square brackets. Each
 * parsed node is put in front of the chain, so the last token becomes the root and the next links
 * run back toward earlier tokens. toString walks the chain from the root and inserts at the front
 * of its buffer, which brings the text back to its original order.
 */
package laser.littlejil.analysis.translation.configuration;

import java.util.StringTokenizer;

import laser.littlejil.analysis.translation.unrolling.ChildStepType;

public class StepPatternSerialization
{

    public static final String DELIMITER = ":";

    /**
     * Splits on "][" or on a single bracket, so "step[T][2]" gives "step", "T", "2". The closing
     * "]" yields a trailing empty string, which String.split drops.
     */
    public static final String DILIM_PATTERN = "\\]\\[|[\\]\\[]";

    // parse a string to StepPattern
    public static StepPattern parse( String string ) throws ConfigurationFileException
    {
        StepPattern pattern = new StepPattern();

        // StringTokenizer skips empty tokens, so "a::b" yields two nodes and an empty string adds
        // no nodes.
        StringTokenizer parser = new StringTokenizer( string, DELIMITER );
        while ( parser.hasMoreElements() )
        {
            StepPatternNode node = parseNode( parser.nextToken() );
            // Prepending means that for "a:b" node a is the root first, then b becomes the root
            // with next pointing to a.
            node.setNext( pattern.getRootNode() );
            pattern.setRootNode( node );
        }

        return pattern;
    }

    public static StepPatternNode parseNode( String string ) throws ConfigurationFileException
    {
        String[] parts = string.split( DILIM_PATTERN );

        // More than three parts is rejected, for example "s[T][1][2]" splits into four.
        if ( parts.length > 3 )
        {
            throw new ConfigurationFileException( string );
        }

        String stepName = getStepName( parts );
        ChildStepType subType = getChildType( parts );
        int idx = getIndex( parts );

        StepPatternNode sn = new StepPatternNode( stepName, subType, idx );
        return sn;
    }

    private static String getStepName( String[] parts ) throws ConfigurationFileException
    {
        // The first part is empty when a token starts with a bracket, as in "[T]", which splits to
        // "" and "T".
        if ( parts[0].equals( "" ) )
        {
            throw new ConfigurationFileException( "Step name should not be empty" );
        }
        return parts[0];
    }

    private static ChildStepType getChildType( String[] parts ) throws ConfigurationFileException
    {
        // A bare step name carries no type, so it matches any child type.
        if ( parts.length < 2 )
        {
            return ChildStepType.ANYTYPE;
        }

        ChildStepType type = ChildStepType.valueOf( parts[1] );
        if ( type != null )
        {
            return type;
        }
        else
        {
            throw new ConfigurationFileException( "Unknow ChildType" );

        }
    }

    private static int getIndex( String[] parts ) throws ConfigurationFileException
    {
        // Without a third part the node matches any index; with one, a non-numeric value is
        // reported as a ConfigurationFileException rather than a NumberFormatException.
        if ( parts.length < 3 )
        {
            return StepPatternNode.ANYINDEX;
        }
        else
        {
            try
            {
                int idx = Integer.parseInt( parts[2] );
                return idx;
            }
            catch ( NumberFormatException e )
            {
                throw new ConfigurationFileException( "Incorrect Index" );
            }
        }
    }

    public static String toString( StepPattern pattern )
    {
        StringBuffer toReturn = new StringBuffer();
        // Each node is inserted at position 0 with a delimiter after it, so root b with next a
        // gives "a:b:" before the final trim.
        for ( StepPatternNode n = pattern.getRootNode(); n != null; n = n.getNext() )
        {
            toReturn.insert( 0, DELIMITER );
            toReturn.insert( 0, toString( n ) );
        }

        String ret = toReturn.toString();
        // An empty chain gives an empty string; otherwise the trailing delimiter is cut off.
        if ( ret.length() > 0 )
        {
            ret = ret.substring( 0, ret.length() - 1 );
        }
        return ret;
    }

    /**
     * ANYINDEX is left out, and ANYTYPE too unless an index follows, so parse restores them as its
     * defaults.
     */
    public static String toString( StepPatternNode node )
    {
        StringBuffer toReturn = new StringBuffer();

        toReturn.append( node.getStepName() );

        // add child type, also when only the index is fixed, since parse reads the second part as
        // the type
        if ( node.getChildType() != ChildStepType.ANYTYPE || node.getIndex() != StepPatternNode.ANYINDEX )
        {
            toReturn.append( '[' );
            toReturn.append( node.getChildType() );
            toReturn.append( ']' );
        }

        // add index
        if ( node.getIndex() != StepPatternNode.ANYINDEX )
        {
            toReturn.append( '[' );
            toReturn.append( node.getIndex() );
            toReturn.append( ']' );
        }

        return toReturn.toString();
    }

}
