/*
 * Supplies the fixed generic GraphQL schema: it registers under the plugin's GraphQL schema type
 * and resolves its content from the GenericGQLSchema.gsc resource inside the plugin bundle.
 */
package com.hcl.onetestapi.graphql.schema;

import com.ghc.schema.FixedSchemaSource;
import com.ghc.utils.EclipseUtils;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants;

import java.net.URL;

public class GraphQLGenericSchemaSource extends FixedSchemaSource {

	public GraphQLGenericSchemaSource() {
		super(GraphQLPluginConstants.GQL_SCHEMA_TYPE);
	}

	@Override
	public URL getURL() {
		return EclipseUtils.findURL("com.hcl.onetestapi.graphql", "schemas/GenericGQLSchema.gsc");
	}

}
