// Stand-in for the host program's API (com.ghc.*): a resource type the user can create and edit.
package com.ghc.ghTester.editableresources.extensions;

import com.ghc.ghTester.gui.TransportDefinition;
import com.ghc.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.ghc.ghTester.schema.gui.SimpleSchemaSourceDefinition;
import com.ghc.schema.SchemaTypeDescriptor;

public class EditableResourcePlugin {
    public static final String EXTENSION_POINT_ID = "com.ghc.editableresource";

    private final Object resourceDefinition;
    private final Object locationRecognition;

    private EditableResourcePlugin(Object resourceDefinition, Object locationRecognition) {
        this.resourceDefinition = resourceDefinition;
        this.locationRecognition = locationRecognition;
    }

    public static EditableResourcePlugin createPluginSchema(SimpleSchemaSourceDefinition definition,
            SchemaTypeDescriptor descriptor, String group, SchemaSourceDefinitionLocationRecognition recognition) {
        return new EditableResourcePlugin(definition, recognition);
    }

    /** A transport resource type, grouped under the name. */
    public static EditableResourcePlugin createPluginTransport(TransportDefinition definition, String group) {
        return new EditableResourcePlugin(definition, null);
    }

    public Object getResourceDefinition() {
        return resourceDefinition;
    }

    public Object getLocationRecognition() {
        return locationRecognition;
    }
}
