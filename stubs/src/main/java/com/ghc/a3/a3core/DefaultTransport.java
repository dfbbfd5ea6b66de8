// Stand-in for the host program's API (com.ghc.*): base of a transport: its id, its availability error and its saved settings.
package com.ghc.a3.a3core;

import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;

import java.util.UUID;

public abstract class DefaultTransport implements Transport {
    private final String id = UUID.randomUUID().toString();
    private String availabilityError;

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getAvailabilityError() {
        return availabilityError;
    }

    public void setAvailabilityError(String error) {
        this.availabilityError = error;
    }

    @Override
    public Config saveState(Config config) {
        return config;
    }

    /** The transport's settings as saveState writes them. */
    @Override
    public Config savedConfiguration() {
        return saveState(new SimpleXMLConfig());
    }

    @Override
    public void reinitialise() {
        availabilityError = null;
    }

    @Override
    public void delete() {
    }

    public void dispose() {
    }
}
