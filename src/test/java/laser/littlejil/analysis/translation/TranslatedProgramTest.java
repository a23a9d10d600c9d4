/*
 * Translates the sample project, or small one-module projects written into the temp directory, and
 * checks the resulting BIR program. Helpers build project infos, a related-step identifier from a
 * set of unrelated names, and translators whose init hook lets a test install predicate
 * collectors, related-step identifiers and optimizations once the base init has run. Tests cover
 * predicate collection, the three printers, location iteration over a loop, step removal and
 * abstraction, the optimizing variable table, and queries on the artifact flow graph.
 */
package laser.littlejil.analysis.translation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.translation.bir.BirLabel;
import laser.littlejil.analysis.translation.bir.BirLocation;
import laser.littlejil.analysis.translation.bir.BirProgram;
import laser.littlejil.analysis.translation.bir.BirTransition;
import laser.littlejil.analysis.translation.bir.LocationIterator;
import laser.littlejil.analysis.translation.bir.OptBirVariableTable;
import laser.littlejil.analysis.translation.configuration.ITranslationSetting;
import laser.littlejil.analysis.translation.configuration.LJProcessProjectInfo;
import laser.littlejil.analysis.translation.configuration.TranslationSetting;
import laser.littlejil.analysis.translation.optimization.IRelatedStepIdentifier;
import laser.littlejil.analysis.translation.optimization.StepAbstraction;
import laser.littlejil.analysis.translation.optimization.StepRemoval;
import laser.littlejil.analysis.translation.printing.BogorPrinter;
import laser.littlejil.analysis.translation.test.CompletePredicateCollector;
import laser.littlejil.analysis.translation.test.SimpleLittleJil2BirTranslator;
import laser.littlejil.analysis.translation.test.SimpleTranslationSetting;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IParameterInstance;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.ProcessArtifactFlowGraph;

class TranslatedProgramTest {
	@TempDir
	Path out;

	/** The project in dir, its module Main.ljx, rooted at the step root. */
	static LJProcessProjectInfo project(String dir, String root) {
		LJProcessProjectInfo info = new LJProcessProjectInfo();
		info.setLJProjectName(dir);
		info.setModuleName("Main.ljx");
		info.setRootStepName(root);
		return info;
	}

	static LJProcessProjectInfo sampleProject() {
		return project("stubs/samples/project", "Plan");
	}

	/** Relates every step but those named. */
	static IRelatedStepIdentifier allBut(Set<String> unrelated) {
		return new IRelatedStepIdentifier() {
			// Matching is by name only, so every instance of a named step counts as unrelated.
			public boolean isRelated(IStepInstance stepInst) {
				return !unrelated.contains(stepInst.getStepName());
			}

			// parse does nothing because the answer depends only on step names.
			public void parse(ILJUnrolledProgram ljProg) {
			}
		};
	}

	/** A translator of the project into out, which init configures as the translator starts. */
	SimpleLittleJil2BirTranslator translator(LJProcessProjectInfo info, Consumer<SimpleLittleJil2BirTranslator> init) {
		return new SimpleLittleJil2BirTranslator(new SimpleTranslationSetting(info, out.toString())) {
			@Override
			public void init(ITranslationSetting setting) {
				// super.init runs first, so the consumer configures a translator whose setting has
				// already been applied.
				super.init(setting);
				init.accept(this);
			}
		};
	}

	/** A translator for a project of one module, rooted at its step Top. */
	SimpleLittleJil2BirTranslator moduleTranslator(String module, Consumer<SimpleLittleJil2BirTranslator> init) throws Exception {
		Files.writeString(out.resolve("Main.ljx"), module);
		// The module is written as Main.ljx in out, the module name that project sets, and out
		// becomes the project directory.
		return translator(project(out.toString(), "Top"), init);
	}

	String translate(SimpleLittleJil2BirTranslator translator) throws Exception {
		translator.translate();
		// Every translation writes to out.bir in out, so each call reads the latest result.
		return Files.readString(out.resolve("out.bir"));
	}

	@Test
	void completePredicateCollectorWritesStepPredicates() throws Exception {
		String bir = translate(translator(sampleProject(), t -> t.setPredicateCollector(new CompletePredicateCollector())));
		// Only the text from the predicates section onward is searched, so names in the code above
		// it do not count.
		String predicates = bir.substring(bir.indexOf("\npredicates"));
		for (String p : new String[] { "Plan_0_POSTED", "Plan_0_STARTED", "Plan_0_COMPLETED", "First_14_TERMINATED",
				"Consume_7_OPTOUTED", "Consume_7_RETRACTED" })
			assertTrue(predicates.contains(p), p);
		// Check gets no TERMINATED predicate, although other steps such as First do.
		assertFalse(predicates.contains("Check_2_TERMINATED"));
		// a choice in a parallel step whose sibling throws nothing is never retracted: BirProgram.print
		// leaves out its RETRACTED predicate, as the printer does
		SimpleLittleJil2BirTranslator translator = moduleTranslator("<module><export step=\"Top\"/><step name=\"Top\" kind=\"parallel\">"
				+ "<substep step=\"Pick\"/><substep step=\"B\"/></step><step name=\"Pick\" kind=\"choice\">"
				+ "<substep step=\"B\"/></step><step name=\"B\" kind=\"leaf\"/></module>",
				t -> t.setPredicateCollector(new CompletePredicateCollector()));
		String text = translate(translator);
		assertFalse(text.contains("Pick_1_RETRACTED"));
		StringWriter printed = new StringWriter();
		translator.getBirProgram().print(new PrintWriter(printed));
		assertTrue(printed.toString().contains("Pick_1_POSTED="));
		// No printed predicate ends up with a null value.
		assertFalse(printed.toString().contains("null;"));
	}

	@Test
	void bogorPrinterAndBirProgramPrintTheProgram() throws Exception {
		SimpleLittleJil2BirTranslator translator = new SimpleLittleJil2BirTranslator(
				new SimpleTranslationSetting(sampleProject(), out.toString()));
		translator.translate();
		BirProgram program = translator.getBirProgram();
		StringWriter bogor = new StringWriter(), text = new StringWriter(), dot = new StringWriter();
		program.accept(new BogorPrinter(new PrintWriter(bogor)));
		program.print(new PrintWriter(text));
		program.toDot(new PrintWriter(dot));
		// The Bogor system is named after the root step instance, Plan_0.
		assertTrue(bogor.toString().startsWith("system process_Plan_0 {"));
		assertTrue(bogor.toString().contains("   do { exit; } goto Produce_5_exit_"));
		// a channel's empty mark, an untyped literal
		assertTrue(bogor.toString().contains("(queue_15) == (-1)"));
		assertTrue(text.toString().contains("process process_Plan_0()"));
		assertTrue(text.toString().contains("loc Plan_0_exit_"));
		assertTrue(dot.toString().startsWith("digraph  process_Plan_0 {"));
	}

	@Test
	void locationWalkReturnsALoopsFirstLocationOnce() {
		BirLocation first = new BirLocation();
		// first leads to a second location whose transition loops back to first, forming a
		// two-location cycle.
		first.addTransition(new BirTransition(new BirLocation(new BirLabel(), new BirTransition(first))));
		LocationIterator it = new LocationIterator(first, Set.of());
		it.next();
		it.next();
		// After both locations the iterator stops instead of visiting first again.
		assertFalse(it.hasNext());
	}

	@Test
	void optimizationsChangeTheTranslatedProgram() throws Exception {
		// unrelated steps without exceptions are removed: the prerequisite Check and the substep Once
		String removed = translate(translator(sampleProject(), t -> {
			// Verify is unrelated as well, yet its location stays, as checked below.
			IRelatedStepIdentifier identifier = allBut(Set.of("Check", "Once", "Verify"));
			t.setRelatedStepIdentifier(identifier);
			t.addOptimization(new StepRemoval(identifier));
		}));
		assertFalse(removed.contains("Check_2") || removed.contains("Once_18"));
		// Repeat_19 stays after removal, in contrast with the abstraction run below.
		assertTrue(removed.contains("loc Verify_3_started_") && removed.contains("loc Repeat_19_started_"));
		// Repeat, whose substeps are all unrelated, becomes a leaf
		String abstracted = translate(translator(sampleProject(), t -> {
			IRelatedStepIdentifier identifier = allBut(Set.of("Once", "Repeat"));
			t.setRelatedStepIdentifier(identifier);
			t.addOptimization(new StepAbstraction(identifier));
		}));
		// Only Once_18 and Repeat_19 disappear; the other Repeat instance, 17, stays.
		assertFalse(abstracted.contains("Once_18") || abstracted.contains("Repeat_19"));
		assertTrue(abstracted.contains("loc Repeat_17_started_") && abstracted.contains("loc Check_2_started_"));
		// in a parallel step, the unrelated leaf Screw absorbs Nail and raises Nail's exception too
		String merged = translate(moduleTranslator("<module><export step=\"Top\"/><step name=\"Top\" kind=\"parallel\">"
				+ "<substep step=\"Screw\"/><substep step=\"Nail\"/></step><step name=\"Screw\" kind=\"leaf\">"
				+ "<exception type=\"java.io.IOException\"/></step><step name=\"Nail\" kind=\"leaf\">"
				+ "<exception type=\"java.lang.IllegalStateException\"/></step></module>", t -> {
					IRelatedStepIdentifier identifier = allBut(Set.of("Screw", "Nail"));
					t.setRelatedStepIdentifier(identifier);
					t.addOptimization(new StepRemoval(identifier));
				}));
		assertFalse(merged.contains("Nail_"));
		// The regex accepts any instance number for the exception variable, since only Screw's
		// number is fixed.
		assertTrue(Pattern.compile("do \\{ IllegalStateException_\\d+:=true; \\} goto Screw_1_").matcher(merged).find());
	}

	@Test
	void optVariableTableSharesSlots() throws Exception {
		// Reuses the full setting from SettingsTest, so the variable table is the only change.
		TranslationSetting setting = SettingsTest.projectSetting(out);
		setting.setBirVariableTable(new OptBirVariableTable());
		String bir = translate(new SimpleLittleJil2BirTranslator(setting));
		// 19 variables of the simple table share 11 slots
		assertTrue(bir.contains("var_10: range 0..4:= 0;"));
		assertFalse(bir.contains("var_11:"));
	}

	@Test
	void artifactFlowGraphAnswersFlowQueries() throws Exception {
		SimpleLittleJil2BirTranslator translator = new SimpleLittleJil2BirTranslator(
				new SimpleTranslationSetting(sampleProject(), out.toString()));
		translator.translate();
		IStepInstance plan = translator.getLittleJilProgram().getRootStepInstance();
		// prepared is n of Plan's first substep, and second is n of the second substep of Plan's
		// fourth substep.
		IParameterInstance prepared = plan.getSubSteps().get(0).getParameterByName("n");
		IParameterInstance count = plan.getParameterByName("count");
		IParameterInstance second = plan.getSubSteps().get(3).getSubSteps().get(1).getParameterByName("n");
		IStepInstance work = plan.getSubSteps().get(1);
		IParameterInstance produced = work.getSubSteps().get(0).getParameterByName("msg");
		ProcessArtifactFlowGraph graph = new ProcessArtifactFlowGraph(translator.getLittleJilProgram());
		// n reaches count along a single edge, while second is reached only through further steps,
		// so only flowTo holds for it.
		assertTrue(graph.directlyFlowTo(prepared, count));
		assertFalse(graph.directlyFlowTo(prepared, second));
		assertTrue(graph.flowTo(prepared, second));
		// Flow is directed, so the reverse query fails.
		assertFalse(graph.flowTo(second, prepared));
		// A parameter is not counted as flowing to itself.
		assertFalse(graph.flowTo(count, count));
		assertTrue(graph.getDirectSources(count).contains(prepared));
		assertTrue(graph.getParameterTargets(produced).contains(work.getSubSteps().get(2).getParameterByName("msg")));
		assertTrue(graph.getParameterSources(work.getSubSteps().get(1).getParameterByName("msg")).contains(produced));
		graph.dumpGraph(out.resolve("graph.txt").toString());
		// The dump writes each edge as name_instance@Step_instance followed by an arrow to its
		// target, with entries separated by commas.
		assertTrue(Files.readString(out.resolve("graph.txt")).contains("n_2@Prepare_1 -> count_0@Plan_0, "));
	}
}
