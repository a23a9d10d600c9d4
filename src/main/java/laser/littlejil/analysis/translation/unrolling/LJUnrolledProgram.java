/*
 * Holds an unrolled program's root step and data structure map and hands out its step and artifact
 * factories. It saves or loads the whole object with Java serialization. The step factory is built
 * with this program and supplies getAllStepInstances. Both factories are transient, so save does
 * not write them.
 */
package laser.littlejil.analysis.translation.unrolling;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

import laser.littlejil.analysis.translation.translation.DataStructureMap;

public class LJUnrolledProgram implements ILJUnrolledProgram {

  private static final long serialVersionUID = 1L;
  
  private IStepInstance rootStepInst_;
  
  private DataStructureMap dataStructureMap_;
  
  /*
   * Factories
   */
  private transient StepInstanceFactory stepInstFactory_ = new StepInstanceFactory(this);
  private transient ArtifactInstanceFactory artifactInstFactory_ = new ArtifactInstanceFactory();

  public IStepInstance getRootStepInstance() {
    return rootStepInst_;
  }

  public void setRootStepInstance(IStepInstance rootStepInst) {
    rootStepInst_ = rootStepInst;
  }
  
  public DataStructureMap getDataStructureMap() {
    return dataStructureMap_;
  }

  public void setDataStructureMap(DataStructureMap dataStructureMap) {
    dataStructureMap_ = dataStructureMap;
  }

  public IStepInstanceFactory getStepInstanceFactory() {
    return stepInstFactory_;
  }

  public ArtifactInstanceFactory getArtifactInstanceFactory() {
    return artifactInstFactory_;
  }

  public Set<IStepInstance> getAllStepInstances() {
    return stepInstFactory_.getAllStepInstances();
  }

  /**
   * Derives the name from the root's UID, so a root UID of 7 gives process_7. The root step must
   * be set first.
   */
  public String getProgramName() {
    return "process_" + rootStepInst_.getUID();
  }
  
 public void save(String fileName) throws IOException{
  	this.save(new File(fileName));
  }
  
  /**
   * Writes this object and everything reachable through its non-transient fields, so the root step
   * graph and the data structure map must be serializable. Try-with-resources closes the file even
   * if writing fails.
   */
  public void save(File file) throws IOException{
	try (ObjectOutputStream out = new ObjectOutputStream (new FileOutputStream (file))) {
	  out.writeObject(this);
	}
  }

  public static ILJUnrolledProgram load(String fileName) throws IOException,
						ClassNotFoundException{
	  return LJUnrolledProgram.load(new File(fileName));
	}

  /**
   * Reads one object and casts it, so a file holding anything other than an ILJUnrolledProgram
   * fails with ClassCastException.
   */
  public static ILJUnrolledProgram load(File file) throws IOException,
						ClassNotFoundException{
	  try (ObjectInputStream inn = new ObjectInputStream(new FileInputStream(file))) {
	    return (ILJUnrolledProgram)inn.readObject();
	  }
	}

}
