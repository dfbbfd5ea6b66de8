// Stand-in for the host program's API (com.ghc.*): a transport resource: its template and its settings.
package com.ghc.ghTester.gui;

import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.config.Config;
import com.ghc.ghTester.project.core.Project;

import java.io.Serializable;

public abstract class TransportDefinition implements EditableResource, Serializable {
    private static final long serialVersionUID = 1L;

    private final transient Project project;
    private final transient TransportTemplate transportTemplate;
    private transient Config transportState;

    protected TransportDefinition(Project project, TransportTemplate transportTemplate) {
        this.project = project;
        this.transportTemplate = transportTemplate;
    }

    public Project getProject() {
        return project;
    }

    public TransportTemplate getTransportTemplate() {
        return transportTemplate;
    }

    public void setTransportState(Config state) {
        this.transportState = state;
    }

    /** Copies the transport's settings into the config. */
    public void saveTransportState(Config config) {
        if (transportState == null) {
            return;
        }
        for (String key : transportState.getParameters_keySet()) {
            config.set(key, transportState.getString(key));
        }
        for (Config child : transportState.getChildren()) {
            config.addChild(child.clone());
        }
    }

    public abstract EditableResource create(Project project);
}
