// Stand-in for the host program's API (com.ghc.*): a resource type whose resources are schema sources made by a factory.
package com.ghc.ghTester.schema.gui;

import com.ghc.schema.factory.swing.ExternalSchemaSourceFactory;

public class SimpleSchemaSourceDefinition {
    private final String templateType;
    private final ExternalSchemaSourceFactory factory;

    public SimpleSchemaSourceDefinition(String templateType, ExternalSchemaSourceFactory factory) {
        this.templateType = templateType;
        this.factory = factory;
    }

    public String getTemplateType() {
        return templateType;
    }

    public ExternalSchemaSourceFactory getFactory() {
        return factory;
    }
}
