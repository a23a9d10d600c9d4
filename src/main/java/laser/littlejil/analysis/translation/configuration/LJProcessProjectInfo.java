/*
 * Describes a process kept in a project, by project name, module name and root step name, plus a
 * Little-JIL version and a list of artifact class paths. For version 1.4, getProcess passes the
 * three names to ProgramAdapter.loadLjx. Any other version throws ConfigurationFileException,
 * while exceptions from loadLjx propagate unwrapped. equals and copy cover all five properties,
 * and the path lists are compared with containsAll in both directions.
 */
package laser.littlejil.analysis.translation.configuration;

import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.ILJProgram;
import laser.littlejil.analysis.translation.adapter.LittleJILVersion;
import laser.littlejil.analysis.translation.adapter.lj1_4.ProgramAdapter;

public class LJProcessProjectInfo implements IProcessInfo {
	private String ljProjectName_ = "";
	private String moduleName_ = "";
	private String rootStepName_ = "";
	private List<String> exceptionClassPaths_; //exception artifact resources
	private LittleJILVersion version_ = LittleJILVersion.LJ_1_4;

	public LJProcessProjectInfo() {
		exceptionClassPaths_ = new ArrayList<String>();
	}

	@Override
	public ILJProgram getProcess() throws Exception {
		if (version_ == LittleJILVersion.LJ_1_4) {
			ILJProgram pw = ProgramAdapter.loadLjx(getLJProjectName(), getModuleName(), getRootStepName());
			return pw;
		} else
			throw new ConfigurationFileException("Unsupported version: " + version_);
	}

	public String getLJProjectName() {
		return ljProjectName_;
	}

	public void setLJProjectName(String projectDirName) {
		this.ljProjectName_ = projectDirName;
	}

	@Override
	public String getProcessName() {
		// The name is the module name up to its first dot, e.g. "Review.ljx" gives "Review".
		// Without a dot, indexOf returns -1 and substring throws StringIndexOutOfBoundsException;
		// this includes the default empty module name.
		return moduleName_.substring(0, moduleName_.indexOf('.'));
	}

	public String getModuleName() {
		return moduleName_;
	}

	public void setModuleName(String moduleName) {
		this.moduleName_ = moduleName;
	}

	public String getRootStepName() {
		return rootStepName_;
	}

	public void setRootStepName(String rootStepName) {
		this.rootStepName_ = rootStepName;
	}

	public LittleJILVersion getVersion() {
		return version_;
	}

	public void setVersion(LittleJILVersion version) {
		this.version_ = version;
	}

	@Override
	public List<String> getArtifactClassPaths() {
		return exceptionClassPaths_;
	}

	public void addArtifactClassPath(String path) {
		// Unlike the file-based description, this adds a path even if it is already present.
		// getArtifactClassPaths returns this same internal list.
		exceptionClassPaths_.add(path);
	}

	public void clearArtifactClassPaths() {
		exceptionClassPaths_.clear();
	}

	public void removeExceptionClassPath(String path) {
		exceptionClassPaths_.remove(path);
	}

	@Override
	public void copy(IProcessInfo src) {
		// A source of any other IProcessInfo type is ignored and leaves this object unchanged.
		if (!(src instanceof LJProcessProjectInfo))
			return;
		LJProcessProjectInfo fInfo = (LJProcessProjectInfo) src;
		this.setLJProjectName(fInfo.getLJProjectName());
		this.setModuleName(fInfo.getModuleName());
		this.setRootStepName(fInfo.getRootStepName());
		this.setVersion(fInfo.getVersion());
		// Clearing first makes the copy replace the path list instead of merging into it.
		this.clearArtifactClassPaths();
		for (String s : src.getArtifactClassPaths()) {
			this.addArtifactClassPath(s);
		}
	}

	@Override
	public boolean equals(IProcessInfo info) {
		if (!(info instanceof LJProcessProjectInfo))
			return false;
		LJProcessProjectInfo pInfo = (LJProcessProjectInfo) info;
		if (!this.getLJProjectName().equals(pInfo.getLJProjectName()))
			return false;
		if (!this.getModuleName().equals(pInfo.getModuleName()))
			return false;
		if (!this.getRootStepName().equals(pInfo.getRootStepName()))
			return false;
		if (this.getVersion() != pInfo.getVersion())
			return false;
		// Because containsAll runs both ways, lists with the same elements in another order, or
		// with different duplicate counts, count as equal.
		if (!this.getArtifactClassPaths().containsAll(pInfo.getArtifactClassPaths()) || 
				!pInfo.getArtifactClassPaths().containsAll(this.getArtifactClassPaths()))
			return false;
		return true;
	}
}
