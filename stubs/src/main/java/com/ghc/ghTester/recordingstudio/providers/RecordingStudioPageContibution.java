// Stand-in for the host program's API (com.ghc.*): the part a plug-in adds to the recording studio page.
package com.ghc.ghTester.recordingstudio.providers;

import com.ghc.ghTester.architectureschool.model.InfrastructureComponentEditor;

import java.awt.Component;

public interface RecordingStudioPageContibution {
    Component getComponent(InfrastructureComponentEditor editor);

    void applyChanges();
}
