package com.hcl.onetestapi.graphql.gui;

import com.ghc.preferences.api.IPreferencesEditorFactory;

public class GraphQLPreferencesEditorFactory implements IPreferencesEditorFactory {
}
