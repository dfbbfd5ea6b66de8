// Stand-in for the host program's API (com.ghc.*): an infrastructure component: endpoints and recording settings.
package com.ghc.ghTester.architectureschool.model;

import com.ghc.config.Config;
import com.ghc.ghTester.component.model.MEPProperties;
import com.ghc.ghTester.component.model.Recordable;

public class InfrastructureComponentDefinition implements Recordable {
    private final MEPProperties properties = new MEPProperties();
    private Config recordingSettings;

    @Override
    public MEPProperties getProperties() {
        return properties;
    }

    public Config getRecordingSettings() {
        return recordingSettings;
    }

    public void setRecordingSettings(Config recordingSettings) {
        this.recordingSettings = recordingSettings;
    }
}
