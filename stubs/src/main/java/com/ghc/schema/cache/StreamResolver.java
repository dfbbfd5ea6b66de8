// Stand-in for the host program's API (com.ghc.*): opens the stream behind a schema's location.
package com.ghc.schema.cache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public interface StreamResolver {

    InputStream open(URI uri) throws IOException;
}
