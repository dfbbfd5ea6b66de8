package com.hcl.onetestapi.graphql.schema;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Walks the parse tree of a GraphQL SDL document and fills the given
 * {@link SDL} model with its types, fields, arguments, unions, enums,
 * interfaces, input types, scalars and operation type references.
 */
public class GraphQLSDLParserListener extends GraphqlBaseListener {

	private final SDL sdl;

	/**
	 * The top of the state stack selects where fields and input values go. FREE sits at the bottom
	 * and is never popped, because every other push has a matching pop on exit.
	 */
	private enum PossibleStates {
		FREE, ARG_DEF, INTERFACE, INPUT_TYPE_DEF
	}

	/*
	 * Matches a single- or triple-quoted description, optionally preceded by "=", across lines.
	 */
	private final Pattern docPattern = Pattern.compile("=?\\s*(\"\"\"|\")((?!\\1).)*\\1", Pattern.DOTALL);
	private final Pattern docPatternNoEquals = Pattern.compile("(\"\"\"|\")((?!\\1).)*\\1", Pattern.DOTALL);

	SDL.Type currentType;
	SDL.Field currentField;
	SDL.SDLEnum currentEnum;
	SDL.SDLInterface currentInterface;
	SDL.InputType currentInputType;
	String currentArguments;

	public static final String GQL_SCHEMA = "schema";
	public static final String GQL_UNION = "union";
	public static final String GQL_DIRECTIVE = "directive";
	public static final String GQL_TYPE = "type";
	public static final String GQL_INPUT = "input";
	public static final String GQL_INTERFACE = "interface";
	public static final String GQL_IMPLEMENTS = "implements";
	public static final String GQL_ENUM = "enum";
	public static final String GQL_SCALAR = "scalar";

	private final Stack<Enum<PossibleStates>> state;

	public GraphQLSDLParserListener(final SDL sdl) {
		this.state = new Stack<>();
		this.sdl = sdl;
		state.push(PossibleStates.FREE);
	}

	@Override
	public void enterTypeSystemDefinition(final GraphqlParser.TypeSystemDefinitionContext ctx) {
		// getText() joins tokens without whitespace, so "type Person { ... }" arrives as
		// "typePerson{...}". That is why stripping the keyword leaves just the name. The keyword
		// checks look at the head of the definition text only.
		final String sysDef = removeDocIfPresent(ctx.getText());
		String name = "";
		// Fields belong to one definition, so the arguments of a directive definition go to none.
		this.currentField = null;
		if (!sysDef.startsWith(GraphQLSDLParserListener.GQL_SCHEMA)
				&& !sysDef.startsWith(GraphQLSDLParserListener.GQL_UNION)
				&& !sysDef.startsWith(GraphQLSDLParserListener.GQL_ENUM)) {
			if (sysDef.startsWith(GraphQLSDLParserListener.GQL_DIRECTIVE)) {
				// For example, "directive@deprecated(reason:String)onFIELD_DEFINITION" gives
				// "directive" and then "", so no type is created.
				name = sysDef.split("@")[0];
				name = name.replaceFirst(GraphQLSDLParserListener.GQL_DIRECTIVE, "");
			} else if (!sysDef.startsWith(GraphQLSDLParserListener.GQL_SCALAR)) {
				// For example, "typePersonimplementsNode@key(fields:){...}" gives
				// "typePersonimplementsNode", then "PersonimplementsNode", and after the implements
				// split, "Person".
				name = sysDef.split("[{@]")[0];
				if (name.startsWith(GraphQLSDLParserListener.GQL_TYPE)) {
					name = name.replaceFirst(GraphQLSDLParserListener.GQL_TYPE, "");
				} else if (name.startsWith(GraphQLSDLParserListener.GQL_INPUT)) {
					// Input and interface names are taken in their own enter methods, not here.
					name = "";
				} else if (name.startsWith(GraphQLSDLParserListener.GQL_INTERFACE)) {
					name = "";
				}
				if (name.contains(GraphQLSDLParserListener.GQL_IMPLEMENTS)) {
					name = name.split(GraphQLSDLParserListener.GQL_IMPLEMENTS)[0];
				}
			}
		}
		// An empty name leaves currentType pointing at the previous type.
		if (!name.equals("")) {
			this.currentType = this.sdl.getOrCreateType(name);
		}
	}

	@Override
	public void enterObjectTypeExtensionDefinition(final GraphqlParser.ObjectTypeExtensionDefinitionContext ctx) {
		// For example, "extend type Query { ... }" adds its fields to "Query".
		this.currentType = this.sdl.getOrCreateType(ctx.name().getText());
	}

	@Override
	public void enterOperationTypeDefinition(final GraphqlParser.OperationTypeDefinitionContext ctx) {
		final String text = removeDocIfPresent(ctx.getText());
		// For example, "query:Query" registers operation "query" for type "Query". Text without
		// ":" throws ArrayIndexOutOfBoundsException.
		this.sdl.addOperationTypeReference(text.split(":")[0], text.split(":")[1]);
	}

	/*
	 * Field: "name: string" or "friendNames(first: Int): [Person] @deprecated"
	 */
	@Override
	public void enterFieldDefinition(final GraphqlParser.FieldDefinitionContext ctx) {
		this.resolveFieldDefinition(ctx.getText());
	}

	/**
	 * For example, "friendNames(first:Int):[Person]" gives name "friendNames" and type "Person",
	 * with isList true. Directives after the type are dropped. A definition without ":" throws.
	 */
	public void resolveFieldDefinition(String fieldDef) {
		String fieldName;
		String typeName;
		boolean hasArgs;
		fieldDef = removeDocIfPresent(fieldDef);
		// Arguments follow the name directly; a "(" further on belongs to a directive.
		hasArgs = fieldDef.matches("[_0-9A-Za-z]+\\(.*");
		if (hasArgs) {
			fieldName = fieldDef.split("\\(")[0];
			typeName = fieldDef.split("\\):")[1];
		} else {
			fieldName = fieldDef.split(":")[0];
			typeName = fieldDef.split(":")[1];
		}
		typeName = typeName.split("[=@]")[0];
		boolean isList = typeName.contains("[");
		final boolean isNonNull = typeName.contains("!");
		typeName = typeName.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\!", "");
		// Interface and input-object state take priority. Otherwise the field belongs to the last
		// type seen.
		if (this.state.peek().equals(PossibleStates.INTERFACE) && (this.currentInterface != null)) {
			this.currentField = this.currentInterface.getOrCreateField(fieldName, typeName);
		} else if (this.state.peek().equals(PossibleStates.INPUT_TYPE_DEF) && (this.currentInputType != null)) {
			this.currentField = this.currentInputType.getOrCreateField(fieldName, typeName);
		} else if (this.currentType != null) {
			this.currentField = this.currentType.getOrCreateField(fieldName, typeName);
		}
		if (this.currentField != null) {
			this.currentField.setList(isList);
			this.currentField.setNonNull(isNonNull);
		}
	}

	/*
	 * Arguments Definition: "(first: Int)" of "friendNames(first: Int): [Person]
	 * @deprecated"
	 */
	@Override
	public void enterArgumentsDefinition(final GraphqlParser.ArgumentsDefinitionContext ctx) {
		// With ARG_DEF on top, enterInputValueDefinition collects arguments as text instead of
		// treating them as input fields.
		this.state.push(PossibleStates.ARG_DEF);
		this.currentArguments = "";
	}

	@Override
	public void exitArgumentsDefinition(final GraphqlParser.ArgumentsDefinitionContext ctx) {
		this.state.pop();
		if (this.currentField != null) {
			// The walker enters a field before its arguments, so currentField is the field that
			// owns them. The only spaces are the separators added below, so "first:Int
			// after:String " becomes "(first:Int,after:String)".
			this.currentArguments = this.currentArguments.trim().replaceAll(" ", ",");
			this.currentField.addArguments("(" + this.currentArguments + ")");
		}
	}

	/*
	 * Union Type Def: "union SearchResult = Photo | Person"
	 */
	@Override
	public void enterUnionTypeDefinition(final GraphqlParser.UnionTypeDefinitionContext ctx) {
		// The "=" must survive, because the split below depends on it. For example,
		// "unionSearchResult=Photo|Person" gives "SearchResult" with members "Photo" and "Person".
		final String text = removeDocKeepEquals(ctx.getText());
		final String unionName = text.split("[=@]")[0].replaceFirst(GraphQLSDLParserListener.GQL_UNION, "");
		final String[] typeNames = text.split("=")[1].replace("=", "").split("\\|");
		final Set<SDL.Type> typesToAdd = new HashSet<>();
		for (final String typeName : typeNames) {
			// Members not yet defined are created now, so a later definition of the same name
			// fills in the same object.
			typesToAdd.add(this.sdl.getOrCreateType(typeName));
		}
		this.sdl.getOrCreateUnion(unionName).addTypes(typesToAdd);
	}

	@Override
	public void enterEnumTypeDefinition(final GraphqlParser.EnumTypeDefinitionContext ctx) {
		final String text = removeDocIfPresent(ctx.getText());
		// For example, "enumEpisode@tag{NEWHOPEEMPIRE}" gives "Episode".
		this.currentEnum = this.sdl.getOrCreateEnum(text.split("[{@]")[0].replaceFirst(GraphQLSDLParserListener.GQL_ENUM, ""));
	}

	@Override
	public void enterEnumValue(final GraphqlParser.EnumValueContext ctx) {
		// currentEnum is set by enterEnumTypeDefinition, which the walker always visits before the
		// values inside it.
		this.currentEnum.addValue(removeDocIfPresent(ctx.getText()));
	}

	@Override
	public void enterInterfaceTypeDefinition(final GraphqlParser.InterfaceTypeDefinitionContext ctx) {
		// Popped in exitInterfaceTypeDefinition. currentInterface is not cleared there.
		this.state.push(PossibleStates.INTERFACE);
		final String text = removeDocIfPresent(ctx.getText());
		final String name = text.split("[{@]")[0].split(GraphQLSDLParserListener.GQL_IMPLEMENTS)[0].replaceFirst(GraphQLSDLParserListener.GQL_INTERFACE, "");
		this.currentInterface = this.sdl.getOrCreateInterface(name);
	}

	@Override
	public void exitInterfaceTypeDefinition(final GraphqlParser.InterfaceTypeDefinitionContext ctx) {
		this.state.pop();
	}

	@Override
	public void enterInputObjectTypeDefinition(final GraphqlParser.InputObjectTypeDefinitionContext ctx) {
		this.state.push(PossibleStates.INPUT_TYPE_DEF);
		final String text = removeDocIfPresent(ctx.getText());
		this.currentInputType = this.sdl.getOrCreateInputType(text.split("[{@]")[0].replaceFirst(GraphQLSDLParserListener.GQL_INPUT, ""));
	}

	@Override
	public void exitInputObjectTypeDefinition(final GraphqlParser.InputObjectTypeDefinitionContext ctx) {
		this.state.pop();
	}

	@Override
	public void enterInputValueDefinition(final GraphqlParser.InputValueDefinitionContext ctx) {
		final String text = removeDocIfPresent(ctx.getText());
		// Input value definitions appear both as input-object fields and as field arguments. The
		// state on top tells them apart.
		if (this.state.peek().equals(PossibleStates.INPUT_TYPE_DEF)) {
			this.resolveFieldDefinition(text);
		} else if (this.state.peek().equals(PossibleStates.ARG_DEF)) {
			this.currentArguments = this.currentArguments.concat(text + " ");
		}
	}

	@Override
	public void enterScalarTypeDefinition(final GraphqlParser.ScalarTypeDefinitionContext ctx) {
		final String text = removeDocIfPresent(ctx.getText());
		// For example, "scalarDate@specifiedBy(url:)" registers scalar "Date".
		this.sdl.getOrCreateScalarType(text.split("@")[0].replaceFirst(GraphQLSDLParserListener.GQL_SCALAR, ""));
	}

	/*
	 * Removes description strings (single-quoted or triple-quoted), together
	 * with a preceding "=" if there is one.
	 */
	private String removeDocIfPresent(final String n) {
		String nodeWDocRemoved = n;
		// The optional "=" also makes this strip a quoted default value, so in "name:String=\"x\""
		// the part "=\"x\"" is removed.
		final Matcher m = this.docPattern.matcher(n);
		if (m.find()) {
			nodeWDocRemoved = m.replaceAll("");
		}
		return nodeWDocRemoved;
	}

	/*
	 * Same as removeDocIfPresent, but leaves a preceding "=" in place.
	 */
	private String removeDocKeepEquals(final String n) {
		String nodeWDocRemoved = n;
		final Matcher m = this.docPatternNoEquals.matcher(n);
		if (m.find()) {
			nodeWDocRemoved = m.replaceAll("");
		}
		return nodeWDocRemoved;
	}

}
