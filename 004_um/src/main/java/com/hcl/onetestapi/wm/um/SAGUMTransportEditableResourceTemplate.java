/*
 * Editable-resource definition for the transport, tagged with the type "sagum_transport". The
 * plugin registers one instance with no project as a prototype. create copies it for a given
 * project and keeps the same transport template.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.ghTester.gui.EditableResource;
import com.ghc.ghTester.gui.TransportDefinition;
import com.ghc.ghTester.project.core.Project;

public final class SAGUMTransportEditableResourceTemplate extends TransportDefinition {
    private static final long serialVersionUID = 1L;

    public static final String EDITABLE_RESOURCE_TYPE = "sagum_transport";

    public SAGUMTransportEditableResourceTemplate(Project parent, TransportTemplate template) {
        super(parent, template);
    }

    @Override
    public EditableResource create(Project parent) {
        return new SAGUMTransportEditableResourceTemplate(parent, getTransportTemplate());
    }

    @Override
    public String getType() {
        return EDITABLE_RESOURCE_TYPE;
    }
}
