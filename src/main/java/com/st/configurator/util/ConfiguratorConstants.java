/*
 * Holds the shared, fixed values for a JavaFX-based configurator: labels, prompts, help and error
 * texts, validation regexes, inline CSS styles, file and folder names, and unmodifiable lists of
 * allowed values. Every member is a public static final field, and the private constructor throws,
 * so the class is only ever read and never instantiated. Some regex constants are full patterns,
 * while others are bare character-class bodies with no brackets that must be wrapped in "[...]"
 * before use, as PARAM_NAME_VALID_CHARS_REGEXP does. Several lists are meant to be read together:
 * the internal and displayed type lists line up by position, and the two bundle-rule class lists
 * split PDSC_CCLASS.
 */
package com.st.configurator.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Declared final and given a throwing private constructor, so it can be neither subclassed nor
 * instantiated.
 */
public final class ConfiguratorConstants {
	public static final String ABOUT_TEXT = "V3.0.0";
	public static final String OPEN_PROJECT_WINDOWS_NAME = "Select the project folder (Project Directory Name)";
	public static final String SELECT_TEMPLATE_WINDOWS_NAME = "Select a template file.";
	public static final String ALWAYS_CONDITION_NAME = "Always";
	public static final String NEVER_CONDITION_NAME = "Never";
	public static final String PLATFORMSETTINGS_TAB_NAME = "Platform Settings";
	public static final String PLATFORMSETTINGS_GROUP_NAME = "BSP";
	public static final String DEFAULT_TAB_NAME = "Parameter Settings";
	public static final String DEFAULT_GROUP_NAME = "Basic Parameters";
	public static final String DEFAULT_TEMPLATE_NAME = "default_conf.ftl";
	/**
	 * Bare character-class body holding the same set as PROJECT_NAME_REGEXP; the hyphen is last so
	 * it stays literal. The set itself allows a leading or trailing space, so the "no leading or
	 * trailing space" part of the help text must be checked separately, for example with
	 * NON_LEADING_TRAILING_SPACES_PATTERN.
	 */
	public static final String PROJECT_NAME_VALID_CHARS = " .0-9a-zA-Z_-";
	public static final String PROJECT_NAME_VALID_CHARS_HELP = "Alphanum, blank and '.-_' chars. No leading or trailing space.";
	/**
	 * Same characters as the project-name pattern plus '/' and ':'. The '*' quantifier means an
	 * empty string also matches when tested with matches().
	 */
	public static final String FOLDERREGEXP = "[/: .0-9a-zA-Z_-]*";
	public static final String PROJECT_NAME_REGEXP = "[ .0-9a-zA-Z_-]*";
	public static final String UNIX_SEPARATOR = "/";
	/**
	 * In the Java literal, "\\s" becomes the regex \s, which accepts any whitespace, including
	 * tabs and newlines, not only the plain space that the project-name set allows.
	 */
	public static final String PLATFORM_SETTING_NAME_VALID_CHARS = "[\\s0-9a-zA-Z_-]*";
	public static final String CUSTOM_TEMPLATE_VALID_CHARS = "[0-9a-zA-Z_-]*";
	public static final String PARAM_NAME_VALID_CHARS = "0-9a-zA-Z_.-";
	/**
	 * Built by wrapping PARAM_NAME_VALID_CHARS in brackets and adding '*', so that constant must
	 * stay a bare class body without anchors or brackets. Inside the class '.' is literal and the
	 * trailing '-' is literal; any edit there changes both constants.
	 */
	public static final String PARAM_NAME_VALID_CHARS_REGEXP = "[" + PARAM_NAME_VALID_CHARS + "]*";
	public static final String PARAM_NAME_VALID_CHARS_HELP = "Alphanumeric and . - _ chars";
	/**
	 * The range from space to '~' covers printable ASCII only, so accented letters, tabs and line
	 * breaks fail; the '*' lets an empty string pass.
	 */
	public static final String TAB_GROUP_VALID_CHARS = "[ -~]*";
	public static final String TAB_GROUP_VALID_CHARS_HELP = "Printable w/o accent characters.";
	public static final String COND_NAME_VALID_CHARS = "0-9a-zA-Z_";
	public static final String COND_NAME_VALID_CHARS_HELP = "Alphanum and '_' chars";
	public static final String NOT_ONLY_BLANK_ERROR = "No name with only blank characters.";
	/**
	 * Anchored, and '+' requires at least one character. It rejects any string containing a
	 * backslash, ':', '*', '?', '"', '<', '>' or '|'; "\\\\" in Java becomes the regex \\, which
	 * matches a single backslash. Forward slashes are allowed.
	 */
	public static final String PATH_REGEXP = "^[^\\\\:*?\"<>|]+$";
	/**
	 * Unlike the '*' patterns above, '+' makes an empty string fail; the leading hyphen is escaped
	 * so it is not read as a range.
	 */
	public static final String RESTRICTEDSTRING_REGEXP = "[\\-_A-Za-z0-9]+";
	public static final String RESTRICTEDSTRING_VALID_CHARS = "Alphanumeric, - and _ chars";
	public static final String RESTRICTEDSTRING_VALID_CHARS_COMBO = "Pick one or enter a new one (" + RESTRICTEDSTRING_VALID_CHARS + ")";
	// MAJOR.MINOR.PATCH with optional pre-release and build metadata parts
	public static final String RELEASE_VERSION_REGEXP = "[0-9]+\\.[0-9]+\\.[0-9]+((\\-[0-9A-Za-z_\\-\\.]+)|([_A-Za-z][0-9A-Za-z_\\-\\.]*)|())((\\+[\\-\\._A-Za-z0-9]+)|())";
	/**
	 * Expects a four-digit year starting with 1 or 2, a month from 01 to 12 and a day from 01 to
	 * 31, joined by hyphens. The day is not checked against the month, so day 31 passes in any
	 * month.
	 */
	public static final String RELEASE_DATE_REGEXP = "([12]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01]))";
	public static final String VERSION_PROMPT_TEXT = "MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]";
	/**
	 * With matches(), the input must be a single non-space character, or must start and end with
	 * non-space characters. "a b" matches, while " a", "a " and "" fail. Because '.' does not
	 * match line terminators by default, text spanning several lines also fails. The pattern is
	 * compiled once here and shared.
	 */
	public static final Pattern NON_LEADING_TRAILING_SPACES_PATTERN = Pattern.compile("\\S(.*\\S)?");
	/**
	 * Bare class body, not wrapped in brackets. "\\[" and "\\]" become escaped brackets, and
	 * "\\\\" becomes one literal backslash. The final "_-" keeps the hyphen literal.
	 */
	public static final String LIST_DISPNAME_VALID_CHARS = " !#$%()*+./:;=?@^\\[\\]\\\\_{|}~0-9`a-zA-Z_-";
	public static final String LIST_VALUE_VALID_CHARS = "[\\s0-9a-zA-Z_-]*";
	public static final String REGEX_VALID_TEMPLATE = "[a-zA-z\\d-_]+_+([c]|[h]){1}+.ftl";
	public static final String CHECK_HELP_MESSAGE = "See (?) for help";
	public static final String NO_LEADIND_TRAILING_SPACES = "Leading or trailing spaces forbidden";
	/**
	 * Bare class bodies for digits and for hex digits in either case; the "0x" prefix is a
	 * separate constant, TYPE_HEX_PREFIX.
	 */
	public static final String INTEGER_VALUE_VALID_CHARS = "0-9";
	public static final String HEXA_VALUE_VALID_CHARS = "0-9a-fA-F";
	public static final String PREFIX_MODE = "[Mode] ";
	public static final String PREFIX_PARAM = "[Param] ";
	public static final String PREFIX_PLATFORM = "[Platform] ";
	public static final String PREFIX_TEMPLATE = "[Template] ";
	/**
	 * Internal type keys; the displayed labels further down are kept in a matching order inside
	 * supportedTypes and supportedTypesDisplayed.
	 */
	public static final String TYPE_LIST = "list";
	public static final String TYPE_BOOLEAN = "boolean";
	public static final String TYPE_INTEGER = "integer";
	public static final String TYPE_STRING = "string";
	public static final String TYPE_STRINGRW = "stringRW";
	public static final String TYPE_HEXADECIMAL = "hex";
	public static final String CLONE_ITEM = "clone";
	public static final String EDIT_ITEM = "edit";
	public static final String NEW_ITEM = "new";
	public static final String COMPONENT = "component";
	public static final String BUNDLE = "bundle";
	public static final String API = "api";
	public static final String EXAMPLE = "example";
	public static final String PACKAGE = "Package";
	public static final String LANGUAGE = "Language";
	public static final String COMPILER = "Compiler";
	public static final String NO_BUNDLE = "- No Bundle -";
	public static final String DUMMY_CLASS = "ClassToBeDefined";
	public static final String DUMMY_GROUP = "GroupToBeDefined";
	public static final String DUMMY_BUNDLE = "BundleToBeDefined";
	public static final String DUMMY_VERSION = "0.0.0-VersionToBeDefined";
	/**
	 * The internal "string" is labelled "String(Read-Only)", while "stringRW" is labelled plain
	 * "String".
	 */
	public static final String TYPE_LIST_DISPLAYED = "List";
	public static final String TYPE_INTEGER_DISPLAYED = "Integer";
	public static final String TYPE_STRING_DISPLAYED = "String(Read-Only)";
	public static final String TYPE_BOOLEAN_DISPLAYED = "Boolean";
	public static final String TYPE_STRINGRW_DISPLAYED = "String";
	public static final String TYPE_HEXADECIMAL_DISPLAYED = "Hexadecimal";
	public static final String TYPE_HEX_PREFIX = "0x";
	public static final double MIN_COL_WIDTH = 245.0;
	public static final String API_BSP_BUS_DRIVER = "BSP_BUS_DRIVER";
	public static final String API_BSP_COMMON_DRIVER = "BSP_COMMON_DRIVER";
	public static final String API_UNKNOWN = "Unknown";
	public static final String EXCEPTION_CAUGHT = "Exception caught";
	public static final String STOP_BUTTON_CLASS = "stop-button";
	/**
	 * Single-character tokens and a space delimiter, kept as Strings rather than chars.
	 */
	public static final String POSSIBLE_VALUES_SEPARATOR = " = ";
	public static final String DELIMITER = " ";
	public static final String AND_OPERATOR = "&";
	public static final String OR_OPERATOR = "|";
	public static final String NOT_OPERATOR = "!";
	public static final String LEFT_PARENTHESIS = "(";
	public static final String RIGHT_PARENTHESIS = ")";
	/**
	 * FILE_MODIFIED_MARKER and MANDATORY_MARKER hold the same text, so a label ending in " *" does
	 * not show which of the two was appended.
	 */
	public static final String FILE_MODIFIED_MARKER = " *";
	public static final String MANDATORY_MARKER = " *";
	/**
	 * Boxed Integer codes 0, 1 and 2; compare them with equals() rather than relying on reference
	 * identity.
	 */
	public static final Integer DESCRIPTION_AFTER_PARAMETER = 0;
	public static final Integer NEW_DESCRIPTION = 1;
	public static final Integer MANAGE_DESCRIPTION = 2;
	public static final String EMPTY_STRING = "";
	/**
	 * Node name followed by keys whose names each record a last-used path for one kind of file or
	 * folder choice.
	 */
	public static final String REG_NODE_KEYNAME = "stm_packconfig";
	public static final String REG_LAST_PDSC_PATH = "last_pdsc_path";
	public static final String REG_LAST_BDOC_PATH = "last_bundle_doc_path";
	public static final String REG_LAST_LICENSE_PATH = "last_license_path";
	public static final String REG_LAST_COMPONENT_PATH = "last_component_path";
	public static final String REG_LAST_UNTRACKED_FILE_PATH = "last_untracked_file_path";
	public static final String REG_LAST_UNTRACKED_PATH = "last_untracked_path";
	public static final String REG_LAST_FOLDER_COMPONENT_PATH = "last_folder_component_path";
	public static final String REG_LAST_FOLDER_EXAMPLE_PATH = "last_folder_example_path";
	public static final String REG_LAST_FOLDER_INCLUDE_COMPONENT_PATH = "last_folder_include_component_path";
	public static final String REG_LAST_OPEN_PATH = "last_open_path";
	public static final String REG_LAST_PROJECT_PATH = "last_project_path";
	public static final String REG_LAST_APPLICATION_TEMPLATE_PATH = "last_application_template_path";
	public static final String REG_LAST_PLATFORM_SETTING_PATH = "last_platform_setting_path";
	
	public static final String CUBEMX_KEYWORD = "IMPLEMENTED_WITH_STM32CUBEMX";
	public static final String CUBERULES_KEYWORD = "CUBE_RULES_COMPLIANT";
	
	/**
	 * Both lists have six entries in the same order, so each internal type sits at the same index
	 * as its label; for example, index 1 holds "string" and "String(Read-Only)". Reordering one
	 * list without the other breaks that pairing. Both lists wrap Arrays.asList in
	 * unmodifiableList, so add or set calls throw UnsupportedOperationException.
	 */
	public static final List<String> supportedTypes = Collections
			.unmodifiableList(Arrays.asList(TYPE_STRINGRW, TYPE_STRING, TYPE_INTEGER, TYPE_HEXADECIMAL, TYPE_LIST, TYPE_BOOLEAN));
	public static final List<String> supportedTypesDisplayed = Collections.unmodifiableList(Arrays.asList(TYPE_STRINGRW_DISPLAYED,
			TYPE_STRING_DISPLAYED, TYPE_INTEGER_DISPLAYED, TYPE_HEXADECIMAL_DISPLAYED, TYPE_LIST_DISPLAYED, TYPE_BOOLEAN_DISPLAYED));

	/**
	 * Holds the two BSP driver API names plus the "Unknown" fallback, in that order.
	 */
	public static final List<String> APIs = Collections.unmodifiableList(
			Arrays.asList(ConfiguratorConstants.API_BSP_BUS_DRIVER, ConfiguratorConstants.API_BSP_COMMON_DRIVER, ConfiguratorConstants.API_UNKNOWN));
	/**
	 * Each style is a complete JavaFX CSS declaration ending in ';', so several can be joined into
	 * one style string. The colors are looked-up names starting with -pscol-, which JavaFX
	 * resolves from the stylesheets applied to the scene.
	 */
	public static final String CSS_BORDER_DARKBLUE = "-fx-border-color: -pscol-darkblue;";
	public static final String CSS_BACKGROUND_VERYLIGHTGRAY90PERCENT = "-fx-background-color: -pscol-verylightgray90percent;";
	public static final String CSS_BACKGROUND_WHITE = "-fx-background-color: -pscol-white;";
	/**
	 * The border colors are listed in top, right, bottom, left order, and the widths are 1 1 2 1,
	 * so only the bottom edge is fuchsia and 2 pixels wide.
	 */
	public static final String CSS_BORDER_ERROR = "-fx-border-color: -pscol-verylightgray -pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;";
	public static final String CSS_ALIGNMENT_CENTER = "-fx-alignment: CENTER;";
	public static final String CSS_FUCHSIA_TEXT = "-fx-text-fill: -pscol-fuchsia ;";
	public static final String CSS_GREEN_TEXT = "-fx-text-fill: -pscol-darkgreen ;";
	/**
	 * The UI separators are spaces and the SEMA separators are underscores, for both pack and
	 * bundle.
	 */
	public static final String UI_MODE_PACK_SEPARTOR_CTE = " ";
	public static final String UI_MODE_BUNDLE_SEPARTOR_CTE = " ";
	public static final String UI_SEMA_PACK_SEPARTOR_CTE = "_";
	public static final String UI_SEMA_BUNDLE_SEPARTOR_CTE = "_";
	public static final String WAITING_POPUP = "WAITING_POPUP";
	public static final String ERROR_POPUP = "ERROR_POPUP";
	public static final String WARNING_POPUP = "WARNING_POPUP";
	public static final String INFO_POPUP = "INFO_POPUP";
	
	public static final String PDSC_EXT = ".pdsc";
	public static final String DOT_PROJECT_DIR = ".project";
	public static final String ORIGINAL_PACK_DIR = "OriginalPack";
	public static final String CUBEMX_DIR = "CubeMX";
	public static final String FILE_DIR = "Files";
	
	public static final String PROJECT_FILE = "projectFile.xml";
	public static final String UNTRACKEDFILESLIST_FILE = "untrackedFilesList.txt";
	/**
	 * Both names begin with '_' and read as suffixes added after another name rather than complete
	 * file names.
	 */
	public static final String MODE_FILE = "_Modes.xml";
	public static final String CONFIG_FILE = "_Configs.xml";
	public static final String TEMPLATES_DIR = "templates";
	
	public static final String TEMPORARY_TARGET_DIR = "tmpPackConfigurator";
	public static final String FILE_NAME_SEPARATOR = "::";
	/**
	 * An alias holding the same "::" string, so changing FILE_NAME_SEPARATOR changes both.
	 */
	public static final String GENERIC_SEPARATOR = FILE_NAME_SEPARATOR;
	
	/**
	 * Four statuses combine from scratch or from pack with generated or not generated; NO_STATUS
	 * covers the remaining case.
	 */
	public static final String FSCRATCH_GENERATED = "FROM_SCRATCH_GENERATED";
	public static final String FSCRATCH_NOTGENERATED = "FROM_SCRATCH_NOT_GENERATED";
	public static final String FPACK_GENERATED = "FROM_PACK_GENERATED";
	public static final String FPACK_NOTGENERATED = "FROM_PACK_NOT_GENERATED";
	public static final String NO_STATUS = "NO_STATUS";

	public static final String CUBERULES_COMPLIANT = "CUBE_RULES"; // Project Cube Rules compliant
	public static final String NOT_CUBERULES_COMPLIANT = "NO_CUBE_RULES";

	/**
	 * Declared with the raw List type, so get() returns Object and callers must cast to String. It
	 * holds 15 category names.
	 */
	public static final List CATEGORY = Collections.unmodifiableList(Arrays.asList("doc","header","include","library",
			"object","source","sourceC","sourceCpp","sourceAsm","linkerScript","utility","image","preIncludeGlobal",
			"preIncludeLocal","other"));
	
	/**
	 * Values of the two file attributes, collected in order config, template into FILE_ATTRIBUTE
	 * below.
	 */
	public static final String FILE_TEMPL = "template";
	public static final String ATTR_CONFIG = "config";
	// Attributes list
	public static final List FILE_ATTRIBUTE = Collections
			.unmodifiableList(Arrays.asList(ATTR_CONFIG, FILE_TEMPL));
	
	public static final String CLASS_AUDIO = "Audio";
	public static final String CLASS_BOARD_SUPPORT = "Board Support";
	public static final String CLASS_BOARD_PART = "Board Part";
	public static final String CLASS_CMSIS = "CMSIS";
	public static final String CLASS_CMSIS_DRIVER = "CMSIS Driver";
	public static final String CLASS_COMPILER = "Compiler";
	public static final String CLASS_DATA_EXCHANGE = "Data Exchange";
	public static final String CLASS_DEVICE = "Device";
	public static final String CLASS_EXTENSION_BOARD = "Extension Board";
	public static final String CLASS_FILE_SYSTEM = "File System";
	public static final String CLASS_GRAPHICS = "Graphics";
	public static final String CLASS_IOT_CLIENT = "IoT Client";
	public static final String CLASS_IOT_UTILITY = "IoT Utility";
	public static final String CLASS_NETWORK = "Network";
	public static final String CLASS_RTOS = "RTOS";
	public static final String CLASS_SECURITY = "Security";
	public static final String CLASS_USB = "USB";
	public static final String CLASS_UTILITY = "Utility";

	public static final String GROUP_APPLICATION = "Application";

	/**
	 * Eighteen classes. The two bundle-rule lists below hold 7 and 11 of them, do not overlap, and
	 * together cover this list exactly, so a new class added here also belongs in exactly one of
	 * them. CLASS_COMPILER has the same text as COMPILER above.
	 */
	public static final List PDSC_CCLASS = Collections.unmodifiableList(Arrays.asList(CLASS_AUDIO, CLASS_BOARD_SUPPORT, CLASS_BOARD_PART,
			CLASS_CMSIS, CLASS_CMSIS_DRIVER, CLASS_COMPILER, CLASS_DATA_EXCHANGE, CLASS_DEVICE, CLASS_EXTENSION_BOARD, CLASS_FILE_SYSTEM,
			CLASS_GRAPHICS, CLASS_IOT_CLIENT, CLASS_IOT_UTILITY, CLASS_NETWORK, CLASS_RTOS, CLASS_SECURITY, CLASS_USB, CLASS_UTILITY));

	// Cube Rules classes usable without declaring a bundle
	public static final List PDSC_CCLASS_CUBERULES_NO_BUNDLE = Collections.unmodifiableList(Arrays.asList(CLASS_BOARD_SUPPORT,
			CLASS_BOARD_PART, CLASS_CMSIS, CLASS_CMSIS_DRIVER, CLASS_DEVICE, CLASS_EXTENSION_BOARD, CLASS_UTILITY));

	// Cube Rules classes that follow the bundle rules
	public static final List PDSC_CCLASS_CUBERULES_BUNDLE = Collections.unmodifiableList(Arrays.asList(CLASS_AUDIO, CLASS_COMPILER,
			CLASS_DATA_EXCHANGE, CLASS_FILE_SYSTEM, CLASS_GRAPHICS, CLASS_IOT_CLIENT, CLASS_IOT_UTILITY,
			CLASS_NETWORK, CLASS_RTOS, CLASS_SECURITY, CLASS_USB));
	
	/**
	 * Nine cores for conditions. PDSC_DCORE below is a six-entry subset that leaves out Cortex-M1,
	 * Cortex-M23 and Cortex-M55.
	 */
	public static final List CONDITION_DCORE = Collections.unmodifiableList(Arrays.asList("Cortex-M0","Cortex-M0+",
			"Cortex-M1","Cortex-M3","Cortex-M4","Cortex-M7","Cortex-M23","Cortex-M33","Cortex-M55"));
	public static final List PDSC_DCORE = Collections.unmodifiableList(Arrays.asList("Cortex-M0","Cortex-M0+",
			"Cortex-M3","Cortex-M4","Cortex-M7","Cortex-M33"));
	public static final List PDSC_TCOMPILER = Collections.unmodifiableList(Arrays.asList("GCC","G++","ARMCC","IAR",
			"Tasking","GHS"));
	/**
	 * Compared with PDSC_TCOMPILER, this list adds "Cosmic" and the literal entry "*", and puts
	 * "G++" near the end.
	 */
	public static final List PDSC_REQCOMPILER = Collections.unmodifiableList(Arrays.asList("GCC","ARMCC","IAR",
			"Tasking","GHS","Cosmic","G++","*"));
	public static final List PDSC_TOPTIONS = Collections.unmodifiableList(Arrays.asList("AC5","AC6","AC6LTO"));
	
	public static final String STMICRO = "STMicroelectronics";
	/**
	 * Built by concatenating STMICRO with a fixed suffix, so editing STMICRO changes both values.
	 */
	public static final String STMICRO_DVENDOR = STMICRO + ":13";
	public static final List PDSC_KEYWORD = Collections.unmodifiableList(Arrays.asList("Cortex-M",STMICRO,
			"CUBEMX_MIGRATION_CAPABILITY","STM32F0","STM32F1","STM32F2","STM32F3","STM32F4","STM32F7","STM32G0",
			"STM33G4","STM34H7","STM35L0","STM36L1","STM37L4","STM38L4+","STM38L5","STM38LWB","STM38L+"));
			
	/**
	 * Nineteen attribute names; all but the lowercase "condition" start with D, C or T.
	 */
	public static final List PDSC_CONDITIONS_ATTRIBUTES = Collections.unmodifiableList(Arrays.asList("Dname","Dcore",
			"Dfpu","Dmpu","Dtz","Dsecure","Ddsp","Dendian","Cvendor","Cbundle","Cclass","Cgroup","Csub","Cvariant",
			"Cversion","Capiversion","Tcompiler","Toptions","condition"));
	/**
	 * Value lists for the D attributes, each named after the attribute it serves (Dfpu, Dmpu, Dtz,
	 * Ddsp, Dsecure and so on).
	 */
	public static final List PDSC_DFPU = Collections.unmodifiableList(Arrays.asList("NO_FPU","FPU","SP_FPU","DP_FPU"));
	public static final List PDSC_DMPU = Collections.unmodifiableList(Arrays.asList("MPU","NO_MPU"));
	public static final List PDSC_DTZ = Collections.unmodifiableList(Arrays.asList("TZ","NO_TZ"));
	public static final List PDSC_DDSP = Collections.unmodifiableList(Arrays.asList("DSP","NO_DSP"));
	public static final List PDSC_DSECURE = Collections.unmodifiableList(Arrays.asList("Secure","Non-secure","TZ-disabled","2"));
	public static final List PDSC_DMVE = Collections.unmodifiableList(Arrays.asList("NO_MVE","MVE","FP_MVE"));

	public static final List PDSC_DENDIAN = Collections.unmodifiableList(Arrays.asList("Little-endian","Big-endian","Configurable"));
	
	public static final String DENY = "deny";
	public static final String ACCEPT = "accept";
	public static final String REQUIRE = "require";
	/**
	 * The three condition entry types, in the order deny, accept, require.
	 */
	public static final List PDSC_CONDITIONS_TYPES = Collections.unmodifiableList(Arrays.asList(DENY,ACCEPT,REQUIRE));
	public static final String HELP_WILDCARD = "Wild-cards supported. See (?) for help";

	/**
	 * Messages starting with "- " read as suffixes appended after a subject name.
	 */
	public static final String BUNDLE_NOT_FOUND_ERR			= "- bundle not found.";
	public static final String BUNDLE_ALREADY_EXISTS_ERR	= "- bundle already exists.";
	public static final String COMPONENT_NOT_FOUND_ERR		= "- component not found.";
	public static final String COMPONENT_ALREADY_EXISTS_ERR	= "- component already exists.";
	public static final String REORDERING_DIFFERENT_LISTS_ERR = "- reordering: different lists.";
	/**
	 * These reordering messages end with ": " so the missing item's name can be appended directly
	 * after them.
	 */
	public static final String REORDERING_COMPONENT_NOT_FOUND_ERR = "- reordering: component not found: ";
	public static final String REORDERING_BUNDLE_NOT_FOUND_ERR = "- reordering: bundle not found: ";
	public static final String REORDERING_MODE_NOT_FOUND_ERR = "- reordering: mode not found: ";
	/**
	 * Emitted when the mode count differs from the combined count of components and bundles.
	 */
	public static final String REORDERING_MODE_BAD_SIZE_ERR = "- reordering: modes number not equal to components+bundles number.";
	public static final String REORDERING_PARAMETER_NOT_FOUND_ERR = "- reordering: parameter not found: ";
	public static final String REORDERING_PLATFORM_NOT_FOUND_ERR = "- reordering: platform setting not found: ";
	/**
	 * Starts with a space instead of "- ", so it joins directly to a preceding subject such as a
	 * component name.
	 */
	public static final String CLASS_MISSING_ERR			= " class missing.";
	public static final String CLASS_BUNDLE_MISSING_ERR	    = " class or bundle missing.";
	public static final String VENDOR_MISSING_ERR			= " vendor missing.";
	public static final String GROUP_MISSING_ERR			= " group missing.";
	public static final String FILE_MISSING_ERR				= " file missing.";
	public static final String VERSION_MISSING_ERR			= " version missing.";
	public static final String NAME_MISSING_ERR				= " name missing.";
	public static final String DESCRIPTION_MISSING_ERR	    = " description missing.";
	public static final String DOC_MISSING_ERR			    = " doc missing.";
	public static final String COMPONENT_CREATION_ERR 		= "To be created, component need to have at least bundle + group , or class + group.";
	public static final String BUNDLE_CREATION_ERR 			= "To be created, bundle need to have at least bundle name + class.";
	/**
	 * The embedded "\n" splits the text into two lines; COMPONENT_STRING and the
	 * four-space-indented CONDITION_STRING below follow the same label-then-name form.
	 */
	public static final String COMPONENT_USED_IN_CONDITIONS_ERR = "Component(s) used in MX conditions building.\nThese conditions have to be updated before to delete component(s):";
	public static final String COMPONENT_STRING             = "Component: ";
	public static final String CONDITION_STRING				= "    Condition: ";
	public static final String UPDATE_COMPONENT_FILE_ERROR = "- can not modify component due to cubeRules file paths";
	
	public static final String COMPONENT_STAGE_TITLE 		= "Component editor";
	public static final String BUNDLE_STAGE_TITLE 			= "Bundle editor";
	public static final String API_STAGE_TITLE				= "Api editor";

	public static final String EXISTING_RELEASE_ERR = "- Already existing release version.";
	public static final String UNKNOWN_RELEASE_ERR = "- Release version unknwon.";
	public static final String RELEASE_MISSING_ERR          = "- Release missing.";
	public static final String DESCRIPTION_NOT_FOUND_ERR = "- description not found.";
	public static final String DESCRIPTION_ALREADY_EXISTS_ERR = "- description already exists.";
	public static final String FILE_ALREADY_ADDED_ERR       = "- File already added.";
	/**
	 * Ends with "for " so the name of the item already using the destination can follow.
	 */
	public static final String DESTINATION_ERR              = "- Destination error. Already used for ";
	public static final String UNKNOWN_FILE                 = "- Unknown file";
	public static final String EXAMPLE_NOT_FOUND_ERR = "- example not found.";
	public static final String EXAMPLE_ALREADY_EXISTS_ERR = "- example already exists.";

	/**
	 * Throws IllegalStateException, so even a reflective call to this constructor fails instead of
	 * creating an instance.
	 */
	private ConfiguratorConstants() {
		throw new IllegalStateException("Utility class");
	}

}
