package com.hcl.onetestapi.graphql.parse;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link GraphQLNodeExpanderParser}.
 */
public interface GraphQLNodeExpanderListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#document}.
	 * @param ctx the parse tree
	 */
	void enterDocument(GraphQLNodeExpanderParser.DocumentContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#document}.
	 * @param ctx the parse tree
	 */
	void exitDocument(GraphQLNodeExpanderParser.DocumentContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#definition}.
	 * @param ctx the parse tree
	 */
	void enterDefinition(GraphQLNodeExpanderParser.DefinitionContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#definition}.
	 * @param ctx the parse tree
	 */
	void exitDefinition(GraphQLNodeExpanderParser.DefinitionContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#executableDefinition}.
	 * @param ctx the parse tree
	 */
	void enterExecutableDefinition(GraphQLNodeExpanderParser.ExecutableDefinitionContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#executableDefinition}.
	 * @param ctx the parse tree
	 */
	void exitExecutableDefinition(GraphQLNodeExpanderParser.ExecutableDefinitionContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#operationDefinition}.
	 * @param ctx the parse tree
	 */
	void enterOperationDefinition(GraphQLNodeExpanderParser.OperationDefinitionContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#operationDefinition}.
	 * @param ctx the parse tree
	 */
	void exitOperationDefinition(GraphQLNodeExpanderParser.OperationDefinitionContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#operationType}.
	 * @param ctx the parse tree
	 */
	void enterOperationType(GraphQLNodeExpanderParser.OperationTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#operationType}.
	 * @param ctx the parse tree
	 */
	void exitOperationType(GraphQLNodeExpanderParser.OperationTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#selectionSet}.
	 * @param ctx the parse tree
	 */
	void enterSelectionSet(GraphQLNodeExpanderParser.SelectionSetContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#selectionSet}.
	 * @param ctx the parse tree
	 */
	void exitSelectionSet(GraphQLNodeExpanderParser.SelectionSetContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#selection}.
	 * @param ctx the parse tree
	 */
	void enterSelection(GraphQLNodeExpanderParser.SelectionContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#selection}.
	 * @param ctx the parse tree
	 */
	void exitSelection(GraphQLNodeExpanderParser.SelectionContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#field}.
	 * @param ctx the parse tree
	 */
	void enterField(GraphQLNodeExpanderParser.FieldContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#field}.
	 * @param ctx the parse tree
	 */
	void exitField(GraphQLNodeExpanderParser.FieldContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#arguments}.
	 * @param ctx the parse tree
	 */
	void enterArguments(GraphQLNodeExpanderParser.ArgumentsContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#arguments}.
	 * @param ctx the parse tree
	 */
	void exitArguments(GraphQLNodeExpanderParser.ArgumentsContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#argument}.
	 * @param ctx the parse tree
	 */
	void enterArgument(GraphQLNodeExpanderParser.ArgumentContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#argument}.
	 * @param ctx the parse tree
	 */
	void exitArgument(GraphQLNodeExpanderParser.ArgumentContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#alias}.
	 * @param ctx the parse tree
	 */
	void enterAlias(GraphQLNodeExpanderParser.AliasContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#alias}.
	 * @param ctx the parse tree
	 */
	void exitAlias(GraphQLNodeExpanderParser.AliasContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#fragmentSpread}.
	 * @param ctx the parse tree
	 */
	void enterFragmentSpread(GraphQLNodeExpanderParser.FragmentSpreadContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#fragmentSpread}.
	 * @param ctx the parse tree
	 */
	void exitFragmentSpread(GraphQLNodeExpanderParser.FragmentSpreadContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#fragmentDefinition}.
	 * @param ctx the parse tree
	 */
	void enterFragmentDefinition(GraphQLNodeExpanderParser.FragmentDefinitionContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#fragmentDefinition}.
	 * @param ctx the parse tree
	 */
	void exitFragmentDefinition(GraphQLNodeExpanderParser.FragmentDefinitionContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#fragmentName}.
	 * @param ctx the parse tree
	 */
	void enterFragmentName(GraphQLNodeExpanderParser.FragmentNameContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#fragmentName}.
	 * @param ctx the parse tree
	 */
	void exitFragmentName(GraphQLNodeExpanderParser.FragmentNameContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#typeCondition}.
	 * @param ctx the parse tree
	 */
	void enterTypeCondition(GraphQLNodeExpanderParser.TypeConditionContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#typeCondition}.
	 * @param ctx the parse tree
	 */
	void exitTypeCondition(GraphQLNodeExpanderParser.TypeConditionContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#inlineFragment}.
	 * @param ctx the parse tree
	 */
	void enterInlineFragment(GraphQLNodeExpanderParser.InlineFragmentContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#inlineFragment}.
	 * @param ctx the parse tree
	 */
	void exitInlineFragment(GraphQLNodeExpanderParser.InlineFragmentContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#value}.
	 * @param ctx the parse tree
	 */
	void enterValue(GraphQLNodeExpanderParser.ValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#value}.
	 * @param ctx the parse tree
	 */
	void exitValue(GraphQLNodeExpanderParser.ValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#intValue}.
	 * @param ctx the parse tree
	 */
	void enterIntValue(GraphQLNodeExpanderParser.IntValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#intValue}.
	 * @param ctx the parse tree
	 */
	void exitIntValue(GraphQLNodeExpanderParser.IntValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#floatValue}.
	 * @param ctx the parse tree
	 */
	void enterFloatValue(GraphQLNodeExpanderParser.FloatValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#floatValue}.
	 * @param ctx the parse tree
	 */
	void exitFloatValue(GraphQLNodeExpanderParser.FloatValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#booleanValue}.
	 * @param ctx the parse tree
	 */
	void enterBooleanValue(GraphQLNodeExpanderParser.BooleanValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#booleanValue}.
	 * @param ctx the parse tree
	 */
	void exitBooleanValue(GraphQLNodeExpanderParser.BooleanValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#stringValue}.
	 * @param ctx the parse tree
	 */
	void enterStringValue(GraphQLNodeExpanderParser.StringValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#stringValue}.
	 * @param ctx the parse tree
	 */
	void exitStringValue(GraphQLNodeExpanderParser.StringValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#nullValue}.
	 * @param ctx the parse tree
	 */
	void enterNullValue(GraphQLNodeExpanderParser.NullValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#nullValue}.
	 * @param ctx the parse tree
	 */
	void exitNullValue(GraphQLNodeExpanderParser.NullValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#enumValue}.
	 * @param ctx the parse tree
	 */
	void enterEnumValue(GraphQLNodeExpanderParser.EnumValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#enumValue}.
	 * @param ctx the parse tree
	 */
	void exitEnumValue(GraphQLNodeExpanderParser.EnumValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#listValue}.
	 * @param ctx the parse tree
	 */
	void enterListValue(GraphQLNodeExpanderParser.ListValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#listValue}.
	 * @param ctx the parse tree
	 */
	void exitListValue(GraphQLNodeExpanderParser.ListValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#objectValue}.
	 * @param ctx the parse tree
	 */
	void enterObjectValue(GraphQLNodeExpanderParser.ObjectValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#objectValue}.
	 * @param ctx the parse tree
	 */
	void exitObjectValue(GraphQLNodeExpanderParser.ObjectValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#objectField}.
	 * @param ctx the parse tree
	 */
	void enterObjectField(GraphQLNodeExpanderParser.ObjectFieldContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#objectField}.
	 * @param ctx the parse tree
	 */
	void exitObjectField(GraphQLNodeExpanderParser.ObjectFieldContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#variable}.
	 * @param ctx the parse tree
	 */
	void enterVariable(GraphQLNodeExpanderParser.VariableContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#variable}.
	 * @param ctx the parse tree
	 */
	void exitVariable(GraphQLNodeExpanderParser.VariableContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#variableDefinitions}.
	 * @param ctx the parse tree
	 */
	void enterVariableDefinitions(GraphQLNodeExpanderParser.VariableDefinitionsContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#variableDefinitions}.
	 * @param ctx the parse tree
	 */
	void exitVariableDefinitions(GraphQLNodeExpanderParser.VariableDefinitionsContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#variableDefinition}.
	 * @param ctx the parse tree
	 */
	void enterVariableDefinition(GraphQLNodeExpanderParser.VariableDefinitionContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#variableDefinition}.
	 * @param ctx the parse tree
	 */
	void exitVariableDefinition(GraphQLNodeExpanderParser.VariableDefinitionContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#defaultValue}.
	 * @param ctx the parse tree
	 */
	void enterDefaultValue(GraphQLNodeExpanderParser.DefaultValueContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#defaultValue}.
	 * @param ctx the parse tree
	 */
	void exitDefaultValue(GraphQLNodeExpanderParser.DefaultValueContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#type_}.
	 * @param ctx the parse tree
	 */
	void enterType_(GraphQLNodeExpanderParser.Type_Context ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#type_}.
	 * @param ctx the parse tree
	 */
	void exitType_(GraphQLNodeExpanderParser.Type_Context ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#namedType}.
	 * @param ctx the parse tree
	 */
	void enterNamedType(GraphQLNodeExpanderParser.NamedTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#namedType}.
	 * @param ctx the parse tree
	 */
	void exitNamedType(GraphQLNodeExpanderParser.NamedTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#listType}.
	 * @param ctx the parse tree
	 */
	void enterListType(GraphQLNodeExpanderParser.ListTypeContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#listType}.
	 * @param ctx the parse tree
	 */
	void exitListType(GraphQLNodeExpanderParser.ListTypeContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#directives}.
	 * @param ctx the parse tree
	 */
	void enterDirectives(GraphQLNodeExpanderParser.DirectivesContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#directives}.
	 * @param ctx the parse tree
	 */
	void exitDirectives(GraphQLNodeExpanderParser.DirectivesContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#directive}.
	 * @param ctx the parse tree
	 */
	void enterDirective(GraphQLNodeExpanderParser.DirectiveContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#directive}.
	 * @param ctx the parse tree
	 */
	void exitDirective(GraphQLNodeExpanderParser.DirectiveContext ctx);
	/**
	 * Enter a parse tree produced by {@link GraphQLNodeExpanderParser#name}.
	 * @param ctx the parse tree
	 */
	void enterName(GraphQLNodeExpanderParser.NameContext ctx);
	/**
	 * Exit a parse tree produced by {@link GraphQLNodeExpanderParser#name}.
	 * @param ctx the parse tree
	 */
	void exitName(GraphQLNodeExpanderParser.NameContext ctx);
}
