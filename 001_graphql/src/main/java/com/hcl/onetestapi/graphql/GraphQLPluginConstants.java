/*
 * Holds the extension IDs, preference keys, resource paths and the GraphQL schema type shared
 * across the plugin, together with the enum of transmission styles that the preference default is
 * drawn from.
 */
package com.hcl.onetestapi.graphql;

import com.ghc.schema.SchemaType;
import com.hcl.onetestapi.graphql.nls.GHMessages;

public final class GraphQLPluginConstants {

    public static final String GRAPHQL = "GraphQL";

    /**
     * A single shared instance: the plugin registers both the field expander and the super type of
     * the SDL schema type against this object.
     */
    public static final SchemaType GQL_SCHEMA_TYPE = new SchemaType (GRAPHQL, null);

    public static final String GQL_PLUGIN_FIELDEXPANDER = "GraphQL.fieldexpander";

    public static final String GQL_PLUGIN_SCHEMASOURCE = "GraphQL.schemasource";

    public static final String GQL_PLUGIN_CONTENTRECOGNITION = "GraphQL.contentrecognition";

    public static final String GQL_PLUGIN_NODEFORMATTER = "GraphQL.nodeformatter";

    public static final String GQL_MESSAGE_SCHEMA_FILE = "schemas/GenericGQLSchema.gsc";

    public static final String GQL_PLUGIN_IMAGE_PATH = "graphql/gql.png";

    /**
     * The GQLSchema IDs cover the schema resource, application model item, logical item and schema
     * type extensions, while the GraphQL IDs above cover message handling.
     */
    public static final String GQL_SCHEMA_PLUGIN_RESOURCE = "GQLSchema.resource";

    public static final String GQL_SCHEMA_PLUGIN_ITEM = "GQLSchema.item";

    public static final String GQL_SCHEMA_PLUGIN_LOGICAL = "GQLSchema.logical";

    public static final String GQL_SCHEMA_PLUGIN_SCHEMA_TYPE = "GQLSchema.schematype";

    /**
     * These match the member names of a standard GraphQL-over-HTTP request body.
     */
    public static final String VARIABLES_NAME = "variables";

    public static final String OPERATION_NAME = "operationName";

    public static final String QUERY_NAME = "query";

    /**
     * Preference keys; each one gets its default through one of the preference extension IDs
     * below.
     */
    public static final String PRETTY_PRINT = "gql.pretty";

    public static final String TRANSMITION_STYLE = "gql.style";

    public static final String PREFIX = "gql.prefix";

    public static final String PREFIX_DEFAULT = "graphql";

    public static final String PREF_EDITOR = "gql.pref.editor";

    public static final String TRANSMIT_PREF = "gql.transmit.preference";

    public static final String PRETTY_PREF = "gql.pretty.preference";

    public static final String PREFIX_PREF = "gql.prefix.preference";

    /**
     * Each constant shows a localised label through toString, while name() stays fixed for
     * storage.
     */
    public static enum STYLE {
        JSON {
            @Override
            public String toString() {
                return GHMessages.TransmitStyle_JSON;
            }
        }, GQL {
            @Override
            public String toString() {
                return GHMessages.TransmitStyle_GraphQL;
            }
        }, QUERY {
            @Override
            public String toString() {
                return GHMessages.TransmitStyle_QueryParams;
            }
        }
    }

}
