/*
 * Editable transport resource of type rabbitmq_transport that ties a Project to the RabbitMQ
 * TransportTemplate.
 */
package com.hcl.onetestapi.rabbitmq;

import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.ghTester.gui.EditableResource;
import com.ghc.ghTester.gui.TransportDefinition;
import com.ghc.ghTester.project.core.Project;

public final class RmqTransportEditableResourceTemplate extends TransportDefinition {

	private static final long serialVersionUID = 1L;

	public static final String EDITABLE_RESOURCE_TYPE = "rabbitmq_transport";

	public RmqTransportEditableResourceTemplate(final Project project, final TransportTemplate transportTemplate) {
		super(project, transportTemplate);
	}

	/**
	 * Builds a fresh resource for the given project that reuses this instance's transport
	 * template.
	 */
	public EditableResource create(final Project project) {
		return new RmqTransportEditableResourceTemplate(project, getTransportTemplate());
	}

	public String getType() {
		return EDITABLE_RESOURCE_TYPE;
	}

}
