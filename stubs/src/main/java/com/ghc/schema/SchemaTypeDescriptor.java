// Stand-in for the host program's API (com.ghc.*): how a schema type is shown: name, icon, description and category.
package com.ghc.schema;

public class SchemaTypeDescriptor {

    public enum SchemaCategory {
        Web
    }

    public SchemaTypeDescriptor(String displayName, String iconPath, String description, SchemaCategory category) {
    }
}
