package org.zenlevik.ui;

import org.zenlevik.common.constants.CommonConstants;

/**
 * Constants relevant to the Zenlevik UI components.
 */
public interface ZenlevikUIConstants extends CommonConstants {

	// Constants --------------------------------------------------------------

	/**
	 * A starting indicator for Zenlevik variables.
	 */
	public static final String ZENLEVIK_PATH_START = "${"; //$NON-NLS-1$

	/**
	 * An ending indicator for Zenlevik variables.
	 */
	public static final String ZENLEVIK_PATH_END = "}"; //$NON-NLS-1$

	/**
	 * A starting indicator for Zenlevik variable instances.
	 */
	public static final String ZENLEVIK_VAR_INSTANCE_START = "["; //$NON-NLS-1$

	/**
	 * An ending indicator for Zenlevik variable instances.
	 */
	public static final String ZENLEVIK_VAR_INSTANCE_END = "]"; //$NON-NLS-1$

	/**
	 * A shorthand indicator for a Zenlevik variables.
	 */
	public static final String ZENLEVIK_PATH_START_SHORTHAND = "$"; //$NON-NLS-1$

	/**
	 * The last char in a Zenlevik path once it is already the full format.
	 */
	public static final String ZENLEVIK_PATH_START_LAST_CHAR = "{"; //$NON-NLS-1$

	/**
	 * Separator for path elements in a core UML/Zenlevik model path.
	 */
	public static final String CORE_PATH_SEPARATOR = "."; //$NON-NLS-1$

	/**
	 * Separator for path elements in a Zenlevik variable path.
	 */
	public static final String VARIABLE_PATH_SEPARATOR = "."; //$NON-NLS-1$

	/**
	 * Separator for path elements in the path that is shown by
	 * modeling elements when they are displayed.
	 */
	public static final String NAME_PATH_DISPLAY_SEPARATOR = " - "; //$NON-NLS-1$

	/**
	 * Extension for JSP files.
	 */
	public static final String JSP_EXTENSION = ".jsp"; //$NON-NLS-1$

	/**
	 * A label indicating that additional content exists, such as for shortening a path
	 * in a table: Route.<...>.Conversation. Typically used with trailing '...' to
	 * show that a tooltip exists for the full value.
	 */
	public static final String WRAP_INDICATOR_LABEL = "<...>"; //$NON-NLS-1$

	/**
	 * A label indicating that additional content exists, such as for shortening a name.
	 */
	public static final String DEFAULT_SHORTENED_TEXT_INDICATOR = "..."; //$NON-NLS-1$

	/**
	 * The prefix used for variables directly referenced on project
	 * properties.
	 */
	public static final String PROJECT_VAR_PREFIX = "project."; //$NON-NLS-1$

	/**
	 * Qualifier used for property names.
	 */
	public static final String PROPERTY_QUALIFIER = "http://www.skywaysoftware.com"; //$NON-NLS-1$

	/**
	 * Name for modeling project property within the properties file in the generated project.
	 */
	public static final String MODELING_PROJECT_PROPERTY_NAME = "modeling-project"; //$NON-NLS-1$

	// Types ------------------------------------------------------------------

	/**
	 * The fully qualified type for java.util.List.
	 */
	public static final String LIST_INTERFACE_TYPE = "java.util.List"; //$NON-NLS-1$

	/**
	 * A default type for java.util.List.
	 */
	public static final String DEFAULT_LIST_IMPLEMENTATION_TYPE = "java.util.ArrayList"; //$NON-NLS-1$

	/**
	 * The fully qualified type for java.util.Set.
	 */
	public static final String SET_INTERFACE_TYPE = "java.util.Set"; //$NON-NLS-1$

	/**
	 * A default type for a set without ordering.
	 */
	public static final String DEFAULT_SET_IMPLEMENTATION_TYPE = "java.util.HashSet"; //$NON-NLS-1$

	/**
	 * The fully qualified type for java.util.SortedSet.
	 */
	public static final String SORTED_SET_INTERFACE_TYPE = "java.util.SortedSet"; //$NON-NLS-1$

	/**
	 * A default type for a set with sorted ordering.
	 */
	public static final String DEFAULT_SORTED_SET_IMPLEMENTATION_TYPE = "java.util.TreeSet"; //$NON-NLS-1$

	/**
	 * A default type for a set with caller's ordering preserved.
	 */
	public static final String DEFAULT_ORDERED_SET_IMPLEMENTATION_TYPE = "java.util.LinkedHashSet"; //$NON-NLS-1$

	// Generated Artifacts wizard
	public final static String CODE_GENERATION_PAGE_ID = "generatedArtifactsPage"; //$NON-NLS-1$

	// Inputs/Outputs wizard
	public static final String INPUTS_OUTPUTS_PAGE_ID = "inputsOutputsPage"; //$NON-NLS-1$

	// Overview wizard
	public static final String OVERVIEW_PAGE_ID = "overviewPage"; //$NON-NLS-1$

	// QueryText wizard
	public static final String QUERY_TEXT_PAGE_ID = "queryTextPage"; //$NON-NLS-1$

	// URL Mappings wizard
	public static final String URLMAPPINGS_PAGE_ID = "urlMappingsPage"; //$NON-NLS-1$

	// Variables wizard
	public static final String VARIABLES_PAGE_ID = "variablesPage"; //$NON-NLS-1$

	// Web Application wizard
	public static final String WEB_APP_PAGE_ID = "webAppPage"; //$NON-NLS-1$

	/**
	 * These IDs are dot-separated paths of editor, page and part, stored as widget data.
	 * WidgetIdentifier joins prefixes with the same '.', so a child ID "Scope" under a composite
	 * given this value becomes "ComponentEditor.Overview.Activity.Tabs.Section.Scope".
	 */
	public static final String COMPONENT_ACTIVITY_TABS_SECTION_ID = "ComponentEditor.Overview.Activity.Tabs.Section"; //$NON-NLS-1$

	/**
	 * Lookups match the string value, not the constant name. This value starts with a different
	 * editor name than the constant's prefix suggests, and changing it changes the ID seen by
	 * everything that matches on it.
	 */
	public static final String COMPONENT_CONSTANTS_LINK_ID = "ConversationEditor.Overview.ConstantsLink"; //$NON-NLS-1$

	public static final String COMPONENT_GENERAL_INFO_ID = "ConversationEditor.Overview.GeneralInfo"; //$NON-NLS-1$

	public static final String COMPONENT_SCOPE_FIELD_ID = "ConversationEditor.Overview.Scope"; //$NON-NLS-1$

	public static final String COMPONENT_VARIABLES_LINK_ID = "ConversationEditor.Overview.VariablesLink"; //$NON-NLS-1$

	/**
	 * All controller IDs share the "WebControllerEditor.Overview" root. A search by that prefix
	 * finds the whole group.
	 */
	public static final String CONTROLLER_ACTIVITY_TABS_SECTION_ID = "WebControllerEditor.Overview.Activity.Tabs.Section"; //$NON-NLS-1$

	public static final String CONTROLLER_GENERAL_INFO_ID = "WebControllerEditor.Overview.GeneralInfo"; //$NON-NLS-1$

	public static final String CONTROLLER_MAPPINGS_LINK_ID = "WebControllerEditor.Overview.MappingsLink"; //$NON-NLS-1$

	public static final String DAO_ACTIVITY_TABS_SECTION_ID = "DataAccessObjectEditor.Overview.Activity.Tabs.Section"; //$NON-NLS-1$

	/**
	 * Two DAO IDs sit under "DataStoreEditor", while the DAO activity tabs section sits under
	 * "DataAccessObjectEditor". A prefix match on one editor name will not find all three.
	 */
	public static final String DAO_DATA_TYPES_ID = "DataStoreEditor.Overview.DataTypes"; //$NON-NLS-1$

	public static final String DAO_GENERAL_INFO_ID = "DataStoreEditor.Overview.GeneralInfo"; //$NON-NLS-1$

	public static final String EXCEPTION_GENERAL_INFO_ID = "ExceptionEditor.Overview.GeneralInfo"; //$NON-NLS-1$

	public static final String OPERATION_ACTIVITY_TABS_SECTION_ID = "OperationEditor.Overview.Activity.Tabs.Section"; //$NON-NLS-1$

	public static final String OPERATION_CONSTANTS_LINK_ID = "OperationEditor.Overview.ConstantsLink"; //$NON-NLS-1$

	/**
	 * The ".field" and ".link" endings keep the entry point text field and its hyperlink apart.
	 * Without them both would share one path, and IDs must be unique within the owning composite.
	 */
	public static final String OPERATION_ENTRY_POINT_FIELD_ID = "OperationEditor.Overview.EntryPoint.field"; //$NON-NLS-1$

	public static final String OPERATION_ENTRY_POINT_LINK_ID = "OperationEditor.Overview.EntryPoint.link"; //$NON-NLS-1$

	public static final String OPERATION_EXCEPTIONS_ID = "OperationEditor.Overview.Exceptions"; //$NON-NLS-1$

	public static final String OPERATION_GENERAL_INFO_ID = "OperationEditor.Overview.GeneralInfo"; //$NON-NLS-1$

	public static final String OPERATION_IO_LINK_ID = "OperationEditor.Overview.InputsOutputsLink"; //$NON-NLS-1$

	public static final String OPERATION_VARIABLES_LINK_ID = "OperationEditor.Overview.VariablesLink"; //$NON-NLS-1$

	public static final String NAMED_QUERY_ACTIVITY_TABS_SECTION_ID = "NamedQueryEditor.Overview.Activity.Tabs.Section"; //$NON-NLS-1$

	public static final String NAMED_QUERY_GENERAL_INFO_ID = "NamedQueryEditor.Overview.GeneralInfo"; //$NON-NLS-1$

	public static final String NAMED_QUERY_IO_LINK_ID = "NamedQueryEditor.Overview.InputsOutputsLink"; //$NON-NLS-1$

	public static final String NAMED_QUERY_QUERY_TEXT_LINK_ID = "NamedQueryEditor.Overview.QueryTextLink"; //$NON-NLS-1$

	/**
	 * The actions and tabs sections differ only in their fourth segment, so both can sit in the
	 * same composite without clashing.
	 */
	public static final String PROJECT_ACTIVITY_ACTIONS_SECTION_ID = "ProjectEditor.Overview.Activity.Actions.Section"; //$NON-NLS-1$

	public static final String PROJECT_ACTIVITY_TABS_SECTION_ID = "ProjectEditor.Overview.Activity.Tabs.Section"; //$NON-NLS-1$

	public static final String PROJECT_GENERAL_INFO_ID = "ProjectEditor.Overview.GeneralInfo"; //$NON-NLS-1$

	public static final String PROJECT_ZENLEVIK_SERVICE_LINK_ID = "ProjectEditor.Overview.ZenlevikServiceLink"; //$NON-NLS-1$

	/**
	 * The service general info and the service tabs section begin with different editor names.
	 * Code that looks both up by a shared prefix has to allow for that.
	 */
	public static final String SERVICE_GENERAL_INFO_ID = "ZenlevikServiceEditor.Overview.GeneralInfo"; //$NON-NLS-1$

	public static final String SERVICE_ACTIVITY_TABS_SECTION_ID = "ServiceEditor.Overview.Activity.Tabs.Section"; //$NON-NLS-1$

	// extension point markers and ids ----------------------------------------

	/** constant defined for generation action marker */
	public static final String DISABLE_DATABINDING_MARKER = "disableBinding"; //$NON-NLS-1$

	/** constant defined for generation action marker */
	public static final String TEMPLATE_FILE_NAME = "templateFileName"; //$NON-NLS-1$

	/** constant defined for generation action marker */
	public static final String TEMPLATE_CLASS_NAME = "templateClassName"; //$NON-NLS-1$

	/** constant defined for generation action marker */
	public static final String GENERATE_NEXT_STEPS = "generateNextSteps"; //$NON-NLS-1$

	/** constant defined for workflow assistant steps */
	public static final String STEP_DESCRIPTOR_NAME = "name"; //$NON-NLS-1$

	/** constant defined for workflow assistant steps */
	public static final String STEP_DESCRIPTOR_ID = "id"; //$NON-NLS-1$

	/** constant defined for workflow assistant steps */
	public static final String STEP_DESCRIPTOR_TITLE = "title"; //$NON-NLS-1$

	/** constant defined for workflow assistant steps */
	public static final String STEP_DESCRIPTOR_DESCRIPTION = "description"; //$NON-NLS-1$

	/** constant defined for model descriptors */
	public static final String MODEL_DESCRIPTOR_CLASSNAME = "modelDescriptor.modelClassName"; //$NON-NLS-1$

	/** constant defined for model descriptors */
	public static final String DIAGRAM_DESCRIPTOR_SMALLIMAGE_LOC = "diagramDescriptor.smallImage.location"; //$NON-NLS-1$

	/** constant defined for model descriptors */
	public static final String DIAGRAM_DESCRIPTOR_LAREGEIMAGE_LOC = "diagramDescriptor.largeImage.location"; //$NON-NLS-1$

}
