// Stand-in for the host program's API (com.ghc.*): a schema source built from a file the user names.
package com.ghc.schema;

import com.ghc.a3.proxyextension.ProxyExtension;
import com.ghc.config.Config;
import com.ghc.identity.IdentityProvider;
import com.ghc.schema.cache.StreamResolver;

import java.net.URI;

public abstract class ExternalSchemaSource extends SchemaSource {

    protected ExternalSchemaSource(Config config, IdentityProvider identityProvider,
            ProxyExtension.ProxyDefinition proxyDefinition) {
    }

    /** Builds the schema from uri; a source with no ID yet takes the file's name. */
    public Schema getSchema(URI uri, SchemaWarningHandler warningHandler, StreamResolver resolver) throws Exception {
        if (getID() == null) {
            String path = uri.getPath();
            setID(path.substring(path.lastIndexOf('/') + 1));
        }
        return createSchema(uri, warningHandler, resolver);
    }

    protected abstract Schema createSchema(URI uri, SchemaWarningHandler warningHandler, StreamResolver resolver)
            throws Exception;
}
