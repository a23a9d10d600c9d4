/*
 * Runs the Little-JIL-to-BIR translator end to end on the sample processes under stubs/samples and
 * checks the text it writes. translateJul sets up the translator from a process file info and an
 * output directory, runs translate, and returns it. Tests then read out.bir, call dumpIR, or take
 * its unrolled program to save and reload it. A separate test checks that an exception
 * combination's union drops a tuple lying inside another. All files go to a temporary directory
 * that JUnit gives each test.
 */
package laser.littlejil.analysis.translation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.adapter.IExceptionDecl;
import laser.littlejil.analysis.translation.adapter.lj1_4.ExceptionDeclAdapter;
import laser.littlejil.analysis.translation.configuration.LJProcessFileInfo;
import laser.littlejil.analysis.translation.test.SimpleLittleJil2BirTranslator;
import laser.littlejil.analysis.translation.test.SimpleTranslationSetting;
import laser.littlejil.analysis.translation.translation.IChannelBirImp;
import laser.littlejil.analysis.translation.unrolling.ExceptionCombination;
import laser.littlejil.analysis.translation.unrolling.ExceptionInstance;
import laser.littlejil.analysis.translation.unrolling.ExceptionTuple;
import laser.littlejil.analysis.translation.unrolling.ILJUnrolledProgram;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.unrolling.LJUnrolledProgram;
import laser.lj.template.AggregateInstanceDescriptor;

class TranslationTest {
	/**
	 * JUnit injects a new directory per test method, so out.bir, ir.dot and p.ulj from one test
	 * never meet another test's files.
	 */
	@TempDir
	Path out;

	/**
	 * Returns the translator itself, not its output, so a caller can both read out.bir and use the
	 * translator's in-memory state afterwards.
	 */
	static SimpleLittleJil2BirTranslator translateJul(Path out) throws Exception {
		LJProcessFileInfo info = new LJProcessFileInfo();
		info.setProcessFileName("stubs/samples/plan.jul");
		SimpleLittleJil2BirTranslator translator = new SimpleLittleJil2BirTranslator(
				new SimpleTranslationSetting(info, out.toString()));
		translator.translate();
		return translator;
	}

	@Test
	void sampleDriverTranslatesProjectToBir() throws Exception {
		// The four arguments are a sample project folder, a module file in it, the step name Plan
		// (which the output names main thread Plan_0), and the output directory as a string.
		SimpleLittleJil2BirTranslator.main(new String[] { "stubs/samples/project", "Main.ljx", "Plan", out.toString() });
		String bir = Files.readString(out.resolve("out.bir"));
		assertTrue(bir.contains("main thread Plan_0"));
		// a substep from the other module, and the recursive step cut to a leaf by the bound
		assertTrue(bir.contains("loc Once_18_started"));
		assertTrue(bir.contains("loc Repeat_19_started"));
		assertTrue(!bir.contains("Repeat_20"));
		// handler threads, and the rethrow-only handler's
		assertTrue(bir.contains("thread Recover_"));
		assertTrue(bir.contains("thread DummyStep_"));
		// unbounded Produce cut to one copy by the cardinality bound, Consume 0..2 made twice
		assertTrue(bir.contains("thread Produce_5") && bir.contains("thread Consume_7"));
		// First's exception, handled with CONTINUE, moves on to Second, the last alternative, which has a predicate
		assertTrue(bir.contains(":=false; } goto Second_15_posting_"));
		// both copies of Consume throw compatible exceptions bound to one handler: it runs once
		assertEquals(1, bir.split("start\\(Recover_8\\)", -1).length - 1);
		assertEquals(1, bir.split("join\\(Recover_8\\)", -1).length - 1);
		// skipping Second, the last alternative, raises NoMoreAlternatives and terminates Attempt
		for (String skip : new String[] { "predexpr_false", "optouted" }) {
			// find() searches anywhere in the output, and the second argument to assertTrue names
			// the failing skip kind in the message.
			assertTrue(Pattern.compile("loc Second_15_" + skip + "_\\d+:\\s+when true do \\{  \\} goto Attempt_13_throws_NoMoreAlternatives_")
					.matcher(bir).find(), skip);
		}
		assertTrue(bir.contains("do { NoMoreAlternatives_13:=true; } goto Attempt_13_terminated_"));
	}

	@Test
	void julArchiveTranslatesToBir() throws Exception {
		translateJul(out);
		String bir = Files.readString(out.resolve("out.bir"));
		assertTrue(bir.contains("main thread Plan_0"));
		assertTrue(bir.contains("loc Once_18_started"));
	}

	@Test
	void dumpIRWritesDotAndTextTree() throws Exception {
		SimpleLittleJil2BirTranslator translator = translateJul(out);
		String file = out.resolve("ir.dot").toString();
		translator.dumpIR(file);
		// dumpIR writes the graph to the given path and a text tree to the same path plus ".txt",
		// so both files are checked.
		assertTrue(Files.readString(Path.of(file)).contains("\"Work_4 (PARALLEL)\" -> \"Produce_5 (LEAF)\" [label=\"SUB\"]"));
		assertTrue(Files.readString(Path.of(file + ".txt")).contains("* step id: Prepare_1"));
	}

	/**
	 * Builds a combination holding exactly one tuple made of the given instances, in the order
	 * given.
	 */
	static ExceptionCombination combination(ExceptionInstance... exceptions) {
		ExceptionTuple tuple = new ExceptionTuple();
		tuple.addAll(List.of(exceptions));
		ExceptionCombination combination = new ExceptionCombination();
		combination.addTuple(tuple);
		return combination;
	}

	@Test
	void combinationKeepsNoTupleInsideAnother() {
		// Both instances in each round share this declaration and differ only in their number, so
		// they are distinct instances of one exception type.
		IExceptionDecl decl = ExceptionDeclAdapter.newInstance(new AggregateInstanceDescriptor("java.io.IOException"));
		// the tuples are met in hash order: fresh instances try both orders
		for (int i = 0; i < 20; i++) {
			// Numbers 2i and 2i+1 give forty distinct instances over the loop, so the hash order
			// of the two tuples changes between rounds.
			ExceptionInstance a = new ExceptionInstance(decl, null, 2 * i), b = new ExceptionInstance(decl, null, 2 * i + 1);
			// {a} lies inside {a, b}, so the union must keep a single tuple whichever tuple it
			// meets first.
			assertEquals(1, combination(a).unoinWith(combination(a, b)).getTuples().size());
		}
	}

	@Test
	void unrolledProgramSavesAndLoads() throws Exception {
		LJUnrolledProgram program = (LJUnrolledProgram) translateJul(out).getLittleJilProgram();
		program.save(out.resolve("p.ulj").toString());
		// load is static and builds the program from the file alone, returning the interface type.
		ILJUnrolledProgram copy = LJUnrolledProgram.load(out.resolve("p.ulj").toString());
		IStepInstance root = copy.getRootStepInstance();
		// Not the same object as the saved root, so the checks below run on what was read back
		// from p.ulj.
		assertNotSame(program.getRootStepInstance(), root);
		assertEquals("Plan_0", root.getUID());
		// Index 1 is the root's second substep; Work_4 is the parallel step with three substeps,
		// matching Produce_5 under it in the dot graph test.
		assertEquals("Work_4", root.getSubSteps().get(1).getUID());
		assertEquals(3, root.getSubSteps().get(1).getSubSteps().size());
		// a channel's representation still marks it empty with -1
		IChannelBirImp queue = (IChannelBirImp) copy.getDataStructureMap().getBirRepresentation(root.getChannelInsts().get(0));
		assertTrue(queue.getRetrieveActions(null, ChannelBindingMode.TAKE).get(0).toString().contains("-1"));
	}
}
