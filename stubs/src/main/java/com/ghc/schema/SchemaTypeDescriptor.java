// Stand-in for the host program's API (com.ghc.*): how a schema type is shown: name, icon, description and category.
package com.ghc.schema;

public class SchemaTypeDescriptor {

    public enum SchemaCategory {
        Web, Messaging, General
    }

    private final String displayName;
    private final String iconPath;
    private final String description;
    private final SchemaCategory category;

    public SchemaTypeDescriptor(String displayName, String iconPath, String description, SchemaCategory category) {
        this.displayName = displayName;
        this.iconPath = iconPath;
        this.description = description;
        this.category = category;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getDescription() {
        return description;
    }

    public SchemaCategory getCategory() {
        return category;
    }
}
