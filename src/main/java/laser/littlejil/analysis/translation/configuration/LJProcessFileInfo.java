/*
 * Describes a process kept in a single file, by file name, Little-JIL version and a list of
 * artifact class paths. For version 1.4, getProcess loads the file through ProgramAdapter.loadJul.
 * Every failure, including an unsupported version, is wrapped in ConfigurationFileException. For
 * version 1.4, getArtifactClassPaths also adds the process file name to the path list. As a
 * result, what equals compares and copy transfers includes that file.
 */
package laser.littlejil.analysis.translation.configuration;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.ILJProgram;
import laser.littlejil.analysis.translation.adapter.LittleJILVersion;
import laser.littlejil.analysis.translation.adapter.lj1_4.ProgramAdapter;
import laser.littlejil.analysis.translation.utils.NameUtils;

public class LJProcessFileInfo implements IProcessInfo
{
	private String processFileName_ = "";
	private LittleJILVersion version_ = LittleJILVersion.LJ_1_4;
	private List<String> artifactClassPaths_ = new ArrayList<String>();
	
	public LJProcessFileInfo()
	{
	}
	
	@Override
	public ILJProgram getProcess()
	{
		ILJProgram ljProgram = null;

		try
		{
			if(version_ == LittleJILVersion.LJ_1_4)
				ljProgram = ProgramAdapter.loadJul(getProcessFileName());
			else
				throw new ConfigurationFileException("Unsupported Little-JIL version");
		}
		catch(Exception e)
		{
			// The unsupported-version exception thrown above is also caught here and rewrapped, so
			// callers see it as the cause of an outer ConfigurationFileException.
			throw new ConfigurationFileException(e);
		}
		
		return ljProgram;
	}
	
	@Override
	public String getProcessName()
	{
		return NameUtils.getBaseName(getProcessFileName());
	}
	
	@Override
	public List<String> getArtifactClassPaths()
	{
		// This getter changes state: for version 1.4 it appends the process file name once. The
		// list it returns is the internal list itself, so callers' changes affect this object.
		if(version_ == LittleJILVersion.LJ_1_4)
		{
			if(!artifactClassPaths_.contains(processFileName_))
				artifactClassPaths_.add(processFileName_);
		}
		return artifactClassPaths_;
	}

	public void addArtifactClassPath(String path)
	{
		if(!artifactClassPaths_.contains(path))
			artifactClassPaths_.add(path);
	}
	
	public void clearArtifactClassPaths()
	{
		artifactClassPaths_.clear();
	}
	
	public void removeArtifactClassPath(String path)
	{
		artifactClassPaths_.remove(path);
	}
	
	public String getProcessFileName()
	{
		return processFileName_;
	}

	public void setProcessFileName(String processFileName)
	{
		this.processFileName_ = processFileName;
	}

	public LittleJILVersion getVersion()
	{
		return version_;
	}

	public void setVersion(LittleJILVersion version)
	{
		this.version_ = version;
	}

	@Override
	public boolean equals(IProcessInfo info) {
		if (!(info instanceof LJProcessFileInfo))
			return false;
		LJProcessFileInfo fInfo = (LJProcessFileInfo) info;
		if (!getProcessFileName().equals(fInfo.getProcessFileName()))
			return false;
		if (this.getVersion() != fInfo.getVersion())
			return false;
		// Paths are compared with containsAll in both directions, so order does not matter. Each
		// getter call also adds that side's process file name first.
		if (!this.getArtifactClassPaths().containsAll(fInfo.getArtifactClassPaths()))
			return false;
		if (!fInfo.getArtifactClassPaths().containsAll(this.getArtifactClassPaths()))
			return false;
		return true;
	}

	@Override
	public void copy(IProcessInfo src) {
		if (!(src instanceof LJProcessFileInfo))
			return;
		LJProcessFileInfo fInfo = (LJProcessFileInfo) src;
		this.setProcessFileName(fInfo.getProcessFileName());
		this.setVersion(fInfo.getVersion());
		// Reading the source's paths adds the source file name to them for version 1.4, so that
		// name arrives here as an ordinary path.
		this.clearArtifactClassPaths();
		for (String p : fInfo.getArtifactClassPaths())
			this.addArtifactClassPath(p);
	}
	@Override
	public String toString() {
		String processFileName = getProcessFileName();
		if (processFileName == null)
			return super.toString();
		return processFileName;
	}

}
