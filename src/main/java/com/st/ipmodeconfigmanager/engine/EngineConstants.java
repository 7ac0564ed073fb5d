/*
 * Collects the fixed strings and numbers that the engine's other classes share: XML element and
 * attribute names, C type names and their maximum values, Doxygen node names and comment
 * fragments, result codes, engine and condition states, bit flags, condition-operator symbols, and
 * tables of peripheral names with their aliases. Nearly every member is a static final literal, so
 * the compiler copies its value into each class that reads it, and after a value changes every
 * user must be recompiled or it keeps the old text. Many constants share one value, such as
 * "Name", "Description", "Condition" or "enum", so a string read from input cannot show which
 * constant it matched. The only behaviour is the LogicalOperator enum, which pairs each operator
 * with a symbol string held in private constants further down.
 */
package com.st.ipmodeconfigmanager.engine;

/**
 * The class is final and its only constructor is private and throws, so it can neither be
 * subclassed nor instantiated, and its static members are read through the class name.
 */
public final class EngineConstants {

    /**
     * The version is kept as plain text, so equals matches only the exact string "1.4.0". A
     * lexical compareTo would wrongly place "1.10.0" before "1.4.0", so any ordering of versions
     * has to split the dotted parts and compare them as numbers.
     */
    public static final String      PDSC_SCHEMA_VERSION_SUPPORTED_CTE   = "1.4.0";

    /**
     * The value carries a leading "V", so it must be compared as a whole string; parsing it as a
     * number would fail on that letter.
     */
    public static final String      DB_VERSION_CTE                     = "V4.0";

    /**
     * These are the exact C spellings, including the "_t" suffix on the fixed-width integers. They
     * are case-sensitive, so "UINT8_T" or "uint8" would not match TYPE_UINT8_STRING_CTE.
     */
    public static final String      TYPE_VOID_STRING_CTE            = "void";
    public static final String      TYPE_BOOLEAN_STRING_CTE         = "boolean";
    public static final String      TYPE_UINT8_STRING_CTE           = "uint8_t";
    public static final String      TYPE_UINT16_STRING_CTE          = "uint16_t";
    public static final String      TYPE_UINT32_STRING_CTE          = "uint32_t";
    /**
     * "TypeDef" is a suffix of both "_TypeDef" and "_HandleTypeDef", so an endsWith test against
     * this constant also matches the two below it. The more specific suffixes have to be tested
     * first, or every structure, base-address and handle type lands in this case.
     */
    public static final String      TYPE_STRUCTURE_STRING_CTE       = "TypeDef";
    /**
     * "_HandleTypeDef" does not end with "_TypeDef", because the character before "TypeDef" is 'e'
     * and not '_'. A suffix test with this constant therefore tells base-address types apart from
     * handle types, although both still end with "TypeDef".
     */
    public static final String      TYPE_BASEADDRESS_STRING_CTE     = "_TypeDef";
    public static final String      TYPE_HANDLE_STRING_CTE          = "_HandleTypeDef";
    
    /**
     * These two are lowercase, the same text that Boolean.toString and String.valueOf(boolean)
     * produce, so those results compare equal to them with equals.
     */
    public static final String      FALSE_VALUE_STRING_CTE          = "false";
    public static final String      TRUE_VALUE_STRING_CTE           = "true";
    /**
     * These are uppercase and form a separate pair from "true" and "false", so a value written as
     * "ENABLE" never equals TRUE_VALUE_STRING_CTE. DOXYGEN_ENABLEDISABLECOMMENT_CTE spells these
     * two words as its own literals, so changing these constants leaves that sentence unchanged.
     */
    public static final String      ENABLE_VALUE_STRING_CTE         = "ENABLE";
    public static final String      DISABLE_VALUE_STRING_CTE        = "DISABLE";

    /**
     * Each maximum is 2^n - 1 for the bit width of its type: 1 for one bit, 255 for 8, 65535 for
     * 16 and 4294967295 for 32. The last one is larger than Integer.MAX_VALUE (2147483647), so
     * Integer.parseInt throws NumberFormatException on it, and it has to be read with
     * Long.parseLong or a wider type.
     */
    public static final String      MAX_VALUE_BOOLEAN_STRING_CTE    = "1";
    public static final String      MAX_VALUE_UINT8_STRING_CTE      = "255";
    public static final String      MAX_VALUE_UINT16_STRING_CTE     = "65535";
    public static final String      MAX_VALUE_UINT32_STRING_CTE     = "4294967295";
    
    
    /**
     * These parentheses are Strings, for use with equals, indexOf or concatenation.
     * STARTEXPRESSION_CTE and ENDEXPRESSION_CTE hold the same symbols as char values, to be
     * compared with == against charAt.
     */
    public static final String      CONDITION_LEFT_PAR_CTE          = "(";
    public static final String      CONDITION_RIGHT_PAR_CTE         = ")";

    /**
     * These values equal INTEGER and LIST further down, so a value that matches one pair also
     * matches the other.
     */
    public static final String      GROUP_REF_LIST_STRING_CTE       = "list";
    public static final String      GROUP_REF_INTEGER_STRING_CTE    = "integer";
    
    /**
     * The generic type names are all lowercase and case-sensitive. GENERIC_TYPE_ENUM_STRING_CTE
     * has the same value as DOXYGEN_VALUE_ENUM_CTE, "enum".
     */
    public static final String      GENERIC_TYPE_SIMPLE_STRING_CTE          = "simple";
    public static final String      GENERIC_TYPE_STRUCT_STRING_CTE          = "struct";
    public static final String      GENERIC_TYPE_ARRAY_STRING_CTE           = "array";
    public static final String      GENERIC_TYPE_BASE_ADDRESS_STRING_CTE    = "baseaddress";

    public static final String      GENERIC_TYPE_ENUM_STRING_CTE            = "enum";
    public static final String      GENERIC_TYPE_GROUPSTRUCT_STRING_CTE     = "groupstruct";

    /**
     * This is the word "equal" and not the "==" symbol that LogicalOperator.EQ carries, so the two
     * cannot be swapped in a comparison.
     */
    public static final String      OPTIMIZATION_EQUAL_STRING_CTE           = "equal";
    
    /**
     * These are lowercase words that are compared by exact text; "Global" would match neither
     * constant.
     */
    public static final String      CONTEXT_GLOBAL_STRING_CTE               = "global";
    public static final String      CONTEXT_LOCAL_STRING_CTE                = "local";
    
    /**
     * These names follow the element names of Doxygen's XML output. XML element names are
     * case-sensitive, so each constant must keep exactly the spelling that Doxygen writes.
     */
    public static final String      DOXYGEN_NODE_LOCATION_CTE               = "location";
    public static final String      DOXYGEN_NODE_MEMBERDEF_CTE              = "memberdef";
    public static final String      DOXYGEN_NODE_SECTIONDEF_Cte             = "sectiondef";
    public static final String      DOXYGEN_NODE_TYPE_CTE                   = "type";
    public static final String      DOXYGEN_NODE_REF_CTE                    = "ref";
    public static final String      DOXYGEN_NODE_NAME_CTE                   = "name";
    public static final String      DOXYGEN_NODE_DECLNAME_CTE               = "declname";
    public static final String      DOXYGEN_NODE_DEFINITION_CTE             = "definition";
    public static final String      DOXYGEN_NODE_BRIEFDESCRIPTION_CTE       = "briefdescription";
    public static final String      DOXYGEN_NODE_PARAM_CTE                  = "param";
    public static final String      DOXYGEN_NODE_PARA_CTE                   = "para";
    public static final String      DOXYGEN_NODE_PARAMETERITEM_CTE          = "parameteritem";
    public static final String      DOXYGEN_NODE_ITEMIZEDLIST_CTE           = "itemizedlist";
    public static final String      DOXYGEN_NODE_PARAMETERNAME_CTE          = "parametername";
    public static final String      DOXYGEN_NODE_PARAMETERLIST_CTE          = "parameterlist";
    /**
     * Search by the value "detaileddescription", which has "ed" in the middle, and not by the
     * constant's name.
     */
    public static final String      DOXYGEN_NODE_DETAILDESCRIPTION_CTE      = "detaileddescription";

    /**
     * These are names of attributes found on Doxygen elements, and they are distinct from the node
     * names above. "kind" and "kindref" are different attributes even though one begins with the
     * other.
     */
    public static final String      DOXYGEN_ATTRIBUTE_FILE_CTE              = "file";
    public static final String      DOXYGEN_ATTRIBUTE_KIND_CTE              = "kind";
    public static final String      DOXYGEN_ATTRIBUTE_REFID_CTE             = "refid";
    public static final String      DOXYGEN_ATTRIBUTE_KINDREF_CTE           = "kindref";

    /**
     * These are possible values of the kind-style attributes. "enum" here equals
     * GENERIC_TYPE_ENUM_STRING_CTE, and these values are all lowercase.
     */
    public static final String      DOXYGEN_VALUE_FUNCTION_CTE              = "function";
    public static final String      DOXYGEN_VALUE_ENUM_CTE                  = "enum";
    public static final String      DOXYGEN_VALUE_EMPTY_CTE                  = "empty";
    public static final String      DOXYGEN_VALUE_VARIABLE_CTE                  = "variable";
    public static final String      DOXYGEN_VALUE_DEFINE_CTE                  = "define";
    public static final String      DOXYGEN_VALUE_MEMBER_CTE                = "member";
    public static final String      DOXYGEN_VALUE_COMPOUND_CTE              = "compound";

    /**
     * These sentence pieces are joined in order. For example, DOXYGEN_STARTCOMMENT_MINMAX_CTE +
     * "0" + DOXYGEN_MIDDLECOMMENT_MINMAX_CTE + "255" + DOXYGEN_ENDCOMMENT_POINT_CTE gives "This
     * parameter must be a number between 0 and 255.", and DOXYGEN_STARTCOMMENT_MINDATA_CTE +
     * DOXYGEN_MIDDLECOMMENT_MINMAXDATA_CTE + "0" gives "Min_Data = 0".
     */
    public static final String      DOXYGEN_STARTCOMMENT_MINDATA_CTE        = "Min_Data";
    public static final String      DOXYGEN_STARTCOMMENT_MAXDATA_CTE        = "Max_Data";
    public static final String      DOXYGEN_STARTCOMMENT_MINMAX_CTE         = "This parameter must be a number between ";
    /**
     * This text ends with a space, so a value can follow it directly.
     * DOXYGEN_STARTCOMMENT_SETTO_CTE + "A" + DOXYGEN_MIDDLECOMMENT_SETTO_CTE + "B" gives "This
     * parameter can be set to A or B".
     */
    public static final String      DOXYGEN_STARTCOMMENT_SETTO_CTE          = "This parameter can be set to ";

    /**
     * Each middle piece has a space on both sides, so the pieces around it need no extra spacing.
     * Trimming these strings would join the words together.
     */
    public static final String      DOXYGEN_MIDDLECOMMENT_MINMAXDATA_CTE    = " = ";
    public static final String      DOXYGEN_MIDDLECOMMENT_MINMAX_CTE        = " and ";
    public static final String      DOXYGEN_MIDDLECOMMENT_SETTO_CTE         = " or ";

    /**
     * These end pieces are single characters held as Strings, so they are meant for concatenation
     * or equals and not for comparison with a char.
     */
    public static final String      DOXYGEN_ENDCOMMENT_POINT_CTE            = ".";
    public static final String      DOXYGEN_ENDCOMMENT_COMMA_CTE            = ",";
    public static final String      DOXYGEN_ENDCOMMENT_SPACE_CTE            = " ";

    /**
     * Every part of this expression is a compile-time constant, so the whole string is one
     * constant: "This parameter can be set to ENABLE or DISABLE". The leading empty literal only
     * starts the concatenation and adds no characters.
     */
    public static final String      DOXYGEN_ENABLEDISABLECOMMENT_CTE        = "" + DOXYGEN_STARTCOMMENT_SETTO_CTE + "ENABLE" + DOXYGEN_MIDDLECOMMENT_SETTO_CTE + "DISABLE";
    public static final String      DOXYGEN_NODE_LISTITEM_CTE               = "listitem";

    /**
     * These are names of elements in the engine's own XML, and they are case-sensitive.
     * "RefConfig" is a prefix of "RefConfigFile", and "LibMethod" is a suffix of "CallLibMethod",
     * so startsWith, endsWith or contains tests can confuse these pairs where equals cannot.
     */
    public static final String      ELEMENT_IPROOT_CTE                          = "IP";
    public static final String      ELEMENT_REFPARAMETER_CTE                    = "RefParameter";
    public static final String      ELEMENT_ARGUMENT_CTE                        = "Argument";
    public static final String      ELEMENT_POSSIBLEVALUE_CTE                   = "PossibleValue";
    public static final String      ELEMENT_DESCRIPTION_CTE                     = "Description";
    public static final String      ELEMENT_REFCONFIG_CTE                       = "RefConfig";
    public static final String      ELEMENT_LIBMETHOD_CTE                       = "LibMethod";
    public static final String      ELEMENT_CALLLIBMETHOD_CTE                   = "CallLibMethod";
    public static final String      ELEMENT_METHODARG_CTE                       = "MethodArg";
    public static final String      ELEMENT_IMPLEMENTCALLBACK_CTE               = "ImplementCallBack";
    public static final String      ELEMENT_REFCOMPONENT_CTE                    = "RefComponent";
    public static final String      ELEMENT_REFBSPCOMPONENT_CTE                 = "RefBspComponent";
    /**
     * "ConfigFile" appears inside "RefConfigFile", so only an exact equals keeps these two
     * elements apart.
     */
    public static final String      ELEMENT_REFCONFIG_FILE_CTE                  = "RefConfigFile";
    public static final String      ELEMENT_CONFIG_FILE_CTE                     = "ConfigFile";
    public static final String      ELEMENT_PARAMETER_CTE                       = "Parameter";
    public static final String      ELEMENT_FILE_CTE                            = "File";
    public static final String      ELEMENT_SUBCOMPONENT_CTE                    = "SubComponent";
    public static final String      ELEMENT_COMPONENT_CTE                       = "Component";
    public static final String      ELEMENT_BSPDEPENDENCY_CTE                   = "BspDependency";
    public static final String      ELEMENT_DEPENDENCY_CTE                      = "Dependency";
    public static final String      ELEMENT_MASTERIPMODE_CTE                    = "MasterIpMode";
    public static final String      ELEMENT_MASTERIPPARAM_CTE                   = "MasterIpParam";
    public static final String      ELEMENT_DEFINES_CTE                         = "Defines";
    
    /**
     * "Name" and "Description" are the same text as many other attribute constants in this class.
     * They differ only in the element on which the attribute is read.
     */
    public static final String      ATTRIBUTE_REF_BSP_NAME_CTE                  = "Name";
    public static final String      ATTRIBUTE_REF_BSP_IPNAME_CTE                = "BspIpName";
    public static final String      ATTRIBUTE_REF_BSP_NODEPNAME_CTE             = "BspModeName";
    public static final String      ATTRIBUTE_REF_BSP_DESCRIPTION_CTE           = "Description";
    public static final String      ATTRIBUTE_REFCONFIGFILE_DESCRIPTION_CTE     = "Description";
    /**
     * This attribute is written in lower camel case, unlike the capitalised names around it, and
     * XML attribute matching is case-sensitive.
     */
    public static final String      ATTRIBUTE_REFCONFIGFILE_DESTFOLDER_CTE      = "destinationFolder";
    
    /**
     * The first names of this group have the same values as the RefBsp attributes above ("Name",
     * "BspIpName", "BspModeName", "Description"). The two groups can therefore read the same
     * attribute names from different elements.
     */
    public static final String      ATTRIBUTE_BSP_DEP_NAME_CTE                  = "Name";
    public static final String      ATTRIBUTE_BSP_DEP_COMMENT_CTE               = "Comment";    
    public static final String      ATTRIBUTE_BSP_DEP_IPNAME_CTE                = "BspIpName";
    public static final String      ATTRIBUTE_BSP_DEP_MODENAME_CTE              = "BspModeName";
    public static final String      ATTRIBUTE_BSP_DEP_API_CTE                   = "Api";
    public static final String      ATTRIBUTE_BSP_DEP_APIVERSION_CTE            = "ApiVersion";
    public static final String      ATTRIBUTE_BSP_DEP_COMPONENT_CTE             = "Component";
    public static final String      ATTRIBUTE_BSP_DEP_DESCRIPTION_CTE           = "Description";
    public static final String      ATTRIBUTE_BSP_DEP_GROUPNAME_CTE             = "GroupName";
    public static final String      ATTRIBUTE_BSP_DEP_SEMAPHORE_CTE             = "Semaphore";
    
    /**
     * The general attribute names are capitalised and case-sensitive. ATTRIBUTE_NAME_CTE,
     * ATTRIBUTE_VALCOND_NAME_CTE and ATTRIBUTE_DEFINES_NAME_CTE all hold "Name".
     */
    public static final String      ATTRIBUTE_NAME_CTE                          = "Name";
    public static final String      ATTRIBUTE_TEMPLATE_CTE                      = "Template";
    public static final String      ATTRIBUTE_PARAMETERNAME_CTE                 = "ParameterName";
    public static final String      ATTRIBUTE_ABSTRACT_CTE                      = "Abstract";
    public static final String      ATTRIBUTE_COMMENT_CTE                       = "Comment";
    public static final String      ATTRIBUTE_TABNAME_CTE                       = "TabName";
    public static final String      ATTRIBUTE_SEMAPHORE_CTE                     = "Semaphore";
    public static final String      ATTRIBUTE_VIRTUAL_CTE                       = "Virtual";
    public static final String      ATTRIBUTE_IPTYPE_CTE                        = "IPType";
    public static final String      ATTRIBUTE_IPGROUP_CTE                       = "IpGroup";
    public static final String      ATTRIBUTE_USERNAME_CTE                      = "UserName";
    public static final String      ATTRIBUTE_IOMODE_CTE                        = "IOMode";
    public static final String      ATTRIBUTE_GENERICTYPE_CTE                   = "GenericType";
    public static final String      ATTRIBUTE_TYPENAME_CTE                      = "TypeName";
    /**
     * "Type" here equals ATTRIBUTE_DEFINES_TYPE_CTE, and "Value" equals
     * ATTRIBUTE_DEFINES_VALUE_CTE.
     */
    public static final String      ATTRIBUTE_TYPE_CTE                          = "Type";
    public static final String      ATTRIBUTE_PHASE_CTE                         = "Phase";
    public static final String      ATTRIBUTE_GROUP_CTE                         = "Group";
    public static final String      ATTRIBUTE_ARRAYSIZE_CTE                     = "ArraySize";
    public static final String      ATTRIBUTE_ADDRESSOF_CTE                     = "AddressOf";
    public static final String      ATTRIBUTE_CONTEXT_CTE                       = "Context";
    public static final String      ATTRIBUTE_VALUE_CTE                         = "Value";
    public static final String      ATTRIBUTE_VALUEHOLDER_CTE                   = "ValueHolder";
    public static final String      ATTRIBUTE_DEFAULTVALUE_CTE                  = "DefaultValue";
    public static final String      ATTRIBUTE_MINVALUE_CTE                      = "Min";
    public static final String      ATTRIBUTE_MAXVALUE_CTE                      = "Max";
    public static final String      ATTRIBUTE_VISIBLE_CTE                       = "Visible";
    public static final String      ATTRIBUTE_OPTIMIZABLE_CTE                   = "Optimizable";
    public static final String      ATTRIBUTE_ISCALLBACKMETHOD_CTE              = "IsCallBackMethod";
    public static final String      ATTRIBUTE_OPTIMIZATIONCONDITION_CTE         = "OptimizationCondition";
    public static final String      ATTRIBUTE_MASTERIPNAME_CTE                  = "MasterIpName";
    public static final String      ATTRIBUTE_SECTION_CTE                       = "Section";
    /**
     * These two hold the same values as the ATTRIBUTE_VALCOND_ pair just below, so either pair
     * reads the same attributes.
     */
    public static final String      ATTRIBUTE_EXPRESSION_CTE                    = "Expression";
    public static final String      ATTRIBUTE_DIAGNOSCTIC_CTE                   = "Diagnostic";
    public static final String      ATTRIBUTE_VALCOND_EXPRESSION_CTE            = "Expression";
    public static final String      ATTRIBUTE_VALCOND_DIAGNOSCTIC_CTE           = "Diagnostic";
    public static final String      ATTRIBUTE_VALCOND_NAME_CTE                  = "Name";
    public static final String      ATTRIBUTE_SEPARATOR_CTE                     = "Separator";
    public static final String      ATTRIBUTE_ARRAY_TYPE_ELEMENT_CTE            = "ArrayTypeElement";
    public static final String      ATTRIBUTE_UNIT_CTE                          = "Unit";
    public static final String      ATTRIBUTE_ADDED_CTE                         = "Added";
    /**
     * The Defines attribute names repeat "Name", "Type", "Value" and "Condition", the same values
     * as the general attribute constants.
     */
    public static final String      ATTRIBUTE_DEFINES_NAME_CTE                  = "Name";
    public static final String      ATTRIBUTE_DEFINES_TYPE_CTE                  = "Type";
    public static final String      ATTRIBUTE_DEFINES_VALUE_CTE                 = "Value";
    public static final String      ATTRIBUTE_DEFINES_CONDITION_CTE             = "Condition";
    
    
    /**
     * These value-type names are all lowercase except ARRAY, which is "Array". BOOLEAN equals
     * TYPE_BOOLEAN_STRING_CTE, and INTEGER and LIST equal the GROUP_REF_ constants.
     */
    public static final String      STRING_RW                                   = "stringRW";
    public static final String      INTEGER                                     = "integer";
    public static final String      LIST                                        = "list";
    public static final String      BOOLEAN                                     = "boolean";
    public static final String      ARRAY                                       = "Array";
    public static final String      STRING                                      = "string";
    public static final String      SUBTITLE                                    = "subtitle";
    public static final String      HEX                                         = "hex";
 
    /**
     * These two mode strings are distinct lowercase words joined by an underscore, compared by
     * exact text.
     */
    public static final String      PROJECT_MODE_OPEN                           = "open_project"; 
    public static final String      PROJECT_MODE_NEW                            = "new_project";

    
    
    
    public static final String      ATTRIBUTE_TOPTIONS_CTE                      = "Toptions";
    
    /**
     * These are further element names in the same case-sensitive style as the earlier ELEMENT_
     * constants.
     */
    public static final String      ELEMENT_CONFIGFORMODE_CTE                   = "ConfigForMode";
    public static final String      ELEMENT_ABOUT_CTE                           = "About";
    
    /**
     * ELEMENT_SEMAPHORE_CTE equals ATTRIBUTE_SEMAPHORE_CTE, and ELEMENT_CONDITION_CTE equals
     * ATTRIBUTE_CONDITION_CTE. Each pair is told apart only by whether the name is looked up as an
     * element or as an attribute.
     */
    public static final String      ELEMENT_REFMODE_CTE                         = "RefMode";
    public static final String      ELEMENT_REFSIGNAL_CTE                       = "RefSignal";
    public static final String      ELEMENT_MODELOGICOPERATOR_CTE               = "ModeLogicOperator";
    public static final String      ELEMENT_MODE_CTE                            = "Mode";
    public static final String      ELEMENT_SEMAPHORE_CTE                       = "Semaphore";
    public static final String      ELEMENT_SIGNALLOGICALOP_CTE                 = "SignalLogicalOp";
    public static final String      ELEMENT_CONDITION_CTE                       = "Condition";
    public static final String      ELEMENT_VALUE_CONDITION_CTE                 = "ValueCondition";
     
    /**
     * Most of these attribute names are capitalised, but "attr", "select", "src" and "path" are
     * lowercase. Each must be looked up in exactly this case.
     */
    public static final String      ATTRIBUTE_INSERTION_CTE                     = "Insertion";
    public static final String      ATTRIBUTE_SCOPE_CTE                         = "Scope";
    public static final String      ATTRIBUTE_CCLASS_CTE                        = "Cclass";
    public static final String      ATTRIBUTE_CGROUP_CTE                        = "Cgroup";
    public static final String      ATTRIBUTE_CVERSION_CTE                      = "Cversion";
    public static final String      ATTRIBUTE_CSUB_CTE                          = "Csub";
    public static final String      ATTRIBUTE_CATEGORY_CTE                      = "Category";
    public static final String      ATTRIBUTE_CVARIANT_CTE                      = "Cvariant";
    public static final String      ATTRIBUTE_CONDITION_CTE                     = "Condition";
    public static final String      ATTRIBUTE_VERSION_CTE                       = "Version";
    public static final String      ATTRIBUTE_ATTR_CTE                          = "attr";
    public static final String      ATTRIBUTE_COMPONENT_NAME_CTE                = "ComponentName";
    public static final String      ATTRIBUTE_SELECT_CTE                        = "select";
    public static final String      ATTRIBUTE_SRC_CTE                           = "src";
    public static final String      ATTRIBUTE_PATH_CTE                          = "path";
    public static final String      ATTRIBUTE_SUBCOMP_DESCRIPTION_CTE           = "Description";
    public static final String      ATTRIBUTE_SUBCOMP_MODULENAME_CTE            = "ModuleName";
    
    /**
     * The class values "HAL" and "LL" are uppercase, while the category values "header" and
     * "source" are lowercase.
     */
    public static final String      CCLASS_VALUEHAL_CTE                         = "HAL";
    public static final String      CCLASS_VALUELL_CTE                          = "LL";
    public static final String      CATEGORY_VALUEHEADER_CTE                    = "header";
    public static final String      CATEGORY_VALUESOURCE_CTE                    = "source";
    
    public static final String      ELEMENT_SIGNAL_CTE                          = "Signal";
    /**
     * These names equal "Return" followed by CCLASS_VALUEHAL_CTE or CCLASS_VALUELL_CTE. Nothing
     * ties them together in code, so a change to one side must be copied to the other by hand.
     */
    public static final String      ATTRIBUTE_RETURNHAL_CTE                     = "ReturnHAL";
    public static final String      ATTRIBUTE_RETURNLL_CTE                      = "ReturnLL";
    
    
    /**
     * These category strings contain spaces and capitals and must match exactly. "Board Extension"
     * and "Extension Board" are two different values.
     */
    public static final String      Pdsc_BoardCte                               = "Board";
    public static final String      Pdsc_Board_SupportCte                       = "Board Support";
    public static final String      Pdsc_Board_ExtensionCte                     = "Board Extension";
    public static final String      Pdsc_Extension_BoardCte                     = "Extension Board";
    public static final String      Pdsc_Board_ComponentCte                     = "Board Component";
    public static final String      Pdsc_Board_PartCte                          = "Board Part";
    
    /**
     * Most of these categories are multi-word strings with inner spaces. A match that trims or
     * splits on spaces would not find them.
     */
    public static final String      Pdsc_CmsisCte                               = "CMSIS";
    public static final String      Pdsc_CmsisDriverCte                         = "CMSIS Driver";
    public static final String      Pdsc_CompilerCte                            = "Compiler";
    public static final String      Pdsc_DataExchangeCte                        = "Data Exchange";
    public static final String      Pdsc_DeviceCte                              = "Device";
    public static final String      Pdsc_FileSystemCte                          = "File System";
    public static final String      Pdsc_GraphicsCte                            = "Graphics";
    public static final String      Pdsc_NetworkCte                             = "Network";
    public static final String      Pdsc_RtosCte                                = "RTOS";
    public static final String      Pdsc_SafetyCte                              = "Safety";
    public static final String      Pdsc_SecurityCte                            = "Security";
    public static final String      Pdsc_UsbCte                                 = "USB";
    public static final String      Pdsc_WirelessCte                            = "Wireless";
    public static final String      Pdsc_UitilityCte                            = "Utility";
    
    public static final String      Pdsc_STMicroelectronicsVendorCte            = "STMicroelectronics:13";
    
    
    // ENGINE erros
    public static final int     ENGINE_ERROR_CTE                        	= 0;
    /**
     * Success is 1 and the general error is 0, so a result must be compared with
     * ENGINE_SUCCESS_CTE. Treating zero as success would invert the outcome.
     */
    public static final int     ENGINE_SUCCESS_CTE                      	= 1;
    public static final int     ENGINE_INVALIDPARAMETER_CTE             	= 2;
    public static final int     ENGINE_VERSION_NOT_SUPPORTED_CTE        	= 3;
    public static final int     ENGINE_PACK_CONTAINS_IPMODE_CTE         	= 4;
    public static final int     CHECK_INTEGRITY_ADD_SW_FAILED           	= 5;
    public static final int     CHECK_INTEGRITY_RW_SW_FAILED            	= 6;
    public static final int     CHECK_INTEGRITY_SET_DOWNLOAD_FAILED     	= 7;
    public static final int     CHECK_INTEGRITY_RESET_DOWNLOAD_FAILED   	= 8;
    /**
     * The codes are not contiguous: 9, 18, 19, 21 to 24, and 29 have no constant. Code must not
     * assume that every integer below LAST_ERROR_CTE names an error.
     */
    public static final int     ENGINE_SOFTWAREPACK_EXIST_CTE           	= 10;
    public static final int     ENGINE_SOFTWAREPACK_MISSING_CTE         	= 11;
    public static final int     THIRDPARTYAPIDB_CANNOTCREATEDIRECTORY_CTE   = 12;
    public static final int     ENGINE_SOFTWAREPACK_CANNOTPOPULATED_CTE     = 13;
    public static final int     ENGINE_CANNOTCREATEPOPULATEDTHREAD_CTE      = 14;
    public static final int     ENGINE_DATABASECLOSEERROR_CTE               = 15;
    public static final int     ENGINE_INVALIDPACKNAME_CTE                  = 16;
    public static final int     ENGINE_CANNOTREMOVESWPACK_CTE               = 17;

    public static final int     MXPACKAGES_CANNOTCREATECOMPONENT_CTE        = 20;

    public static final int     MXPACKAGE_UPDATER_NOT_KNOWN_CTE             = 25;
    public static final int     MXPACKAGE_UPDATER_NOT_INSTALLED_CTE         = 26;
    public static final int     MXPACKAGE_NOT_POPULATED_CTE                 = 27;
    public static final int     MXPACKAGE_NOT_KNOWN_CTE                     = 28;
    public static final int     INVALID_UPDATER_PLUGIN_CTE                  = 30;
    public static final int     INVALID_PROJECT_MANAGER_PLUGIN_CTE          = 31;




    
    /**
     * The value 32 is one above the highest code defined here (31). An array sized by it therefore
     * has a slot for every code from 0 to 31, including the unused gaps.
     */
    public static final int     LAST_ERROR_CTE                          	= 32;

    /**
     * A readable string exists for only some of the codes. This class holds no table that links a
     * code to its string, so the pairing is made wherever these are used.
     */
    public static final String  ENGINE_ERROR_READABLE_CTE                   = "Engine_Error";
    public static final String  ENGINE_SUCCESS_READABLE_CTE                 = "Engine_Succes";
    public static final String  ENGINE_SOFTWAREPACK_EXIST_READABLE_CTE      = "Engine_SoftWarePack_Exist";
    public static final String  ENGINE_SOFTWAREPACK_MISSING_READABLE_CTE    = "Engine_SoftWarePack_Missing";
    public static final String  THIRDPARTYAPIDB_CANNOTCREATEDIRECTORY_READABLE_CTE  = "ThirdPartyApiDb_CannotCreateDirectory";
    public static final String  MXPACKAGES_CANNOTCREATECOMPONENT_READABLE_CTE  = "MxPackages_CannotCreateComponent";
    public static final String  ENGINE_SOFTWAREPACK_NOTPOPULATED_READABLE_CTE   = "Engine_SoftwarePack_NotPopulated";
    public static final String  ENGINE_INVALIDPARAMETER_READABLE_CTE            = "Engine_InvalidParameter";





    
    
    public static final String  ENGINE_EMPTY_STRING_CTE                         = "";
    
    /**
     * Both values are fixed display texts, and "Additional Software" contains a space and
     * capitals, so it is matched as a whole.
     */
    public static final String  IPTYPE_CTE                                      = "Thirdparty";
    public static final String  IPGROUP_CTE                                     = "Additional Software";
    
    // flag to indicate some settings setting or parsing procedure
    public static final int FLAG_NOSETTING_CTE          =  0;
    /**
     * Each flag is a distinct power of two, so flags combine with bitwise OR and are tested with
     * AND. For example, FLAG_COMMENTSETTING_CTE | FLAG_CONFIGREDUCE_CTE is 1 | 4 = 5, and 5 &
     * FLAG_CONFIGSETTING_CTE is 0. FLAG_NOSETTING_CTE has no bit set, so it is checked by
     * comparing the whole value with 0, since ANDing with it always gives 0.
     */
    public static final int FLAG_COMMENTSETTING_CTE     =  1;
    public static final int FLAG_CONFIGSETTING_CTE      =  2;
    public static final int FLAG_CONFIGREDUCE_CTE       =  4;
    public static final int FLAG_ADDPARAMETERNAME_CTE   =  8;
    public static final int FLAG_ADDEXTERNALFILE_CTE    = 16;

    // ENGINE states
    public static final int     ENGINE_STATE_NONE_CTE          = 0;
    /**
     * The states run from 0 to 4 without gaps, so they can index an array of length 5.
     */
    public static final int     ENGINE_STATE_BUSYADD_CTE       = 1;
    public static final int     ENGINE_STATE_BUSYPOPULATED_CTE = 2;
    public static final int     ENGINE_STATE_BUSYREMOVE_CTE    = 3;
    public static final int     ENGINE_STATE_INVALID_CTE       = 4;


    
    // Condition states
    public static final int CONDITIONMGR_NO_CONDITION_CTE      = -1;
    /**
     * The value -1 marks the absence of a condition and sits outside the 0 to 2 range of the real
     * results, so it must be checked before a result is used as an array index.
     */
    public static final int CONDITIONMGR_ACCEPT_CTE            = 0;
    public static final int CONDITIONMGR_REQUIRE_CTE           = 1;
    public static final int CONDITIONMGR_DENY_CTE              = 2;
    
    
    /************************************************************************************************************
     * 
     * Logical operators definition for Condition and ValueCondition operation
     * 
     ************************************************************************************************************/
    public enum LogicalOperator {
         /**
          * Each constant stores the symbol from the matching private CONDITION_ string. Those
          * strings are compile-time constants, so their values are copied in here even though they
          * are declared lower in the file. ordinal() follows the order of declaration, with NOOP
          * at 0, so reordering these constants changes every ordinal.
          */
         NOOP       ("")
        ,AND        (CONDITION_AND_STRING_CTE)
        ,OR         (CONDITION_OR_STRING_CTE)
        ,NOT        (CONDITION_NOT_STRING_CTE)
        ,ANDNOT     (CONDITION_ANDNOT_STRING_CTE)
        ,ORNOT      (CONDITION_ORNOT_STRING_CTE)
        ,EQ         (CONDITION_EQ_STRING_CTE)
        ,NE         (CONDITION_NE_STRING_CTE)
        ,GT         (CONDITION_GT_STRING_CTE)
        ,LT         (CONDITION_LT_STRING_CTE)
        ;
        
        /**
         * This field is set once in the constructor and never changes, so each operator keeps the
         * same symbol for the life of the program.
         */
        private final String m_sOper;
   
        
        /**
         * Enum constructors are always private, so only the constants listed above can exist, and
         * each one passes in its own symbol.
         */
        LogicalOperator( String sOper )
        {
            m_sOper = sOper;
        }
        /**
         * This returns the stored symbol as it is. Two of the symbols contain a space ("& !" and
         * "| !"), and two are two characters long ("==" and "!=").
         */
        public String getOperStr() { return m_sOper; }        
    };
    

    
    /**
     * Because the constructor throws AssertionError, even a call made through reflection with
     * setAccessible fails, and the error comes back wrapped in an InvocationTargetException.
     */
    private EngineConstants() {
        // This class is not publicly instantiable
        throw new AssertionError();
    }

    

    //---------------------------------------
    // CONDITION equivalency to Logical operators
    //---------------------------------------
    private static final String CONDITION_AND_STRING_CTE    = "&";
    /**
     * These symbols are private, so outside this class they are reached only through
     * LogicalOperator.getOperStr. "&" is a prefix of "& !", "|" is a prefix of "| !", and "!" is a
     * prefix of "!=", so a parser that matches by prefix must try the longer symbol first.
     */
    private static final String CONDITION_OR_STRING_CTE     = "|";
    private static final String CONDITION_NOT_STRING_CTE    = "!";
    /**
     * These two symbols have a space between the operator and "!". Input written as "&!" or "|!"
     * with no space does not equal them.
     */
    private static final String CONDITION_ANDNOT_STRING_CTE = "& !";
    private static final String CONDITION_ORNOT_STRING_CTE  = "| !";
    private static final String CONDITION_GT_STRING_CTE     = ">";
    private static final String CONDITION_LT_STRING_CTE     = "<";
    private static final String CONDITION_EQ_STRING_CTE     = "==";
    private static final String CONDITION_NE_STRING_CTE     = "!=";


    
    
    
    //---------------------------------------
    // SEMAPHORE constants defines
    //---------------------------------------
    /** Prefix used to defines any semaphore key */
    public static final String  MX_SEMAPHORENAMEPREFIXE_CTE     = "SEM";
    
    
    
    
    /**
     * These are package-private, so only classes in this package can see them. They are char
     * values, to be compared with == against charAt, unlike the String constants
     * CONDITION_LEFT_PAR_CTE and CONDITION_RIGHT_PAR_CTE.
     */
    static final char STARTEXPRESSION_CTE       = '(';      /**< Symbol for start expression  */
    static final char ENDEXPRESSION_CTE         = ')';      /**< Symbol for end expression  */
    public        final char NUMBER_0_CTE       = '0';      /**< char '0'  */
    public        final char NUMBER_1_CTE       = '1';      /**< char '1'  */
    public        final char NUMBER_2_CTE       = '2';      /**< char '2'  */
    public        final char NUMBER_3_CTE       = '3';      /**< char '3'  */
    public        final char NUMBER_4_CTE       = '4';      /**< char '4'  */
    public        final char NUMBER_5_CTE       = '5';      /**< char '5'  */
    public        final char NUMBER_6_CTE       = '6';      /**< char '6'  */
    public        final char NUMBER_7_CTE       = '7';      /**< char '7'  */
    public        final char NUMBER_8_CTE       = '8';      /**< char '8'  */
    public        final char NUMBER_9_CTE       = '9';      /**< char '9'  */
    public        final char LETTER_A_CTE       = 'A';      /**< char 'A'  */
    public        final char LETTER_N_CTE       = 'N';      /**< char 'N'  */
    public        final char LETTER_D_CTE       = 'D';      /**< char 'D'  */
    public        final char LETTER_O_CTE       = 'O';      /**< char 'O'  */
    public        final char LETTER_R_CTE       = 'R';      /**< char 'R'  */
    public        final char LETTER_T_CTE       = 'T';      /**< char 'T'  */
    public        final char EMPTY_CTE          = ' ';      /**< char ' '  */
    
    public static final String REQUIRE_TOKEN_CTE            = "AND";
    public static final String ACCEPT_TOKEN_CTE             = "OR";
    public static final String DENY_TOKEN_CTE               = "NOT";
    public static final String REQUIREDENY_TOKEN_CTE        = "ANDNOT";
    public static final String WAITNEXT_TOKEN_CTE           = "WAIT";
    public static final String EMPTY_TOKEN_CTE              = "";
    
    /**
     * NO_PROPAGATION is -1, outside the 0 and 1 values of the two results, so it can be told apart
     * from either outcome.
     */
    public static final int NO_PROPAGATION  = -1;
    
    public static final int PROPAGATION_RESOLVED = 0;
    public static final int PROPAGATION_UNRESOLVED = 1;
    
    /**
     * These parser states run from 0 to 5 and are package-private. They are plain ints, so nothing
     * here stops a caller from passing a value outside that range.
     */
    static final int STATE_INIT_CTE             = 0;
    static final int STATE_RCV_OPEN_CTE         = 1;
    static final int STATE_RCV_NBR_CTE          = 2;
    static final int STATE_RCV_TK_CTE           = 3;
    static final int STATE_RCV_CLOSE_CTE        = 4;
    static final int STATE_NEW_TK_CTE           = 5;
    
    /**
     * These are lowercase words, distinct from the uppercase tokens above. The operator value
     * "bad_operator" contains an underscore, so it cannot clash with any of the other three.
     */
    public static final String REQUIRE_CTE      = "require";
    public static final String ACCEPT_CTE       = "accept";
    public static final String DENY_CTE         = "deny";
    public static final String BADOPERATOR_CTE  = "bad_operator";

    /**
     * These two messages are package-private texts. Their wording is fixed here, so any check that
     * looks for them must match the exact text.
     */
    static final String PARSINGERROR_CTE        = "Error during parsing procedure";
    static final String MALFORMEDEXPRESSION_CTE = "Mal formed logical expression";

    /**
     * String.split reads its argument as a regular expression, where "." matches any character.
     * Splitting on this value therefore needs Pattern.quote or an escape; otherwise "a.b" would
     * split into nothing but empty strings.
     */
    public static final String PACK_NAME_SEPARATOR_CTE = ".";
    /**
     * The value ends with a slash, so a file or folder name can be appended directly to build a
     * relative path.
     */
    public static final String CubeMXFolder = "CubeMX/";
 
    
    // Character sequences used to patch the package name id
    public static final String PACTH_BLANK_CTE               = "Oo";
    /**
     * Each replacement is an uppercase letter followed by a lowercase one, and all of them are
     * different. The replaced parts of an id are therefore letters only, and no two replacements
     * produce the same pair.
     */
    public static final String PATCH_TIRET_CTE               = "Aa";
    public static final String PATCH_DIV_CTE                 = "Bb";
    public static final String PATCH_PAR_OPEN_CTE            = "Dd";
    public static final String PATCH_PAR_CLOSE_CTE           = "Ee";
    public static final String PATCH_PAR_DIEZE_CTE           = "Ff";
    public static final String PATCH_PAR_POINT_CTE           = "Gg";
    public static final String PATCH_BUNDLE_CTE              = "Cc";
    public static final String PATCH_PLUS_CTE                = "Hh";
    public static final String PATCH_UNDERSCORE_CTE          = "Ii";
    /**
     * This separator follows the same pattern of a capital letter plus a lowercase letter as the
     * replacements above. It is distinct from all of them.
     */
    public static final String PACK_SEPARATOR_CTE            = "Jj";
    
    /**
     * These suffixes already include the underscore and the ".xml" extension, so appending one to
     * a base name gives a file name; for example, "ADC" + Mode gives "ADC_Modes.xml".
     */
    public static final String Mode                          = "_Modes.xml";       
    public static final String Config                        = "_Configs.xml";
    /**
     * This value has three characters, unlike the two-character replacements above.
     */
    public static final String PATCH_SEMAPHORE_CTE = "SIi";
    
    
    
    
    // Thread object names
    public static final String ENGINE_END_POPULATE_THREAD_CTE           = "endPopulateThread";
    /**
     * These names are plain strings compared by exact text, and the two differ in their middle
     * word.
     */
    public static final String ENGINE_END_CHECK_INTEGRITY_THREAD_CTE    = "endCheckIntegrityThread";
    
    
    
    /**
     * The list holds 34 uppercase names. Some are prefixes of others, "USB" of "USB_OTG_FS" and
     * "USB_OTG_HS", and "DMA" of "DMA2D", so matching by startsWith finds more than one entry.
     * Only equals picks out a single name.
     */
    public static final String[] PerihperiqueListCte =
    {
        "ADC",
        "CAN",
        "DAC",
        "DCMI",
        "ETH",
        "HDMI_CEC",
        "HSEM",
        "IPCC",
        "I2C",
        "I2S",
        "LPTIM",
        "LTDC",
        "QUADSPI",
        "RCC",
        "RNG",
        "RTC",
        "SAI",
        "SDMMC",
        "SPDIFRX",
        "SPI",
        "SYS",
        "TIM",
        "UART",
        "USART",
        "USB",
        "USB_OTG_FS",
        "USB_OTG_HS",
        "DMA2D",
        "DFSDM",
        "DSI",
        "MDIO",
        "GPIO",
        "FMC",
        "DMA",
    };
    
    /**
     * There is one row for each entry of PerihperiqueListCte, in the same order, and element 0 of
     * each row equals that entry, so index i refers to the same peripheral in both tables. The
     * rows vary in length, from 2 up to 6 for LTDC. Some aliases appear in several rows, such as
     * "timer" for LPTIM and TIM, "uart" for UART and USART, and "usb device" in all three USB
     * rows, so a search by alias can match more than one row, and the first match depends on row
     * order.
     */
    public static final String[][] PerihperiqueCompatibleListCte =
    {
            {
                "ADC",
                "analog digital converter",
            },
            {
                "CAN",
                "controller area network",
            },
            {
                 "DAC",
                 "digital analog converter",
            },
            {
                 "DCMI",
                 "digital camera interface",
            },
            {
                "ETH",
                "Ethernet",
                "ethernet",
            },
            {
                "HDMI_CEC",
                "high definition multimedia interface",
            },
            {
                "HSEM",
                "hardware semaphore",
            },
            {
                 "IPCC",
                 "inter-processor communication and control",
            },
            {
                "I2C",
                "i2c",
                "i2c bus",
                "inter integrated cuircuit interface",
            },
            {
                "I2S",
                "i2s",
                "integrated intership sound",
            },
            {
                "LPTIM",
                "low power timer",
                "timer",
            },
            {
                "LTDC",
                "LCD controller",
                "liquid crystal display",
                "Thin fin Transistor",
                "tft controller",
                "tft display",
            },
            {
                "QUADSPI",
                "qspi memory",
                "quad spi memory interface",
            },
            {
                "RCC",
                "reset clock controller",
            },
            {
                "RNG",
                "random number generator",
            },
            {
                "RTC",
                "real time clock",
            },
            {
                "SAI",
                "serial audio interface",
            },
            {
                "SDMMC",
                "sd/mmc memory card",
            },
            {
                "SPDIFRX",
                "audio digital interface receiver",
            },
            {
                "SPI",
                "serial peripheral interface",
            },
            {
                "SYS",
                "system configuration controller",
            },
            {
                    "TIM",
                    "timer",
            },
            {
                "UART",
                "uart",
            },
            {
                "USART",
                "usart",
                "irda",
                "uart",
            },
            {
                "USB",
                "usb",
                "usb 1.1",
                "usb device",
            },
            {
                "USB_OTG_FS",
                "usb full speed",
                "usb device",
                "usb host",
                "usb otg",
            },
            {
                "USB_OTG_HS",
                "usb high speed",
                "usb device",
                "usb host",
                "usb otg",
            },
            
            {
                "DMA2D",
                "image direct memory access",
                "chrom art accelerator",
                "graphics",
            },
            {
                 "DFSDM",
                 "digital filter sigma delta modulator",
            },
            {
                 "DSI",
                 "digital serial interface host controller",
                 "mipi",
            },
            {
                 "MDIO",
                 "ethernet phy interface",
                 "management data input output",
            },
            {
                "GPIO",
                "general purpose input output",
            },
            {
                "FMC",
                "flexible memory interface",
            },
            {
                "DMA",
                "direct memory access",
            },
    };            
    
}
