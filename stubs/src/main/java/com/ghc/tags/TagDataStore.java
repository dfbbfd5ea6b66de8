// Stand-in for the host program's API (com.ghc.*): the host's store of tag values.
package com.ghc.tags;

public interface TagDataStore {
}
