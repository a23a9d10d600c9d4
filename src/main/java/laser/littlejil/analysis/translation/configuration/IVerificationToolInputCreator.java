/*
 * Writes input for a verification tool from two unrolled programs and a BirProgram, and names the
 * tool's configuration file.
 */
package laser.littlejil.analysis.translation.configuration;

import laser.littlejil.analysis.translation.bir.BirProgram;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;

public interface IVerificationToolInputCreator
{
	public void create(ILJUnrolledProgram ljProgram, ILJUnrolledProgram unrolledProgram, BirProgram birProgram) throws Exception;
	public String getConfigFileName();
}
