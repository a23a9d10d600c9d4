/*
 * Checks that customized start actions for the leaf Consume reshape its translated BIR code.
 * translateWithActions registers the action text on a sample-project setting, runs the translator
 * into the temp directory and returns out.bir. One test checks that each when/do/goto clause
 * appears translated. The other checks that malformed actions, or actions naming a location that
 * does not exist, leave the default actions, and that an undefined variable stops the translation.
 */
package laser.littlejil.analysis.translation;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.translation.test.SimpleLittleJil2BirTranslator;
import laser.littlejil.analysis.translation.test.SimpleTranslationSetting;
import laser.littlejil.analysis.translation.translation.TranslationException;

class CustomizedActionsTest {
	@TempDir
	Path out;

	String translateWithActions(String text) throws Exception {
		SimpleTranslationSetting setting = new SimpleTranslationSetting(TranslatedProgramTest.sampleProject(), out.toString());
		setting.getCustomizedActionsTable().addActionsText("Consume", text);
		new SimpleLittleJil2BirTranslator(setting).translate();
		return Files.readString(out.resolve("out.bir"));
	}

	@Test
	void leafStartsWithItsCustomizedActions() throws Exception {
		String bir = translateWithActions("\"Consume\" {\n"
				+ "  loc start: when !(msg == 0) && true do { msg = 1; } goto next;\n"
				+ "             when msg != 2 || false goto COMPLETE;\n"
				+ "             when msg == 3 goto OPTOUT;\n"
				+ "  loc next: when true do { throw RuntimeException; } goto TERMINATE;\n}");
		// The leaf now enters its first custom location.
		assertTrue(bir.contains("goto Consume_6_start_"));
		assertTrue(bir.contains("when ( !((msg_4 == 0)) && true) do { msg_4:=1; } goto Consume_6_next_"));
		// The targets COMPLETE and OPTOUT map to the leaf's param_pass_out and optouted locations,
		// and a clause without do gets an empty action block.
		assertTrue(bir.contains("when ((msg_4 != 2) || false) do {  } goto Consume_6_param_pass_out_"));
		assertTrue(bir.contains("when (msg_4 == 3) do {  } goto Consume_6_optouted_"));
		// throw becomes setting the exception's flag variable to true, and TERMINATE maps to the
		// terminated location.
		assertTrue(bir.contains("when true do { RuntimeException_3:=true; } goto Consume_6_terminated_"));
	}

	@Test
	void faultyActionsLeaveTheDefaultActions() throws Exception {
		// The first text lacks an operand after ==, and the second names a location it never
		// declares; both keep the default choose location.
		for (String text : new String[] { "\"Consume\" { loc start: when msg == goto COMPLETE; }",
				"\"Consume\" { loc start: when true goto nowhere; }" }) {
			String bir = translateWithActions(text);
			assertTrue(bir.contains("goto Consume_6_choose_"), text);
			assertTrue(!bir.contains("Consume_6_start_"), text);
		}
		// a name the leaf lacks stops the translation; the step translator prints why
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// Standard error is captured to read the printed cause, and the finally block restores it
		// even when the assertion fails.
		System.setErr(new PrintStream(err, true));
		try {
			assertThrows(RuntimeException.class,
					() -> translateWithActions("\"Consume\" { loc start: when nope == 0 goto COMPLETE; }"));
		} finally {
			System.setErr(stderr);
		}
		assertTrue(err.toString().contains(TranslationException.class.getName() + ": Translation Error: Undefined variable nope"), err.toString());
	}
}
