// Stand-in for the host program's API (com.ghc.*): the recording studio page of a component viewer.
package com.ghc.ghTester.recordingstudio.providers;

import com.ghc.ghTester.architectureschool.model.InfrastructureComponentEditor;
import com.ghc.ghTester.gui.resourceviewer.PageProvider;

import java.awt.Component;

public class RecordingStudioPage implements PageProvider {
    public static final String TAB_NAME = "Recording Studio";

    private final RecordingStudioPageContibution contribution;
    private final InfrastructureComponentEditor editor;

    public RecordingStudioPage(RecordingStudioPageContibution contribution, InfrastructureComponentEditor editor) {
        this.contribution = contribution;
        this.editor = editor;
    }

    @Override
    public String getTitle() {
        return TAB_NAME;
    }

    @Override
    public Component getComponent() {
        return contribution.getComponent(editor);
    }

    @Override
    public void applyChanges() {
        contribution.applyChanges();
    }
}
