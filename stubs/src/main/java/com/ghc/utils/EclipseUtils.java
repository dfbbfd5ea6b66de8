// Stand-in for the host program's API (com.ghc.*): finds the files a plug-in ships.
package com.ghc.utils;

import java.net.URL;

public final class EclipseUtils {

    private EclipseUtils() {
    }

    /** A file a plug-in ships, looked up on the class path (each plug-in's root is on it); null if absent. */
    public static URL findURL(String pluginId, String path) {
        return EclipseUtils.class.getClassLoader().getResource(path);
    }
}
