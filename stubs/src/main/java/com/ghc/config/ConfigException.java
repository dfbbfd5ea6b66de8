// Stand-in for the host program's API (com.ghc.*): a configuration that cannot be read.
package com.ghc.config;

import com.ghc.utils.throwable.GHException;

public class ConfigException extends GHException {
    private static final long serialVersionUID = 1L;

    public ConfigException(String message) {
        super(message);
    }
}
