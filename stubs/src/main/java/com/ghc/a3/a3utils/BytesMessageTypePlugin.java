// Stand-in for the host program's API (com.ghc.*): the field type of byte bodies.
package com.ghc.a3.a3utils;

import com.ghc.type.TypePlugin;

public abstract class BytesMessageTypePlugin implements TypePlugin {
}
