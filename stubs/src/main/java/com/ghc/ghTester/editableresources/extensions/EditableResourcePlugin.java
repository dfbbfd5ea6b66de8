// Stand-in for the host program's API (com.ghc.*): a kind of resource the user can create.
package com.ghc.ghTester.editableresources.extensions;

import com.ghc.ghTester.gui.TransportDefinition;

public class EditableResourcePlugin {
    public static final Class<EditableResourcePlugin> EXTENSION_POINT_ID = EditableResourcePlugin.class;

    private final TransportDefinition template;
    private final String name;

    private EditableResourcePlugin(TransportDefinition template, String name) {
        this.template = template;
        this.name = name;
    }

    public static EditableResourcePlugin createPluginTransport(TransportDefinition template, String name) {
        return new EditableResourcePlugin(template, name);
    }

    public TransportDefinition getTemplate() {
        return template;
    }

    public String getName() {
        return name;
    }
}
