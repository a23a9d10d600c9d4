/*
 * Turns a process into a BIR program through a fixed pipeline. translate() unrolls the process,
 * runs each registered optimization in the order it was added, allocates variables, builds and
 * prunes the BIR program, attaches predicates, and then hands the results to the input creator.
 * Subclasses supply the variable allocator, related-step identifier, predicate collector and input
 * creator through the protected setters, normally inside init; all four must be set before
 * translate runs. dumpIR and the getters read ljProgram_ and birProgram_, which stay null until
 * translate has reached those steps.
 */
package laser.littlejil.analysis.translation;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import laser.littlejil.analysis.translation.adapter.ILJProgram;
import laser.littlejil.analysis.translation.bir.BirPredicateCollection;
import laser.littlejil.analysis.translation.bir.BirProgram;
import laser.littlejil.analysis.translation.configuration.IPredicateCollector;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.configuration.IVerificationToolInputCreator;
import laser.littlejil.analysis.translation.optimization.IOptimization;
import laser.littlejil.analysis.translation.optimization.IRelatedStepIdentifier;
import laser.littlejil.analysis.translation.translation.IBirVariableAllocator;
import laser.littlejil.analysis.translation.translation.ProcessTranslator;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgramDotPrinter;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgramTextPrinter;
import laser.littlejil.analysis.translation.unrolling.ProcessUnrolling;

public abstract class AbstractLittleJil2BirTranslator {
    
  	/**
  	 * init runs last, so it sees translationSetting_ and an empty optimization list; fields
  	 * declared in a subclass are not yet initialized while it runs.
  	 */
  	public AbstractLittleJil2BirTranslator(ITranslationSetting setting){
  	  translationSetting_ = setting;
  	  optimizations_ = new ArrayList<IOptimization>();
  	  init(setting);
	}
  	
  	
	protected void setBirVariableAllocator(IBirVariableAllocator variableAllocator_){
	  this.variableAllocator_ = variableAllocator_;
	}
	
	public IVerificationToolInputCreator getInputCreator(){
      return inputCreator_;
	}
	  
	protected void setInputCreator(IVerificationToolInputCreator inputCreator){
      inputCreator_ = inputCreator;
	}

	  
	protected void setPredicateCollector(IPredicateCollector predicateCollector) {
      predicateCollector_ = predicateCollector;
	}

  
	protected void setRelatedStepIdentifier(IRelatedStepIdentifier relatedStepIdentifier_) {
      this.relatedStepIdentifier_ = relatedStepIdentifier_;
	}

  
	public ITranslationSetting getTranslationSetting(){
	  return translationSetting_;
	}
  
  
	  
	protected ITranslationSetting translationSetting_;
	protected IPredicateCollector predicateCollector_;
	protected IRelatedStepIdentifier relatedStepIdentifier_;
	protected IVerificationToolInputCreator inputCreator_;
	
	/**
	 * Applied in list order by optimize, each one changing ljProgram_ in place.
	 */
	protected List<IOptimization> optimizations_;
	
    protected IBirVariableAllocator variableAllocator_;
	
    /**
     * ljProgram_ is rewritten by the optimizations, while unoptimizedProgram_ is the copy reloaded
     * in unroll before any optimization ran.
     */
    protected ILJUnrolledProgram ljProgram_;
    protected ILJUnrolledProgram unoptimizedProgram_;
    
    protected BirProgram birProgram_;
    
    
/**
 * Custom initialization happens here
 * @param setting
 */
public abstract void init(ITranslationSetting setting);
	  
	
public void addOptimization(IOptimization opt){
  this.optimizations_.add(opt);
}

private void allocateVars(){
  variableAllocator_.performAllocation(ljProgram_);
}

protected void optimize(){
  for(int i=0;i<optimizations_.size();i++)
    optimizations_.get(i).perform(ljProgram_);
}
	  

/**
 * The related steps are identified on the freshly unrolled program, before any optimization
 * changes it; the cast below requires the unrolled program to be an LJUnrolledProgram.
 */
protected void unroll() throws Exception{
  ILJProgram program = translationSetting_.getProcessInfo().getProcess();
  ProcessUnrolling procUnrolling = new ProcessUnrolling();
  ljProgram_ = procUnrolling.unroll(program, translationSetting_);
  relatedStepIdentifier_.parse(ljProgram_);
  
  // A save/load round trip through a temp file gives an independent copy. An I/O failure is logged
  // and stops the translation.
  try{
    // keep a separate copy of the program before optimization
    File temp = File.createTempFile("unoptimized", ".ulj");
	// Deletion is deferred to JVM exit because load reads the file right after save.
	temp.deleteOnExit();
	((LJUnrolledProgram) ljProgram_).save(temp);
	unoptimizedProgram_ = LJUnrolledProgram.load(temp);
  }catch(IOException e){
	LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.ERROR, "Failed to save unoptimized process", e);
	throw e;
  }
}

/**
 * Order matters: allocation must see the optimized program, transform needs the allocator's data
 * structure map, and saveOutputs needs birProgram_.
 */
public void translate() throws Exception{
  LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.INFO, "Translation started", null);
  unroll();
  optimize();
  allocateVars();
  transform();
  saveOutputs();
  LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.INFO, "Translation completed", null);
}

/**
 * Writes the dot graph to fileName and the text form to fileName plus ".txt", for example out.dot
 * and out.dot.txt; ljProgram_ must already be set by unroll.
 */
public void dumpIR(String fileName) throws Exception{
  LJUnrolledProgramDotPrinter dotPrinter = new LJUnrolledProgramDotPrinter();
  dotPrinter.toDot(ljProgram_, new PrintWriter(fileName));
  LJUnrolledProgramTextPrinter textPrinter = new LJUnrolledProgramTextPrinter();
  textPrinter.print(ljProgram_, fileName + ".txt");
}

/**
 * An empty predicate collection only logs a warning; it is still set on the BIR program.
 */
protected void transform() throws Exception{
  ProcessTranslator procTranslator = new ProcessTranslator(ljProgram_,
            translationSetting_.getCustomizedActionsTable(), variableAllocator_.getDataStructureMap() );
  procTranslator.translate();
  birProgram_ = procTranslator.getBirProgram();
    
  birProgram_.prune();
    
  // predicates
  BirPredicateCollection predicates = predicateCollector_.collect(ljProgram_);
  if(predicates.isEmpty())
    LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.WARNING, "No predicates identified", null);
  birProgram_.setPredicates(predicates);
}
  
public BirProgram getBirProgram(){
    return this.birProgram_;
}
  
/**
 * The unoptimized copy was made in unroll, before allocateVars ran, so it receives the optimized
 * program's data structure map before both programs go to the input creator.
 */
protected void saveOutputs() throws Exception {
  ((LJUnrolledProgram)unoptimizedProgram_).setDataStructureMap(ljProgram_.getDataStructureMap());
  inputCreator_.create(ljProgram_, this.unoptimizedProgram_, this.birProgram_);
}
  
public ILJUnrolledProgram getLittleJilProgram(){
    return this.ljProgram_;
}

  
  
}
