// Stand-in for the host program's API (com.ghc.*): makes schema sources of one type for files with given extensions.
package com.ghc.schema.factory.swing;

import com.ghc.a3.proxyextension.ProxyExtension;
import com.ghc.config.Config;
import com.ghc.identity.IdentityProvider;
import com.ghc.schema.SchemaSource;
import com.ghc.schema.SchemaType;

import java.util.Collection;

public abstract class ExternalSchemaSourceFactory {

    protected ExternalSchemaSourceFactory(SchemaType type, Collection<String> fileExtensions) {
    }

    public abstract SchemaSource create(Config config, IdentityProvider identityProvider,
            ProxyExtension.ProxyDefinition proxyDefinition);
}
