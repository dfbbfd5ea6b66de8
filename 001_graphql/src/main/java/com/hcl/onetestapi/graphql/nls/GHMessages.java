/*
 * Holds the plug-in's localized user-facing texts as public static String fields. NLS fills these
 * fields once, when the class is first initialized, from the resource bundle named by BUNDLE_NAME.
 * Other classes read them directly as editor labels, page titles and exception messages, and the
 * tests compare thrown messages against them.
 */
package com.hcl.onetestapi.graphql.nls;

import org.eclipse.osgi.util.NLS;

public class GHMessages extends NLS {
	/**
	 * The base name of the properties bundle, resolved on the classpath with the same package path
	 * as this class.
	 */
	private static final String BUNDLE_NAME = "com.hcl.onetestapi.graphql.nls.GHMessages";

	/**
	 * Filled by NLS.initializeMessages from the bundle entry with the same key.
	 */
	public static String Plugin_Description;
	public static String GraphQLPlugin_useThisCreateGraphQLBasedMsg;
	public static String GraphQLPlugin_graphqlSchema;
	public static String GraphQLPlugin_GraphQLSchemaDescription;
	public static String TransmitStyle_JSON;
	public static String TransmitStyle_GraphQL;
	public static String TransmitStyle_QueryParams;
	public static String No_Query_Or_Mutation;
	public static String GQLStyle_NoOP_or_Var;
	public static String Invalid_Message_Structure;
	public static String GraphQLFieldExpander_fileCorrupted;
	public static String GraphQLProcessor_failedToParseAsGraphql;
	public static String GraphQLSDLSchemaSource_graphqlSchema;
	public static String GraphQLSDLSchemaSource_operationDefinition;
	public static String GraphQLSDLSchemaSource_typeNotDefinedSchema;
	public static String GraphQLSDLSchemaSource_argumentValue;
	public static String GraphQLSDLSchemaSource_noTypeDefinedRootDoc;
	public static String GraphQLSDLSchemaSource_rootFieldNotDefinedInSchema;
	public static String GraphQLSDLSchemaSource_fieldNotDefinedInSchema;
	public static String GraphQLEditor_style;
	public static String GraphQLEditor_pretty;
	public static String GraphQLEditor_prefix;
	public static String GraphQLPreferences_title;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
	}

	/**
	 * Only static fields are used, so no instance is ever created.
	 */
	private GHMessages() {
	}
}
