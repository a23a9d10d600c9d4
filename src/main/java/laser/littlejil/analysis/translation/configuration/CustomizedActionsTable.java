/*
 * Stores customized start-action text under filtered step names and turns it, when first needed,
 * into parsed CustomizedStartActions for each step instance. Text enters through addActionsText.
 * getCustomizedStartActions looks up the text by the instance's filtered name, parses it, resolves
 * its variables against a DataStructureMap and caches the result under the instance, so later
 * calls for that instance skip parsing. clear empties both maps.
 */
package laser.littlejil.analysis.translation.configuration;

import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import laser.littlejil.analysis.translation.ILJAnalysisLogger;
import laser.littlejil.analysis.translation.LJAnalysisLogger;
import laser.littlejil.analysis.translation.parser.CustomizedActionsParser;
import laser.littlejil.analysis.translation.translation.CustomizedStartActions;
import laser.littlejil.analysis.translation.translation.DataStructureMap;
import laser.littlejil.analysis.translation.unrolling.IStepInstance;
import laser.littlejil.analysis.translation.utils.NameUtils;

public class CustomizedActionsTable {
	private Map<String, String> actionsTextMap_ = new HashMap<String, String>();
	/**
	 * Only successfully parsed and resolved actions are cached, so text that fails to parse is
	 * parsed again on every call for that instance.
	 */
	private Map<IStepInstance, CustomizedStartActions> actionsMap_ = new HashMap<IStepInstance, CustomizedStartActions>();
	
	public void clear() {
		actionsTextMap_.clear();
		actionsMap_.clear();
	}
	
	public Collection<String> getAllCustomizedStepNames() {
		return actionsTextMap_.keySet();
	}
	
	public String getActionTextForStep(String stepName) {
		return actionsTextMap_.get(stepName);
	}
	
	public boolean isEmpty() {
		return actionsTextMap_.isEmpty();
	}

	public void addActionsText(String stepName, String actionsText) {
		actionsTextMap_.put(stepName, actionsText);
	}
	
	public boolean hasCustomizedStartActions(IStepInstance stepInst) {
		// The lookup only finds text stored under the NameUtils-filtered form of the step name, so
		// keys given to addActionsText must already be in that form.
		return hasCustomizedStartActions(NameUtils.filterName(stepInst.getStepName()));
	}

	private boolean hasCustomizedStartActions(String name) {
		if (actionsTextMap_.get(name) != null)
			return true;
		return false;
	}
	
	public CustomizedStartActions getCustomizedStartActions(IStepInstance stepInst, DataStructureMap dataStructureMap) {
		CustomizedStartActions acts = actionsMap_.get(stepInst);
		if (acts == null) {
			acts = getCustomizedStartActions(NameUtils.filterName(stepInst.getStepName()));
			if (acts != null)
			{
				acts.resolveVariables(stepInst, dataStructureMap);
				actionsMap_.put(stepInst, acts);//add new mapping
			}
		}
		return acts;
	}
	
	private CustomizedStartActions getCustomizedStartActions(String name) {
		String text = actionsTextMap_.get(name);
		if (text == null)
			return null;
		try {
			// Only the first parsed action set is used. Any parse exception is logged as a warning
			// and reported as null instead of being thrown.
			return CustomizedActionsParser.parse(new StringReader(text)).get(0);
		} catch (Exception e) {
			LJAnalysisLogger.getInstance().log(ILJAnalysisLogger.WARNING, "CustomizedStartActions: cannot parse the actions for step: " + name, e);
			return null;
		}
	}

	public static void main(String[] args) {
	}
}
