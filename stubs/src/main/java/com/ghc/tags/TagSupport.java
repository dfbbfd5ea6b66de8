// Stand-in for the host program's API (com.ghc.*): makes the text fields an editor uses.
package com.ghc.tags;

import com.ghc.tags.gui.components.ScrollingTagAwareTextField;

public class TagSupport {
    private final TagDataStore tagDataStore;

    public TagSupport(TagDataStore tagDataStore) {
        this.tagDataStore = tagDataStore;
    }

    public TagDataStore getTagDataStore() {
        return tagDataStore;
    }

    public ScrollingTagAwareTextField createTagAwareTextField() {
        return new ScrollingTagAwareTextField(null);
    }

    /** Takes digits only, with an optional leading minus. */
    public ScrollingTagAwareTextField createTagAwareIntegerTextField() {
        return new ScrollingTagAwareTextField("-?[0-9]*");
    }

    /** Takes 0 to 65535. */
    public ScrollingTagAwareTextField createTagAwareUnsignedShortTextField() {
        return new ScrollingTagAwareTextField("|[0-9]{1,4}|[0-5][0-9]{4}|6[0-4][0-9]{3}|65[0-4][0-9]{2}|655[0-2][0-9]|6553[0-5]");
    }
}
