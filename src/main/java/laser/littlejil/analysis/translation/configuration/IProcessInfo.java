/*
 * Describes a process source: its name, how to load it as an ILJProgram, its artifact class paths,
 * and how to compare and copy descriptions.
 */
package laser.littlejil.analysis.translation.configuration;

import java.util.List;

import laser.littlejil.analysis.translation.adapter.ILJProgram;

public interface IProcessInfo
{
	public String getProcessName();
	public ILJProgram getProcess() throws Exception;
	public List<String> getArtifactClassPaths();
	public boolean equals(IProcessInfo other);
	public void copy(IProcessInfo other);
}
