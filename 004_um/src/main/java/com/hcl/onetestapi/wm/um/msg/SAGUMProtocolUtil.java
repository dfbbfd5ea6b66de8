/*
 * Static helpers for UM connection strings. One tells whether a protocol name is one of the two
 * encrypted ones, and the other builds a connection URL.
 */
package com.hcl.onetestapi.wm.um.msg;

public final class SAGUMProtocolUtil {
  
  private SAGUMProtocolUtil() {
    // cannot be instantiated
  }
  
  public static boolean isEncryptedProtocol(final String protocol) {
    // Only these two exact, case-sensitive names count as encrypted; null or any other value gives
    // false.
    if ("nhps".equals(protocol) || "nsps".equals(protocol)) {
      return true;
    }
    return false;
  }
  
  public static String createUMUrl(final String protocol, final String host, final int port) {
    return new StringBuilder()
        .append(protocol)
        .append("://")
        .append(host)
        .append(":")
        .append(port)
        .toString();
  }
  
}
