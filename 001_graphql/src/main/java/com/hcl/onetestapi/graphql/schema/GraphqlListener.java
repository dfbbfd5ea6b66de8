package com.hcl.onetestapi.graphql.schema;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link GraphqlParser}.
 */
public interface GraphqlListener extends ParseTreeListener {
  /**
   * Enter a parse tree produced by {@link GraphqlParser#document}.
   * @param ctx the parse tree
   */
  void enterDocument(GraphqlParser.DocumentContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#document}.
   * @param ctx the parse tree
   */
  void exitDocument(GraphqlParser.DocumentContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#definition}.
   * @param ctx the parse tree
   */
  void enterDefinition(GraphqlParser.DefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#definition}.
   * @param ctx the parse tree
   */
  void exitDefinition(GraphqlParser.DefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#typeSystemDefinition}.
   * @param ctx the parse tree
   */
  void enterTypeSystemDefinition(GraphqlParser.TypeSystemDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#typeSystemDefinition}.
   * @param ctx the parse tree
   */
  void exitTypeSystemDefinition(GraphqlParser.TypeSystemDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#typeSystemExtension}.
   * @param ctx the parse tree
   */
  void enterTypeSystemExtension(GraphqlParser.TypeSystemExtensionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#typeSystemExtension}.
   * @param ctx the parse tree
   */
  void exitTypeSystemExtension(GraphqlParser.TypeSystemExtensionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#schemaDefinition}.
   * @param ctx the parse tree
   */
  void enterSchemaDefinition(GraphqlParser.SchemaDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#schemaDefinition}.
   * @param ctx the parse tree
   */
  void exitSchemaDefinition(GraphqlParser.SchemaDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#schemaExtension}.
   * @param ctx the parse tree
   */
  void enterSchemaExtension(GraphqlParser.SchemaExtensionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#schemaExtension}.
   * @param ctx the parse tree
   */
  void exitSchemaExtension(GraphqlParser.SchemaExtensionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#operationTypeDefinition}.
   * @param ctx the parse tree
   */
  void enterOperationTypeDefinition(GraphqlParser.OperationTypeDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#operationTypeDefinition}.
   * @param ctx the parse tree
   */
  void exitOperationTypeDefinition(GraphqlParser.OperationTypeDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#typeDefinition}.
   * @param ctx the parse tree
   */
  void enterTypeDefinition(GraphqlParser.TypeDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#typeDefinition}.
   * @param ctx the parse tree
   */
  void exitTypeDefinition(GraphqlParser.TypeDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#typeExtension}.
   * @param ctx the parse tree
   */
  void enterTypeExtension(GraphqlParser.TypeExtensionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#typeExtension}.
   * @param ctx the parse tree
   */
  void exitTypeExtension(GraphqlParser.TypeExtensionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#emptyParentheses}.
   * @param ctx the parse tree
   */
  void enterEmptyParentheses(GraphqlParser.EmptyParenthesesContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#emptyParentheses}.
   * @param ctx the parse tree
   */
  void exitEmptyParentheses(GraphqlParser.EmptyParenthesesContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#scalarTypeDefinition}.
   * @param ctx the parse tree
   */
  void enterScalarTypeDefinition(GraphqlParser.ScalarTypeDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#scalarTypeDefinition}.
   * @param ctx the parse tree
   */
  void exitScalarTypeDefinition(GraphqlParser.ScalarTypeDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#scalarTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void enterScalarTypeExtensionDefinition(GraphqlParser.ScalarTypeExtensionDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#scalarTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void exitScalarTypeExtensionDefinition(GraphqlParser.ScalarTypeExtensionDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#objectTypeDefinition}.
   * @param ctx the parse tree
   */
  void enterObjectTypeDefinition(GraphqlParser.ObjectTypeDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#objectTypeDefinition}.
   * @param ctx the parse tree
   */
  void exitObjectTypeDefinition(GraphqlParser.ObjectTypeDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#objectTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void enterObjectTypeExtensionDefinition(GraphqlParser.ObjectTypeExtensionDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#objectTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void exitObjectTypeExtensionDefinition(GraphqlParser.ObjectTypeExtensionDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#implementsInterfaces}.
   * @param ctx the parse tree
   */
  void enterImplementsInterfaces(GraphqlParser.ImplementsInterfacesContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#implementsInterfaces}.
   * @param ctx the parse tree
   */
  void exitImplementsInterfaces(GraphqlParser.ImplementsInterfacesContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#fieldsDefinition}.
   * @param ctx the parse tree
   */
  void enterFieldsDefinition(GraphqlParser.FieldsDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#fieldsDefinition}.
   * @param ctx the parse tree
   */
  void exitFieldsDefinition(GraphqlParser.FieldsDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#extensionFieldsDefinition}.
   * @param ctx the parse tree
   */
  void enterExtensionFieldsDefinition(GraphqlParser.ExtensionFieldsDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#extensionFieldsDefinition}.
   * @param ctx the parse tree
   */
  void exitExtensionFieldsDefinition(GraphqlParser.ExtensionFieldsDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#fieldDefinition}.
   * @param ctx the parse tree
   */
  void enterFieldDefinition(GraphqlParser.FieldDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#fieldDefinition}.
   * @param ctx the parse tree
   */
  void exitFieldDefinition(GraphqlParser.FieldDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#argumentsDefinition}.
   * @param ctx the parse tree
   */
  void enterArgumentsDefinition(GraphqlParser.ArgumentsDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#argumentsDefinition}.
   * @param ctx the parse tree
   */
  void exitArgumentsDefinition(GraphqlParser.ArgumentsDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#inputValueDefinition}.
   * @param ctx the parse tree
   */
  void enterInputValueDefinition(GraphqlParser.InputValueDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#inputValueDefinition}.
   * @param ctx the parse tree
   */
  void exitInputValueDefinition(GraphqlParser.InputValueDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#interfaceTypeDefinition}.
   * @param ctx the parse tree
   */
  void enterInterfaceTypeDefinition(GraphqlParser.InterfaceTypeDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#interfaceTypeDefinition}.
   * @param ctx the parse tree
   */
  void exitInterfaceTypeDefinition(GraphqlParser.InterfaceTypeDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#interfaceTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void enterInterfaceTypeExtensionDefinition(GraphqlParser.InterfaceTypeExtensionDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#interfaceTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void exitInterfaceTypeExtensionDefinition(GraphqlParser.InterfaceTypeExtensionDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#unionTypeDefinition}.
   * @param ctx the parse tree
   */
  void enterUnionTypeDefinition(GraphqlParser.UnionTypeDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#unionTypeDefinition}.
   * @param ctx the parse tree
   */
  void exitUnionTypeDefinition(GraphqlParser.UnionTypeDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#unionTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void enterUnionTypeExtensionDefinition(GraphqlParser.UnionTypeExtensionDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#unionTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void exitUnionTypeExtensionDefinition(GraphqlParser.UnionTypeExtensionDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#unionMembership}.
   * @param ctx the parse tree
   */
  void enterUnionMembership(GraphqlParser.UnionMembershipContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#unionMembership}.
   * @param ctx the parse tree
   */
  void exitUnionMembership(GraphqlParser.UnionMembershipContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#unionMembers}.
   * @param ctx the parse tree
   */
  void enterUnionMembers(GraphqlParser.UnionMembersContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#unionMembers}.
   * @param ctx the parse tree
   */
  void exitUnionMembers(GraphqlParser.UnionMembersContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#enumTypeDefinition}.
   * @param ctx the parse tree
   */
  void enterEnumTypeDefinition(GraphqlParser.EnumTypeDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#enumTypeDefinition}.
   * @param ctx the parse tree
   */
  void exitEnumTypeDefinition(GraphqlParser.EnumTypeDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#enumTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void enterEnumTypeExtensionDefinition(GraphqlParser.EnumTypeExtensionDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#enumTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void exitEnumTypeExtensionDefinition(GraphqlParser.EnumTypeExtensionDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#enumValueDefinitions}.
   * @param ctx the parse tree
   */
  void enterEnumValueDefinitions(GraphqlParser.EnumValueDefinitionsContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#enumValueDefinitions}.
   * @param ctx the parse tree
   */
  void exitEnumValueDefinitions(GraphqlParser.EnumValueDefinitionsContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#extensionEnumValueDefinitions}.
   * @param ctx the parse tree
   */
  void enterExtensionEnumValueDefinitions(GraphqlParser.ExtensionEnumValueDefinitionsContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#extensionEnumValueDefinitions}.
   * @param ctx the parse tree
   */
  void exitExtensionEnumValueDefinitions(GraphqlParser.ExtensionEnumValueDefinitionsContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#enumValueDefinition}.
   * @param ctx the parse tree
   */
  void enterEnumValueDefinition(GraphqlParser.EnumValueDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#enumValueDefinition}.
   * @param ctx the parse tree
   */
  void exitEnumValueDefinition(GraphqlParser.EnumValueDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#inputObjectTypeDefinition}.
   * @param ctx the parse tree
   */
  void enterInputObjectTypeDefinition(GraphqlParser.InputObjectTypeDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#inputObjectTypeDefinition}.
   * @param ctx the parse tree
   */
  void exitInputObjectTypeDefinition(GraphqlParser.InputObjectTypeDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#inputObjectTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void enterInputObjectTypeExtensionDefinition(GraphqlParser.InputObjectTypeExtensionDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#inputObjectTypeExtensionDefinition}.
   * @param ctx the parse tree
   */
  void exitInputObjectTypeExtensionDefinition(GraphqlParser.InputObjectTypeExtensionDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#inputObjectValueDefinitions}.
   * @param ctx the parse tree
   */
  void enterInputObjectValueDefinitions(GraphqlParser.InputObjectValueDefinitionsContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#inputObjectValueDefinitions}.
   * @param ctx the parse tree
   */
  void exitInputObjectValueDefinitions(GraphqlParser.InputObjectValueDefinitionsContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#extensionInputObjectValueDefinitions}.
   * @param ctx the parse tree
   */
  void enterExtensionInputObjectValueDefinitions(GraphqlParser.ExtensionInputObjectValueDefinitionsContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#extensionInputObjectValueDefinitions}.
   * @param ctx the parse tree
   */
  void exitExtensionInputObjectValueDefinitions(GraphqlParser.ExtensionInputObjectValueDefinitionsContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#directiveDefinition}.
   * @param ctx the parse tree
   */
  void enterDirectiveDefinition(GraphqlParser.DirectiveDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#directiveDefinition}.
   * @param ctx the parse tree
   */
  void exitDirectiveDefinition(GraphqlParser.DirectiveDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#directiveLocation}.
   * @param ctx the parse tree
   */
  void enterDirectiveLocation(GraphqlParser.DirectiveLocationContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#directiveLocation}.
   * @param ctx the parse tree
   */
  void exitDirectiveLocation(GraphqlParser.DirectiveLocationContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#directiveLocations}.
   * @param ctx the parse tree
   */
  void enterDirectiveLocations(GraphqlParser.DirectiveLocationsContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#directiveLocations}.
   * @param ctx the parse tree
   */
  void exitDirectiveLocations(GraphqlParser.DirectiveLocationsContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#operationType}.
   * @param ctx the parse tree
   */
  void enterOperationType(GraphqlParser.OperationTypeContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#operationType}.
   * @param ctx the parse tree
   */
  void exitOperationType(GraphqlParser.OperationTypeContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#description}.
   * @param ctx the parse tree
   */
  void enterDescription(GraphqlParser.DescriptionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#description}.
   * @param ctx the parse tree
   */
  void exitDescription(GraphqlParser.DescriptionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#enumValue}.
   * @param ctx the parse tree
   */
  void enterEnumValue(GraphqlParser.EnumValueContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#enumValue}.
   * @param ctx the parse tree
   */
  void exitEnumValue(GraphqlParser.EnumValueContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#arrayValue}.
   * @param ctx the parse tree
   */
  void enterArrayValue(GraphqlParser.ArrayValueContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#arrayValue}.
   * @param ctx the parse tree
   */
  void exitArrayValue(GraphqlParser.ArrayValueContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#arrayValueWithVariable}.
   * @param ctx the parse tree
   */
  void enterArrayValueWithVariable(GraphqlParser.ArrayValueWithVariableContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#arrayValueWithVariable}.
   * @param ctx the parse tree
   */
  void exitArrayValueWithVariable(GraphqlParser.ArrayValueWithVariableContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#objectValue}.
   * @param ctx the parse tree
   */
  void enterObjectValue(GraphqlParser.ObjectValueContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#objectValue}.
   * @param ctx the parse tree
   */
  void exitObjectValue(GraphqlParser.ObjectValueContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#objectValueWithVariable}.
   * @param ctx the parse tree
   */
  void enterObjectValueWithVariable(GraphqlParser.ObjectValueWithVariableContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#objectValueWithVariable}.
   * @param ctx the parse tree
   */
  void exitObjectValueWithVariable(GraphqlParser.ObjectValueWithVariableContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#objectField}.
   * @param ctx the parse tree
   */
  void enterObjectField(GraphqlParser.ObjectFieldContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#objectField}.
   * @param ctx the parse tree
   */
  void exitObjectField(GraphqlParser.ObjectFieldContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#objectFieldWithVariable}.
   * @param ctx the parse tree
   */
  void enterObjectFieldWithVariable(GraphqlParser.ObjectFieldWithVariableContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#objectFieldWithVariable}.
   * @param ctx the parse tree
   */
  void exitObjectFieldWithVariable(GraphqlParser.ObjectFieldWithVariableContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#directives}.
   * @param ctx the parse tree
   */
  void enterDirectives(GraphqlParser.DirectivesContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#directives}.
   * @param ctx the parse tree
   */
  void exitDirectives(GraphqlParser.DirectivesContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#directive}.
   * @param ctx the parse tree
   */
  void enterDirective(GraphqlParser.DirectiveContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#directive}.
   * @param ctx the parse tree
   */
  void exitDirective(GraphqlParser.DirectiveContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#arguments}.
   * @param ctx the parse tree
   */
  void enterArguments(GraphqlParser.ArgumentsContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#arguments}.
   * @param ctx the parse tree
   */
  void exitArguments(GraphqlParser.ArgumentsContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#argument}.
   * @param ctx the parse tree
   */
  void enterArgument(GraphqlParser.ArgumentContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#argument}.
   * @param ctx the parse tree
   */
  void exitArgument(GraphqlParser.ArgumentContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#baseName}.
   * @param ctx the parse tree
   */
  void enterBaseName(GraphqlParser.BaseNameContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#baseName}.
   * @param ctx the parse tree
   */
  void exitBaseName(GraphqlParser.BaseNameContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#fragmentName}.
   * @param ctx the parse tree
   */
  void enterFragmentName(GraphqlParser.FragmentNameContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#fragmentName}.
   * @param ctx the parse tree
   */
  void exitFragmentName(GraphqlParser.FragmentNameContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#enumValueName}.
   * @param ctx the parse tree
   */
  void enterEnumValueName(GraphqlParser.EnumValueNameContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#enumValueName}.
   * @param ctx the parse tree
   */
  void exitEnumValueName(GraphqlParser.EnumValueNameContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#name}.
   * @param ctx the parse tree
   */
  void enterName(GraphqlParser.NameContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#name}.
   * @param ctx the parse tree
   */
  void exitName(GraphqlParser.NameContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#value}.
   * @param ctx the parse tree
   */
  void enterValue(GraphqlParser.ValueContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#value}.
   * @param ctx the parse tree
   */
  void exitValue(GraphqlParser.ValueContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#valueWithVariable}.
   * @param ctx the parse tree
   */
  void enterValueWithVariable(GraphqlParser.ValueWithVariableContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#valueWithVariable}.
   * @param ctx the parse tree
   */
  void exitValueWithVariable(GraphqlParser.ValueWithVariableContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#variable}.
   * @param ctx the parse tree
   */
  void enterVariable(GraphqlParser.VariableContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#variable}.
   * @param ctx the parse tree
   */
  void exitVariable(GraphqlParser.VariableContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#defaultValue}.
   * @param ctx the parse tree
   */
  void enterDefaultValue(GraphqlParser.DefaultValueContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#defaultValue}.
   * @param ctx the parse tree
   */
  void exitDefaultValue(GraphqlParser.DefaultValueContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#type}.
   * @param ctx the parse tree
   */
  void enterType(GraphqlParser.TypeContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#type}.
   * @param ctx the parse tree
   */
  void exitType(GraphqlParser.TypeContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#typeName}.
   * @param ctx the parse tree
   */
  void enterTypeName(GraphqlParser.TypeNameContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#typeName}.
   * @param ctx the parse tree
   */
  void exitTypeName(GraphqlParser.TypeNameContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#listType}.
   * @param ctx the parse tree
   */
  void enterListType(GraphqlParser.ListTypeContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#listType}.
   * @param ctx the parse tree
   */
  void exitListType(GraphqlParser.ListTypeContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#nonNullType}.
   * @param ctx the parse tree
   */
  void enterNonNullType(GraphqlParser.NonNullTypeContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#nonNullType}.
   * @param ctx the parse tree
   */
  void exitNonNullType(GraphqlParser.NonNullTypeContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#operationDefinition}.
   * @param ctx the parse tree
   */
  void enterOperationDefinition(GraphqlParser.OperationDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#operationDefinition}.
   * @param ctx the parse tree
   */
  void exitOperationDefinition(GraphqlParser.OperationDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#variableDefinitions}.
   * @param ctx the parse tree
   */
  void enterVariableDefinitions(GraphqlParser.VariableDefinitionsContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#variableDefinitions}.
   * @param ctx the parse tree
   */
  void exitVariableDefinitions(GraphqlParser.VariableDefinitionsContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#variableDefinition}.
   * @param ctx the parse tree
   */
  void enterVariableDefinition(GraphqlParser.VariableDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#variableDefinition}.
   * @param ctx the parse tree
   */
  void exitVariableDefinition(GraphqlParser.VariableDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#selectionSet}.
   * @param ctx the parse tree
   */
  void enterSelectionSet(GraphqlParser.SelectionSetContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#selectionSet}.
   * @param ctx the parse tree
   */
  void exitSelectionSet(GraphqlParser.SelectionSetContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#selection}.
   * @param ctx the parse tree
   */
  void enterSelection(GraphqlParser.SelectionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#selection}.
   * @param ctx the parse tree
   */
  void exitSelection(GraphqlParser.SelectionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#field}.
   * @param ctx the parse tree
   */
  void enterField(GraphqlParser.FieldContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#field}.
   * @param ctx the parse tree
   */
  void exitField(GraphqlParser.FieldContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#alias}.
   * @param ctx the parse tree
   */
  void enterAlias(GraphqlParser.AliasContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#alias}.
   * @param ctx the parse tree
   */
  void exitAlias(GraphqlParser.AliasContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#fragmentSpread}.
   * @param ctx the parse tree
   */
  void enterFragmentSpread(GraphqlParser.FragmentSpreadContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#fragmentSpread}.
   * @param ctx the parse tree
   */
  void exitFragmentSpread(GraphqlParser.FragmentSpreadContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#inlineFragment}.
   * @param ctx the parse tree
   */
  void enterInlineFragment(GraphqlParser.InlineFragmentContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#inlineFragment}.
   * @param ctx the parse tree
   */
  void exitInlineFragment(GraphqlParser.InlineFragmentContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#fragmentDefinition}.
   * @param ctx the parse tree
   */
  void enterFragmentDefinition(GraphqlParser.FragmentDefinitionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#fragmentDefinition}.
   * @param ctx the parse tree
   */
  void exitFragmentDefinition(GraphqlParser.FragmentDefinitionContext ctx);
  /**
   * Enter a parse tree produced by {@link GraphqlParser#typeCondition}.
   * @param ctx the parse tree
   */
  void enterTypeCondition(GraphqlParser.TypeConditionContext ctx);
  /**
   * Exit a parse tree produced by {@link GraphqlParser#typeCondition}.
   * @param ctx the parse tree
   */
  void exitTypeCondition(GraphqlParser.TypeConditionContext ctx);
}
