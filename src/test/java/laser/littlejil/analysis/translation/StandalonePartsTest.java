/*
 * Exercises parts that work without a full translation: the channel table's text format, step
 * pattern parsing and matching, PredicateExpr's command-line main, the analysis logger and the
 * file lock. Each test works in the temp directory dir. Any standard stream a test redirects is
 * restored in a finally block.
 */
package laser.littlejil.analysis.translation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.translation.adapter.ChannelBindingMode;
import laser.littlejil.analysis.translation.adapter.IChannelBinding;
import laser.littlejil.analysis.translation.adapter.IChannelDecl;
import laser.littlejil.analysis.translation.adapter.IParameterDecl;
import laser.littlejil.analysis.translation.adapter.lj1_4.ParameterDeclarationAdapter;
import laser.littlejil.analysis.translation.adapter.lj1_4.channel.ChannelTable;
import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.StepPattern;
import laser.littlejil.analysis.translation.configuration.StepPatternSerialization;
import laser.littlejil.analysis.translation.translation.PredicateExpr;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.utils.FileLock;
import laser.lj.InterfaceDeclaration;

class StandalonePartsTest {
	@TempDir
	Path dir;

	@Test
	void channelTableLoadsDeclarationsAndBindings() throws Exception {
		Path file = dir.resolve("channels.txt");
		// The file has two sections: declarations written as step:channel:type and bindings
		// written as step:channel:parameter:mode. Modes are read without regard to case, so take
		// becomes TAKE.
		Files.writeString(file, "channel decls:\nPlan:queue:java.lang.Integer\n"
				+ "channel binding decls:\nProduce:queue:msg:WRITE\nProduce:queue:other:take\n");
		ChannelTable table = new ChannelTable();
		table.load(file.toString());
		List<IChannelDecl> decls = table.getChannelecls("Plan");
		assertEquals("queue", decls.get(0).getName());
		assertEquals("java.lang.Integer", decls.get(0).getTypeName());
		// Channels are listed under the step that declares them, so Produce, which only binds, has
		// none.
		assertTrue(table.getChannelecls("Produce").isEmpty());
		IParameterDecl msg = new ParameterDeclarationAdapter(
				new InterfaceDeclaration("msg", InterfaceDeclaration.DeclarationKind.OUT_PARAMETER, null));
		// The parameter of each binding is looked up by name among the given declarations, and its
		// channel among the declared channels.
		List<IChannelBinding> bindings = table.getChannelBindings("Produce", List.of(msg));
		assertEquals(2, bindings.size());
		// == checks that the binding holds the very objects passed in and declared, not equal
		// copies.
		assertTrue(bindings.get(0).getParameter() == msg && bindings.get(0).getChannel() == decls.get(0));
		assertEquals(ChannelBindingMode.WRITE, bindings.get(0).getMode());
		// a parameter the step does not declare is left unresolved
		assertNull(bindings.get(1).getParameter());
		assertEquals(ChannelBindingMode.TAKE, bindings.get(1).getMode());
		// an empty declarations section, and a header as the last line
		Files.writeString(file, "channel decls:\nchannel binding decls:");
		table.load(file.toString());
		// Reloading replaces the earlier declarations instead of adding to them.
		assertTrue(table.getChannelecls("Plan").isEmpty());
	}

	@Test
	void stepPatternsRoundTripAndMatch() throws Exception {
		// work is the second substep of the root in the translated sample.
		IStepInstance work = TranslationTest.translateJul(dir).getLittleJilProgram().getRootStepInstance()
				.getSubSteps().get(1);
		// Each pattern text must print back unchanged after parsing.
		for (String text : new String[] { "Plan:Work:Consume[*][2]", "Work[SUBSTEP]:Consume[SUBSTEP][1]", "*:Consume" })
			assertEquals(text, StepPatternSerialization.parse(text).toString());
		// With index [2], the pattern matches Work's substep at position 2 and not the one at
		// position 1, though *:Consume matches that one.
		StepPattern second = StepPatternSerialization.parse("Plan:Work:Consume[*][2]");
		assertFalse(second.match(work.getSubSteps().get(1)));
		assertTrue(second.match(work.getSubSteps().get(2)));
		assertTrue(StepPatternSerialization.parse("*:Consume").match(work.getSubSteps().get(1)));
		// The HANDLER relation does not hold for Work under Plan, so the pattern fails.
		assertFalse(StepPatternSerialization.parse("Plan[HANDLER]:Work:Consume").match(work.getSubSteps().get(1)));
		// An unknown relation and a non-numeric index are both rejected.
		assertThrows(ConfigurationFileException.class, () -> StepPatternSerialization.parse("Work[KIND]"));
		assertThrows(ConfigurationFileException.class, () -> StepPatternSerialization.parse("Work[SUBSTEP][x]"));
	}

	@Test
	void predicateExprMainPrintsParsedExpressions() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// Each argument is printed as read, and only one that parses gets a second line with
			// its parsed form. So "a ~ b" and "a !=" print one line each, and the outer
			// parentheses of the first are dropped.
			PredicateExpr.main(new String[] { "(p.num <= 1)", "a >= 2", "a ~ b", "a !=" });
		} finally {
			System.setOut(stdout);
		}
		assertEquals(List.of("currPredExprString: (p.num <= 1)", "currPredExpr: p.num <= 1",
				"currPredExprString: a >= 2", "currPredExpr: a >= 2",
				"currPredExprString: a ~ b", "currPredExprString: a !="), out.toString().lines().toList());
	}

	@Test
	void loggerWritesToItsFile() throws Exception {
		String file = dir.resolve("log.txt").toString();
		LJAnalysisLogger logger = LJAnalysisLogger.getInstance();
		// start must report success in opening the log file.
		assertTrue(logger.start(file));
		logger.log(ILJAnalysisLogger.INFO, "one", null);
		logger.log(ILJAnalysisLogger.WARNING, "two", new IllegalStateException("why"));
		logger.log(ILJAnalysisLogger.ERROR, "three", null);
		logger.stop();
		List<String> lines = Files.readAllLines(Path.of(file));
		assertEquals("Info: one", lines.get(0));
		// An exception adds its message to the line and its stack trace after it, which is why the
		// error line is taken as the last line.
		assertEquals("Warning: two. Exception: why", lines.get(1));
		assertEquals("java.lang.IllegalStateException: why", lines.get(2));
		assertEquals("Error: three", lines.get(lines.size() - 1));
		// reset deletes the log file.
		logger.reset(file);
		assertFalse(Files.exists(Path.of(file)));
	}

	@Test
	void fileLockSignalsThroughItsFile() {
		FileLock lock = new FileLock(dir.resolve("lock").toString());
		NullProgressMonitor monitor = new NullProgressMonitor();
		// With nothing signalled, a bounded wait returns TIMEOUT.
		assertEquals(FileLock.TIMEOUT, lock.fwait(400, monitor));
		// unwait writes a value that the next fwait returns.
		lock.unwait("done");
		assertEquals("done", lock.fwait(monitor));
		lock.clear();
		assertFalse(Files.exists(dir.resolve("lock")));
		monitor.setCanceled(true);
		// With the monitor cancelled and the lock file cleared, fwait returns CANCELLED instead of
		// a value.
		assertEquals(FileLock.CANCELLED, lock.fwait(-1, monitor));
	}
}
