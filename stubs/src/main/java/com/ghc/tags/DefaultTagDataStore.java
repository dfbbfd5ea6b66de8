// Stand-in for the host program's API (com.ghc.*): a tag store of the host's own, holding no tags.
package com.ghc.tags;

public class DefaultTagDataStore implements TagDataStore {
}
