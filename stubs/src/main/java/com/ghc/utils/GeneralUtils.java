// Stand-in for the host program's API (com.ghc.*): general helpers.
package com.ghc.utils;

import java.net.URL;

public final class GeneralUtils {

    private GeneralUtils() {
    }

    /** A file a plug-in ships, looked up on the class path (each plug-in's root is on it). */
    public static URL getResourceURL(String pluginId, String path) {
        return EclipseUtils.findURL(pluginId, path);
    }
}
