// Stand-in for the host program's API (com.ghc.*): a preference a plug-in declares: its key and default value.
package com.ghc.preferences.api;

public class PreferencePlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.preference";

    private final String key;
    private final String defaultValue;

    public PreferencePlugin(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
