// Stand-in for the host program's API (com.ghc.*): builds schema elements.
package com.ghc.schema;

public final class SchemaElementFactory {

    private SchemaElementFactory() {
    }

    public static Schema createSchema() {
        return new Schema();
    }

    public static Definition createDefinition() {
        return new Definition();
    }

    public static AssocDef createAssocDef() {
        return new AssocDef();
    }

    public static Root createRoot(String definitionId) {
        return new Root(definitionId);
    }

    public static Scalar createScalar(String name, String baseType) {
        return new Scalar(name, baseType);
    }
}
