// Stand-in for the host program's API (com.ghc.*): a configuration (here only passed through).
package com.ghc.config;

public interface Config {
}
