/*
 * Constant key and section names shared by the *XML classes, which reach them by implementing this
 * interface. Several names share one value: TAG_PROPERTY_TYPE, PROCESS_TYPE, EVENT_TYPE,
 * TOP_EVENT_TYPE and TAG_VERIFIER_TYPE are all "type", and TAG_PROPERTY_FILE_NAME and
 * PROCESS_FILE_NAME are both "file_name". They only stay apart because they are used in different
 * sections. Changing any value stops files written with the old value from loading.
 */
package laser.littlejil.analysis.translation.configuration.xml;

public interface XMLTags
{
    String TAG_PROPERTY_TYPE = "type";

    String TAG_PROPERTY_FILE_NAME = "file_name";

    String TAG_PROPERTY_NAME = "property_name";

    // cardinality_bound and recursion_bound
    String DEFAULT_BOUND = "default";

    // property setting
    // for process property, constraints
    String LITTLE_VERSION = "lj_version";

    /**
     * Key under which both process savers store their class path array.
     */
    String ARTIFACT_CLASSPATHS = "exception_class_paths";

    // for process file type
    String PROCESS_FILE_NAME = "file_name";

    /**
     * Same string as TAG_PROPERTY_TYPE, so the dispatcher in TranslationConfigrationXML and the
     * process loaders read one key.
     */
    String PROCESS_TYPE = "type";

    String FILE_TYPE = "file";

    // for process lj project type
    String PROJECT_TYPE = "project";

    String PROCESS_PROJECT_DIR_NAME = "project_dir_name";

    String MODULE_NAME = "module_name";

    String ROOT_STEP_NAME = "root_step_name";

    // major item

    String TAG_CARDINALITY_BOUND = "cardinality_bound";

    String TAG_RECURSION_BOUND = "recursion_bound";

    String TAG_PROCESS = "process";

    String TAG_PROCESS_FILE = "process_file";

    String TAG_PROCESS_PROJECT = "process_project";

    /**
     * Root-level key for the output directory, not a subsection.
     */
    String TAG_OUTPUT_DIR = "working_dir";

    // step pattern

    String EVENT_DEF = "event";

    String STEP_PATTERN = "step_pattern";

    String STEP_STATE = "state";

    String PARAMETER_NAME = "parameter_name";

    String PARAMETER_STATE = "parameter_state";

    String EXCEPTION_NAME = "exception_name";

    String CHANNEL_NAME = "channel_name";

    String CHANNEL_OPERATION = "channel_operation";

    // event
    String EVENT_TYPE = "type";

    String EVENT_NAME = "name";

    String TAG_EVENT_DEFINTIONS = "event_definitions";

    // property
    String TAG_PROPEL_PROPERTY = "propel_property";

    String TAG_QRE_PROPERTY = "qre_property";

    String TAG_PER_PROPERTY = "per_property";

    String TAG_PROPERTY_INFO = "property";

    String TAG_CONSTRAINT_INFO = "contraints";

    // optional setting
    String TAG_VERIFICATION_ENGINE = "verification_engine";

    String TAG_TRACE_ON_OPTIMIZED_PROC = "trace_on_unoptimized_proc";

    String ARTIFACT = "artifact";

    // events
    String TOP_EVENT_TYPE = "type";

    // verifier setting
    String TAG_VERIFIER_TYPE = "type";

    String TAG_VERIFIER_PARAMETERS = "parameters";

    String TAG_XMS = "xms";

    String TAG_XMX = "xmx";

    String TAG_VERIFIER_SETTING = "verifier_setting";

    /**
     * Names of the three table subsections; each may be missing in a file and then loads as an
     * empty table.
     */
    String TAG_PARAMETER_CONSTANT = "parameter_constant";

    String TAG_ARTIFACT_TYPE = "artifact_type";

    String TAG_CUSTOMIZED_ACTIONS = "customized_actions";

    // constraint includes TAG_PROCESS and TAG_VERIFICATION_ENGINE

    // trace derivation include event description template, derivation memory
    // settings

    String TAG_EVENT_DESC_TEMPLATES = "event_description_templates";

    String TAG_DERIVATION_SETTING = "derivation_mem_setting";

    String TAG_EVENT_CLASS_NAME = "event_class_name";

    String TAG_DESC_TEMPLATE = "description_template";

    // trace check
    String TAG_CLEAN_BUILD = "clean_build";
}
