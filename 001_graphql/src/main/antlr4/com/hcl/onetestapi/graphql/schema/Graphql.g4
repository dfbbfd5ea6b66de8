// GraphQL documents with type system definitions (SDL), after the GraphQL specification.
// The rules are declared in the order of GraphqlListener.
grammar Graphql;

document : definition+ EOF ;

definition : operationDefinition | fragmentDefinition | typeSystemDefinition | typeSystemExtension ;

typeSystemDefinition : schemaDefinition | typeDefinition | directiveDefinition ;

typeSystemExtension : schemaExtension | typeExtension ;

schemaDefinition : description? 'schema' directives? '{' operationTypeDefinition+ '}' ;

schemaExtension : 'extend' 'schema' directives? '{' operationTypeDefinition+ '}' | 'extend' 'schema' directives ;

operationTypeDefinition : operationType ':' typeName ;

typeDefinition
    : scalarTypeDefinition | objectTypeDefinition | interfaceTypeDefinition
    | unionTypeDefinition | enumTypeDefinition | inputObjectTypeDefinition
    ;

typeExtension
    : scalarTypeExtensionDefinition | objectTypeExtensionDefinition | interfaceTypeExtensionDefinition
    | unionTypeExtensionDefinition | enumTypeExtensionDefinition | inputObjectTypeExtensionDefinition
    ;

emptyParentheses : '{' '}' ;

scalarTypeDefinition : description? 'scalar' name directives? ;

scalarTypeExtensionDefinition : 'extend' 'scalar' name directives ;

objectTypeDefinition : description? 'type' name implementsInterfaces? directives? fieldsDefinition? ;

objectTypeExtensionDefinition
    : 'extend' 'type' name implementsInterfaces? directives? extensionFieldsDefinition
    | 'extend' 'type' name implementsInterfaces? directives
    | 'extend' 'type' name implementsInterfaces
    ;

// "implements A & B"; the older "implements A, B" (commas are ignored) is accepted too.
implementsInterfaces : 'implements' '&'? typeName ('&'? typeName)* ;

fieldsDefinition : '{' fieldDefinition+ '}' | emptyParentheses ;

extensionFieldsDefinition : '{' fieldDefinition+ '}' ;

fieldDefinition : description? name argumentsDefinition? ':' type directives? ;

argumentsDefinition : '(' inputValueDefinition+ ')' ;

inputValueDefinition : description? name ':' type defaultValue? directives? ;

interfaceTypeDefinition : description? 'interface' name implementsInterfaces? directives? fieldsDefinition? ;

interfaceTypeExtensionDefinition
    : 'extend' 'interface' name implementsInterfaces? directives? extensionFieldsDefinition
    | 'extend' 'interface' name implementsInterfaces? directives
    | 'extend' 'interface' name implementsInterfaces
    ;

unionTypeDefinition : description? 'union' name directives? unionMembership? ;

unionTypeExtensionDefinition : 'extend' 'union' name directives? unionMembership | 'extend' 'union' name directives ;

unionMembership : '=' unionMembers ;

unionMembers : '|'? typeName ('|' typeName)* ;

enumTypeDefinition : description? 'enum' name directives? enumValueDefinitions? ;

enumTypeExtensionDefinition
    : 'extend' 'enum' name directives? extensionEnumValueDefinitions
    | 'extend' 'enum' name directives
    ;

enumValueDefinitions : '{' enumValueDefinition+ '}' | emptyParentheses ;

extensionEnumValueDefinitions : '{' enumValueDefinition+ '}' ;

enumValueDefinition : description? enumValue directives? ;

inputObjectTypeDefinition : description? 'input' name directives? inputObjectValueDefinitions? ;

inputObjectTypeExtensionDefinition
    : 'extend' 'input' name directives? extensionInputObjectValueDefinitions
    | 'extend' 'input' name directives
    ;

inputObjectValueDefinitions : '{' inputValueDefinition+ '}' | emptyParentheses ;

extensionInputObjectValueDefinitions : '{' inputValueDefinition+ '}' ;

directiveDefinition : description? 'directive' '@' name argumentsDefinition? 'repeatable'? 'on' directiveLocations ;

directiveLocation : name ;

directiveLocations : '|'? directiveLocation ('|' directiveLocation)* ;

operationType : 'query' | 'mutation' | 'subscription' ;

description : STRING ;

// Only enum value definitions go through enumValue; literals in values use enumValueName.
enumValue : enumValueName ;

arrayValue : '[' value* ']' ;

arrayValueWithVariable : '[' valueWithVariable* ']' ;

objectValue : '{' objectField* '}' ;

objectValueWithVariable : '{' objectFieldWithVariable* '}' ;

objectField : name ':' value ;

objectFieldWithVariable : name ':' valueWithVariable ;

directives : directive+ ;

directive : '@' name arguments? ;

arguments : '(' argument+ ')' ;

argument : name ':' valueWithVariable ;

// Keywords are names too, except where the specification excludes them.
baseName
    : NAME | 'fragment' | 'query' | 'mutation' | 'subscription' | 'schema' | 'scalar' | 'type'
    | 'interface' | 'implements' | 'enum' | 'union' | 'input' | 'extend' | 'directive' | 'repeatable'
    ;

fragmentName : baseName | 'true' | 'false' | 'null' ;

enumValueName : baseName | 'on' ;

name : baseName | 'true' | 'false' | 'null' | 'on' ;

value : INT | FLOAT | STRING | 'true' | 'false' | 'null' | enumValueName | arrayValue | objectValue ;

valueWithVariable
    : variable | INT | FLOAT | STRING | 'true' | 'false' | 'null' | enumValueName
    | arrayValueWithVariable | objectValueWithVariable
    ;

variable : '$' name ;

defaultValue : '=' value ;

type : typeName | listType | nonNullType ;

typeName : name ;

listType : '[' type ']' ;

nonNullType : typeName '!' | listType '!' ;

operationDefinition : selectionSet | operationType name? variableDefinitions? directives? selectionSet ;

variableDefinitions : '(' variableDefinition+ ')' ;

variableDefinition : variable ':' type defaultValue? directives? ;

selectionSet : '{' selection+ '}' ;

selection : field | fragmentSpread | inlineFragment ;

field : alias? name arguments? directives? selectionSet? ;

alias : name ':' ;

fragmentSpread : '...' fragmentName directives? ;

inlineFragment : '...' typeCondition? directives? selectionSet ;

fragmentDefinition : 'fragment' fragmentName typeCondition directives? selectionSet ;

typeCondition : 'on' typeName ;

STRING : '"""' ( '\\"""' | . )*? '"""' | '"' ( '\\' . | ~["\\\r\n] )* '"' ;
FLOAT : INT ( '.' DIGIT+ EXPONENT? | EXPONENT ) ;
INT : '-'? ( '0' | [1-9] DIGIT* ) ;
NAME : [_A-Za-z] [_0-9A-Za-z]* ;
fragment DIGIT : [0-9] ;
fragment EXPONENT : [eE] [+-]? DIGIT+ ;

// Commas, white space, line terminators, the byte order mark and comments are ignored.
IGNORED : [ \t\r\n,\uFEFF]+ -> skip ;
COMMENT : '#' ~[\r\n]* -> skip ;
