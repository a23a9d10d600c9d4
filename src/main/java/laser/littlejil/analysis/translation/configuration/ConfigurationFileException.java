/*
 * Unchecked exception for settings that cannot be used. Its constructors pass a message, a cause
 * or both to RuntimeException.
 */
package laser.littlejil.analysis.translation.configuration;

public class ConfigurationFileException extends RuntimeException
{
	private static final long	serialVersionUID	= 1L;

	public ConfigurationFileException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
	public ConfigurationFileException(String message)
	{
		super(message);
	}
	public ConfigurationFileException(Throwable cause)
	{
		super(cause);
	}

}
