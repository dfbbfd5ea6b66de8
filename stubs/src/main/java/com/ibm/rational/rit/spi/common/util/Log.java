// Stand-in for the host program's API (com.ghc.*, com.greenhat.*, com.ibm.rational.*): the host's run log.
package com.ibm.rational.rit.spi.common.util;

public interface Log {
}
