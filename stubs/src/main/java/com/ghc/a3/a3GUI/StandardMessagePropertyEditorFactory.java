// Stand-in for the host program's API (com.ghc.*): how property values are edited (as plain text).
package com.ghc.a3.a3GUI;

public class StandardMessagePropertyEditorFactory {
}
