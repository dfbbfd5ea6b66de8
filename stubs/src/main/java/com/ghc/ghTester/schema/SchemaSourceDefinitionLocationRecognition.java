// Stand-in for the host program's API (com.ghc.*): recognises the files a schema resource type takes, by extension.
package com.ghc.ghTester.schema;

import com.ghc.ghTester.schema.gui.SimpleSchemaSourceDefinition;

import java.util.Collection;

public class SchemaSourceDefinitionLocationRecognition {
    private final SimpleSchemaSourceDefinition definition;
    private final Collection<String> fileExtensions;

    public SchemaSourceDefinitionLocationRecognition(SimpleSchemaSourceDefinition definition,
            Collection<String> fileExtensions) {
        this.definition = definition;
        this.fileExtensions = fileExtensions;
    }

    public SimpleSchemaSourceDefinition getDefinition() {
        return definition;
    }

    public Collection<String> getFileExtensions() {
        return fileExtensions;
    }
}
