// Stand-in for the host program's API (com.ghc.*): base of a message formatter.
package com.ghc.a3.a3core;

public abstract class AbstractMessageFormatter implements MessageFormatter {
}
