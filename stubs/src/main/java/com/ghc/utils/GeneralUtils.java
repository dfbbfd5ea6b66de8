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

    /** "0x" followed by an even number of hex digits, so that plain text (such as "1234") is not taken for hex. */
    public static boolean isHexString(String s) {
        return s != null && s.matches("0[xX]([0-9a-fA-F]{2})+");
    }

    /** The bytes of hex digits, with or without the "0x" in front. */
    public static byte[] convertHexStringToBytes(String hex) {
        if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** "0x" and two hex digits a byte. */
    public static String convertBytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder("0x");
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
