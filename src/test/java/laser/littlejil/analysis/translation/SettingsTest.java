/*
 * Checks that a TranslationSetting survives saveToFile and loadFromFile and can still drive a
 * translation. projectSetting fills in every part: cardinality and recursion bounds, the sample
 * project with an extra class path, a parameter constant, two artifact types, customized actions
 * and the output directory. The tests compare each loaded part with what was saved and translate
 * with the loaded setting. They also round-trip a file-based process and check that an unknown or
 * missing process type makes loading fail with ConfigurationFileException.
 */
package laser.littlejil.analysis.translation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import laser.littlejil.analysis.translation.adapter.LittleJILVersion;
import laser.littlejil.analysis.translation.bir.BooleanType;
import laser.littlejil.analysis.translation.bir.RangeType;
import laser.littlejil.analysis.translation.bir.SimpleBirVariableTable;
import laser.littlejil.analysis.translation.configuration.ArtifactTypeTable;
import laser.littlejil.analysis.translation.configuration.ConfigurationFileException;
import laser.littlejil.analysis.translation.configuration.CustomizedActionsTable;
import laser.littlejil.analysis.translation.configuration.LJProcessFileInfo;
import laser.littlejil.analysis.translation.configuration.LJProcessProjectInfo;
import laser.littlejil.analysis.translation.configuration.ParameterConstantRecord;
import laser.littlejil.analysis.translation.configuration.ParameterConstantTable;
import laser.littlejil.analysis.translation.configuration.StepBoundInfo;
import laser.littlejil.analysis.translation.configuration.TranslationSetting;
import laser.littlejil.analysis.translation.test.SimpleLittleJil2BirTranslator;

class SettingsTest {
	@TempDir
	Path dir;

	static TranslationSetting projectSetting(Path dir) {
		TranslationSetting setting = new TranslationSetting();
		StepBoundInfo cardinality = new StepBoundInfo();
		// Steps without a bound of their own get 2, and Produce gets 3.
		cardinality.setDefaultBound(2);
		cardinality.setBound("Produce", 3);
		setting.setCardinalityBoundInfo(cardinality);
		// The recursion bound info is left empty; after loading, its default bound reads as 1.
		setting.setRecursionBoundInfo(new StepBoundInfo());
		LJProcessProjectInfo process = TranslatedProgramTest.sampleProject();
		process.addArtifactClassPath("lib/exceptions.jar");
		setting.setProcessInfo(process);
		ParameterConstantTable constants = new ParameterConstantTable();
		// The record is step Pick, parameter limit, constant 3; its toString, checked after
		// loading, joins these with colons.
		constants.addRecord(new ParameterConstantRecord("Pick", "limit", "3"));
		setting.setParameterConstTable(constants);
		ArtifactTypeTable types = new ArtifactTypeTable();
		// count is the range 0..4, and its upper bound 4 is checked after loading.
		types.addArtifactType("count", new RangeType(0, 4));
		types.addArtifactType("ready", BooleanType.TYPE);
		setting.setArtifactTypeTable(types);
		CustomizedActionsTable actions = new CustomizedActionsTable();
		actions.addActionsText("Second", "\"Second\" { loc start: when true goto COMPLETE; }");
		setting.setCustomizedActionsTable(actions);
		setting.setOutputDir(dir.toString());
		return setting;
	}

	@Test
	void settingSavedAndLoadedTranslates() throws Exception {
		String file = dir.resolve("setting.xml").toString();
		projectSetting(dir).saveToFile(file);
		// loadFromFile returns the setting it filled, which is used here as loaded.
		TranslationSetting loaded = new TranslationSetting().loadFromFile(file);

		assertEquals(2, loaded.getCardinalityBoundInfo().getDefaultBound());
		assertEquals(3, loaded.getCardinalityBoundInfo().getBound("Produce"));
		assertEquals(1, loaded.getRecursionBoundInfo().getDefaultBound());
		// The comparison uses a freshly built project info, so equality also covers the class path
		// added in projectSetting.
		assertTrue(projectSetting(dir).getProcessInfo().equals(loaded.getProcessInfo()));
		// a copy replaces the class paths it held
		LJProcessProjectInfo copy = TranslatedProgramTest.sampleProject();
		copy.addArtifactClassPath("old.jar");
		copy.copy(loaded.getProcessInfo());
		assertTrue(copy.equals(loaded.getProcessInfo()));
		assertEquals("Pick:limit:3", loaded.getParameterConstTable().getConstantRecords().iterator().next().toString());
		assertEquals(BooleanType.TYPE, loaded.getArtifactTypeTable().getType("ready"));
		assertEquals(4, ((RangeType) loaded.getArtifactTypeTable().getType("count")).getUpperbound());
		assertEquals("\"Second\" { loc start: when true goto COMPLETE; }",
				loaded.getCustomizedActionsTable().getActionTextForStep("Second"));
		assertEquals(dir.toString(), loaded.getOutputDir());

		loaded.setBirVariableTable(new SimpleBirVariableTable());
		new SimpleLittleJil2BirTranslator(loaded).translate();
		String bir = Files.readString(dir.resolve("out.bir"));
		// the loaded cardinality bound makes three copies of the unbounded Produce
		assertTrue(bir.contains("thread Produce_7"));
		// The loaded customized actions for Second send its start to the custom location.
		assertTrue(bir.contains("goto Second_17_start_"));
	}

	@Test
	void fileProcessSavesAndLoads() throws Exception {
		TranslationSetting setting = projectSetting(dir);
		LJProcessFileInfo process = new LJProcessFileInfo();
		process.setProcessFileName("stubs/samples/plan.jul");
		// Describes the process by a single .jul file and a Little-JIL version instead of a
		// project.
		process.setVersion(LittleJILVersion.LJ_1_4);
		setting.setProcessInfo(process);
		String file = dir.resolve("setting.xml").toString();
		setting.saveToFile(file);
		assertTrue(process.equals(new TranslationSetting().loadFromFile(file).getProcessInfo()));
	}

	@Test
	void processTypeMustBeKnown() throws Exception {
		Path file = dir.resolve("setting.xml");
		projectSetting(dir).saveToFile(file.toString());
		String xml = Files.readString(file);
		// An unknown value for the process type must make loading fail.
		Files.writeString(file, xml.replace("value=\"project\"", "value=\"archive\""));
		assertThrows(ConfigurationFileException.class, () -> new TranslationSetting().loadFromFile(file.toString()));
		// Renaming the type key removes the process type altogether, which must also fail.
		Files.writeString(file, xml.replace("key=\"type\" value=\"project\"", "key=\"kind\" value=\"project\""));
		assertThrows(ConfigurationFileException.class, () -> new TranslationSetting().loadFromFile(file.toString()));
	}
}
