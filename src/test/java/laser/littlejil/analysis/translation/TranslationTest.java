package laser.littlejil.analysis.translation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.translation.test.SimpleLittleJil2BirTranslator;

class TranslationTest {
	@TempDir
	Path out;

	@Test
	void sampleDriverTranslatesProjectToBir() throws Exception {
		SimpleLittleJil2BirTranslator.main(new String[] { "stubs/samples/project", "Main.ljx", "Plan", out.toString() });
		String bir = Files.readString(out.resolve("out.bir"));
		assertTrue(bir.contains("main thread Plan_0"));
		// a substep from the other module, and the recursive step cut to a leaf by the bound
		assertTrue(bir.contains("loc Once_18_started"));
		assertTrue(bir.contains("loc Repeat_19_started"));
		// handler threads, and the rethrow-only handler's
		assertTrue(bir.contains("thread Recover_"));
		assertTrue(bir.contains("thread DummyStep_"));
	}
}
