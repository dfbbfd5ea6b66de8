/*
 * Connects GraphQLFieldExpander to the field expander framework: it creates expander instances,
 * supplies the properties editor, declares the three properties the expander reads, and fills
 * their defaults for a node.
 */
package com.hcl.onetestapi.graphql.expander;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.fieldexpander.api.AbstractFieldExpanderFactory;
import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.ghc.a3.a3utils.fieldexpander.api.IFieldExpander;
import com.ghc.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants;
import com.hcl.onetestapi.graphql.gui.GraphQLFieldExpanderPropertiesEditor;

public class GraphQLFieldExpanderFactory extends AbstractFieldExpanderFactory {

	@Override
	public IFieldExpander createFieldExpanderInstance(FieldExpanderProperties properties) {
		return new GraphQLFieldExpander(properties);
	}

	@Override
	public IFieldExpanderPropertiesEditor createEditor() {
		return new GraphQLFieldExpanderPropertiesEditor();
	}

	@Override
	public String[] getPropertyNames(boolean forDeserialization) {
		// Style, pretty printing and URL prefix, under the keys that collapse and collapseToQuery
		// read.
		return new String[] {"gql.style", "gql.pretty", "gql.prefix"};
	}
	
	@Override
	public void updatePropertiesForNode(MessageFieldNode node, FieldExpanderProperties properties) {
        String expression = node.getExpression();
        // A node with text gets GQL style, pretty printing only if that text contains a line
        // break, and the prefix graphql.
        if (expression != null) {
            properties.put("gql.style", GraphQLPluginConstants.STYLE.GQL.name());
            properties.put("gql.pretty", expression.contains("\n"));
            properties.put("gql.prefix", "graphql");
        }
    }

}
