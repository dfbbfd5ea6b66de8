// GraphQL executable documents (requests), after the GraphQL specification.
// The rules are declared in the order of GraphQLNodeExpanderListener.
grammar GraphQLNodeExpander;

document : definition+ EOF ;

definition : executableDefinition ;

executableDefinition : operationDefinition | fragmentDefinition ;

operationDefinition : selectionSet | operationType name? variableDefinitions? directives? selectionSet ;

operationType : 'query' | 'mutation' | 'subscription' ;

selectionSet : '{' selection+ '}' ;

selection : field | fragmentSpread | inlineFragment ;

field : alias? name arguments? directives? selectionSet? ;

arguments : '(' argument+ ')' ;

argument : name ':' value ;

alias : name ':' ;

fragmentSpread : '...' fragmentName directives? ;

fragmentDefinition : 'fragment' fragmentName typeCondition directives? selectionSet ;

// Any name but "on".
fragmentName : NAME | 'fragment' | 'query' | 'mutation' | 'subscription' | 'true' | 'false' | 'null' ;

typeCondition : 'on' namedType ;

inlineFragment : '...' typeCondition? directives? selectionSet ;

value
    : variable | intValue | floatValue | stringValue | booleanValue | nullValue | enumValue
    | listValue | objectValue
    ;

intValue : INT ;

floatValue : FLOAT ;

booleanValue : 'true' | 'false' ;

stringValue : STRING ;

nullValue : 'null' ;

// Any name but true, false and null.
enumValue : NAME | 'fragment' | 'query' | 'mutation' | 'subscription' | 'on' ;

listValue : '[' value* ']' ;

objectValue : '{' objectField* '}' ;

objectField : name ':' value ;

variable : '$' name ;

variableDefinitions : '(' variableDefinition+ ')' ;

variableDefinition : variable ':' type_ defaultValue? directives? ;

defaultValue : '=' value ;

type_ : namedType '!'? | listType '!'? ;

namedType : name ;

listType : '[' type_ ']' ;

directives : directive+ ;

directive : '@' name arguments? ;

name : NAME | 'fragment' | 'query' | 'mutation' | 'subscription' | 'on' | 'true' | 'false' | 'null' ;

// A string may hold raw line breaks: the expander turns each two-character \n into CRLF before parsing.
STRING : '"""' ( '\\"""' | . )*? '"""' | '"' ( '\\' . | ~["\\] )* '"' ;
FLOAT : INT ( '.' DIGIT+ EXPONENT? | EXPONENT ) ;
INT : '-'? ( '0' | [1-9] DIGIT* ) ;
NAME : [_A-Za-z] [_0-9A-Za-z]* ;
fragment DIGIT : [0-9] ;
fragment EXPONENT : [eE] [+-]? DIGIT+ ;

// Commas, white space, line terminators, the byte order mark and comments are ignored.
IGNORED : [ \t\r\n,\uFEFF]+ -> skip ;
COMMENT : '#' ~[\r\n]* -> skip ;
