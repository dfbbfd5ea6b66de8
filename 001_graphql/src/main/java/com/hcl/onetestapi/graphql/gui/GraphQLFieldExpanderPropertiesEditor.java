package com.hcl.onetestapi.graphql.gui;

import com.ghc.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;

public class GraphQLFieldExpanderPropertiesEditor implements IFieldExpanderPropertiesEditor {
}
