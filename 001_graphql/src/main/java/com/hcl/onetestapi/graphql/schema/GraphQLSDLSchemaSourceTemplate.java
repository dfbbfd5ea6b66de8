/*
 * Factory that links the GraphQL SDL schema type to the gql, graphql and sdl file extensions, and
 * returns a new GraphQLSDLSchemaSource built from the given config, identity provider and proxy
 * definition on every create call.
 */
package com.hcl.onetestapi.graphql.schema;

import com.ghc.a3.proxyextension.ProxyExtension;
import com.ghc.config.Config;
import com.ghc.identity.IdentityProvider;
import com.ghc.schema.SchemaSource;
import com.ghc.schema.factory.swing.ExternalSchemaSourceFactory;

public class GraphQLSDLSchemaSourceTemplate extends ExternalSchemaSourceFactory {

	public GraphQLSDLSchemaSourceTemplate() {
		super(GraphQLSDLSchemaSource.SCHEMA_TYPE, GraphQLSDLSchemaSource.GQL_SCHEMA_FILE_EXTENSIONS);
	}

	public SchemaSource create(final Config config, final IdentityProvider identityProvider,
			final ProxyExtension.ProxyDefinition proxyDefinition) {
		return new GraphQLSDLSchemaSource(config, identityProvider, proxyDefinition);
	}
}
