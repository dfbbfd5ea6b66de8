// Stand-in for the host program's API (com.ghc.*): one recorded message offered by the save wizard.
package com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard;

public class RecordingStudioWizardItem {
    private final Object message;

    public RecordingStudioWizardItem(Object message) {
        this.message = message;
    }

    public Object getMessage() {
        return message;
    }
}
