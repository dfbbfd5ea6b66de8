// Stand-in for the host program's API (com.ghc.*): the field type of text bodies.
package com.ghc.a3.a3utils;

import com.ghc.type.TypePlugin;

public class TextMessageTypePlugin implements TypePlugin {
    @Override
    public String getMessageFormatterID() {
        return null;
    }
}
