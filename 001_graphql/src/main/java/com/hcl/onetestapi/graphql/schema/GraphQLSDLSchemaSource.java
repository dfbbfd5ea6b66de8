/*
 * Builds a schema from a GraphQL SDL file. The file is lexed and parsed with ANTLR, and the parse
 * tree is walked with GraphQLSDLParserListener to fill an SDL model. If the file declares no
 * operation types, the default root type names are used instead. The new schema starts with the
 * base generic schema's scalars and its non-Document definitions. addSDLTypes then turns each
 * non-root type into a definition. Last, createRoots builds, for each operation, an operation node
 * whose root fields are clones of those definitions, plus a "<operation>Document" definition with
 * a matching root.
 */
package com.hcl.onetestapi.graphql.schema;

import com.ghc.a3.proxyextension.ProxyExtension;
import com.ghc.config.Config;
import com.ghc.identity.IdentityProvider;
import com.ghc.schema.AssocDef;
import com.ghc.schema.Definition;
import com.ghc.schema.ExternalSchemaSource;
import com.ghc.schema.Root;
import com.ghc.schema.Scalar;
import com.ghc.schema.Schema;
import com.ghc.schema.SchemaElementFactory;
import com.ghc.schema.SchemaSourceUtils;
import com.ghc.schema.SchemaType;
import com.ghc.schema.SchemaWarningHandler;
import com.ghc.schema.cache.StreamResolver;
import com.ghc.utils.GeneralUtils;
import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.graphql.nls.GHMessages;

import java.io.IOException;
import java.net.URI;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

public class GraphQLSDLSchemaSource extends ExternalSchemaSource {

	/**
	 * Appended to an operation key to name its document definition and root, so "query" becomes
	 * "queryDocument".
	 */
	private static final String DOCUMENT_SUFFIX = "Document";

	public static final String TEMPLATE_TYPE = "gqlschema_schema";
	public static final SchemaType SCHEMA_TYPE = new SchemaType("GQLSchema", GHMessages.GraphQLSDLSchemaSource_graphqlSchema);
	public static final String GQL_SCHEMA_EXTENSION = "gql";

	/**
	 * File extensions the template factory registers for this schema type.
	 */
	public static final Collection<String> GQL_SCHEMA_FILE_EXTENSIONS = Collections.unmodifiableCollection(Arrays.asList(GQL_SCHEMA_EXTENSION, "graphql", "sdl")); 

	/**
	 * Built-in GraphQL scalars. A root field that returns one of these and has no arguments points
	 * at #String rather than at a cloned definition.
	 */
	private static final List<String> GRAPHQL_SCALARS = Arrays.asList("Int", "Float", "String", "Boolean", "ID");

	public static final String GQL_FRAGMENT = "fragment";
	public static final String GQL_VARIABLES = "Variables";
	public static final String GQL_OPERATION_NAME = "operationName";

	public static final String QUERY_DEFAULT_ROOT_OP = "query";
	public static final String QUERY_DEFAULT_ROOT_TYPE = "Query";

	public static final String MUTATION_DEFAULT_ROOT_OP = "mutation";
	public static final String MUTATION_DEFAULT_ROOT_TYPE = "Mutation";

	public static final String SUBSCRIPTION_DEFAULT_ROOT_OP = "subscription";
	public static final String SUBSCRIPTION_DEFAULT_ROOT_TYPE = "Subscription";

	/**
	 * Loaded once when the class initialises and shared by every instance; createSchema copies
	 * from it and never changes it.
	 */
	private static Schema base = SchemaSourceUtils
			.loadSchema(GeneralUtils.getResourceURL("com.hcl.onetestapi.graphql", "schemas/GenericGQLSchema.gsc"));

	public GraphQLSDLSchemaSource(final Config config, final IdentityProvider identityProvider,
			final ProxyExtension.ProxyDefinition proxyDefinition) {
		super(config, identityProvider, proxyDefinition);
	}

	public SchemaType getType() {
		return GraphQLSDLSchemaSource.SCHEMA_TYPE;
	}

	@Override
	protected final Schema createSchema(final URI uri, final SchemaWarningHandler warningHandler, final StreamResolver resolver)
			throws Exception {
		final SDL sdl = this.createModel(resolver, uri);
		final Schema schema = SchemaElementFactory.createSchema();
		schema.setName(getID());
		for (final Definition def : base.getDefinitions().getChildrenRO()) {
			// Document definitions from the base are skipped because createRoots builds its own
			// document for each operation.
			if (!def.getName().contains("Document")) {
				schema.getDefinitions().addChild(def);
			}
		}
		for (final Scalar child : base.getScalars().getChildrenRO()) {
			schema.getScalars().addChild(child);
		}
		// Must run before createRoots, because root fields are resolved by looking up the
		// definitions added here in the schema.
		this.addSDLTypes(schema, sdl, warningHandler);
		this.createRoots(schema, sdl, warningHandler);
		return schema;
	}

	private SDL createModel(final StreamResolver resolver, final URI uri) throws IOException {
		final GraphqlLexer lexer = new GraphqlLexer(CharStreams.fromStream(resolver.open(uri)));
		final GraphqlParser parser = new GraphqlParser(new CommonTokenStream(lexer));
		final ParseTreeWalker walker = new ParseTreeWalker();
		final SDL sdl = new SDL();
		walker.walk(new GraphQLSDLParserListener(sdl), parser.document());
		// Defaults apply only when the parse produced no operation type references at all. For
		// example, a file with types Query and Mutation but no schema block gets query→Query and
		// mutation→Mutation.
		if (sdl.operations.isEmpty()) {
			this.addDefaultRootOperationTypeNames(sdl);
		}
		return sdl;
	}

	private void addDefaultRootOperationTypeNames(final SDL sdl) {
		// Each default is added only when a type with exactly that name exists, so a file without
		// a Subscription type gets no subscription operation.
		if (sdl.types.containsKey(GraphQLSDLSchemaSource.QUERY_DEFAULT_ROOT_TYPE)) {
			sdl.addOperationTypeReference(GraphQLSDLSchemaSource.QUERY_DEFAULT_ROOT_OP,
					GraphQLSDLSchemaSource.QUERY_DEFAULT_ROOT_TYPE);
		}
		if (sdl.types.containsKey(GraphQLSDLSchemaSource.MUTATION_DEFAULT_ROOT_TYPE)) {
			sdl.addOperationTypeReference(GraphQLSDLSchemaSource.MUTATION_DEFAULT_ROOT_OP,
					GraphQLSDLSchemaSource.MUTATION_DEFAULT_ROOT_TYPE);
		}
		if (sdl.types.containsKey(GraphQLSDLSchemaSource.SUBSCRIPTION_DEFAULT_ROOT_TYPE)) {
			sdl.addOperationTypeReference(GraphQLSDLSchemaSource.SUBSCRIPTION_DEFAULT_ROOT_OP,
					GraphQLSDLSchemaSource.SUBSCRIPTION_DEFAULT_ROOT_TYPE);
		}
	}

	private void addSDLTypes(final Schema schema, final SDL sdl, final SchemaWarningHandler warningHandler) {
		for (final SDL.Type type : sdl.types.values()) {
			// A type that carries a scalar type is also registered as a schema scalar under its
			// own name.
			if (!StringUtils.isBlankOrNull(type.scalarType)) {
				schema.getScalars().addChild(SchemaElementFactory.createScalar(type.name, type.scalarType));
			}
			// Types used as operation roots are left out here; createRoots represents them through
			// operation nodes instead.
			if (!sdl.operations.values().contains(type.name)) {
				final Definition def = this.createDefinitionFromSDLType(sdl, warningHandler, type);
				// Only non-scalar types get the open-ended generic object and field children.
				if (StringUtils.isBlankOrNull(type.scalarType)) {
					this.addGenericNodes(def);
				}
				schema.getDefinitions().addChild(def);
			}
		}
	}

	private void createRoots(final Schema schema, final SDL sdl, final SchemaWarningHandler warningHandler) {
		for (final Map.Entry<String, String> entry : sdl.operations.entrySet()) {
			final String docType = entry.getKey() + GraphQLSDLSchemaSource.DOCUMENT_SUFFIX;
			final SDL.Type operationType = sdl.types.get(entry.getValue());
			// An operation whose target type is missing from the model produces a warning and gets
			// no node, document or root.
			if (operationType != null) {
				final Definition operationDocument = this.createStandardDefinition(docType, docType);
				operationDocument.setNameFixed(true);

				// For the key "query", the node has ID "sdlquery" and both meta type and name
				// "query".
				final Definition operationNode = this.createStandardDefinition("sdl" + entry.getKey(), entry.getKey());
				operationNode.setName(entry.getKey());
				this.addGenericNodes(operationNode);

				schema.getDefinitions().addChild(operationNode);

				// Each field of the root type becomes an association on the operation node.
				this.addAssocDefsForFields(schema, sdl, warningHandler, operationType, entry, operationNode);

				final AssocDef operationNodeAssocDef = this.createAD(operationNode.getName(),
						operationNode.getMetaType(), operationNode.getID());
				// The operation node must occur at least once, may repeat without limit, and its
				// name stays editable.
				operationNodeAssocDef.setNameFixed(false);
				operationNodeAssocDef.setMinOccurs(1);
				operationNodeAssocDef.setMaxOccurs(-1);
				operationDocument.addChild(operationNodeAssocDef);

				this.addLiteralsFromGenericSchema(operationDocument);
				schema.getDefinitions().addChild(operationDocument);

				// The root refers to the document definition by ID and carries the document's
				// name.
				final Root root = SchemaElementFactory.createRoot(operationDocument.getID());
				root.setName(docType);
				schema.getRoots().addChild(root);
			} else {
				warningHandler.addWarning(GHMessages.GraphQLSDLSchemaSource_operationDefinition,
						MessageFormat.format(GHMessages.GraphQLSDLSchemaSource_typeNotDefinedSchema, entry.getValue()));
			}
		}
	}

	/**
	 * Defaults are one optional occurrence with a fixed ID and name; callers override these where
	 * needed.
	 */
	private AssocDef createAD(final String name, final String meta, final String id) {
		final AssocDef ad = SchemaElementFactory.createAssocDef();
		ad.setID(id);
		ad.setIDFixed(true);
		ad.setName(name);
		ad.setNameFixed(true);
		ad.setMetaType(meta);
		ad.setMinOccurs(0);
		ad.setMaxOccurs(1);
		return ad;
	}

	/**
	 * field.arguments has the form "(a:T,b:U)". For example, "(first:Int=10,ids:[ID!]!)" yields
	 * first of type Int, which is optional, and ids of type ID, which is required.
	 */
	private void addArguments(final Definition operation, final SDL.Field field) {
		if (!StringUtils.isBlankOrNull(field.arguments)) {

			final String[] arguments = field.arguments.replace("(", "").replace(")", "").split(",");
			
			for (final String arg : arguments) {
				final String argName = arg.split(":")[0];
				final String argType = arg.split(":")[1].split("=")[0].replace("!", "").replace("[", "").replace("]", "");
				
				boolean addedAsField = false;
				// If the cloned definition already has a child with this name, that child is
				// reused with maxOccurs raised to 2 instead of adding a second child.
				AssocDef argDef = operation.getChildByName(argName);
				if (argDef != null) {
					// argument has the same name as an existing field:
					// reuse that node instead of adding a new one
					argDef.setMaxOccurs(2);
					addedAsField = true;
				} else {
					// no field with this name: add a new argument node
					argDef = createAD(argName, argType, "#String");	
				}

				// A non-null argument becomes required: its type, before any default value, ends
				// with "!", so "[ID!]" stays optional.
				if (arg.split(":")[1].split("=")[0].endsWith("!")) {
					argDef.setMinOccurs(1);
				}

				// Every argument, whether reused or new, gets the localised argument-value message
				// with its spaces removed as its value.
				argDef.setValue(GHMessages.GraphQLSDLSchemaSource_argumentValue.replace(" ", ""));
				if (!addedAsField) {
					operation.addChild(argDef);
				}
				
			}
		}
	}

	/**
	 * Every operation document also gets an unbounded fragment with an editable name, one
	 * "variables" child of type Variables, and one operationName string.
	 */
	private void addLiteralsFromGenericSchema(final Definition operationDocument) {
		final AssocDef fragment = this.createAD(GraphQLSDLSchemaSource.GQL_FRAGMENT,
				GraphQLSDLSchemaSource.GQL_FRAGMENT, GraphQLSDLSchemaSource.GQL_FRAGMENT);
		fragment.setMaxOccurs(-1);
		fragment.setNameFixed(false);
		operationDocument.addChild(fragment);

		operationDocument.addChild(this.createAD(GraphQLSDLSchemaSource.GQL_VARIABLES.toLowerCase(),
				GraphQLSDLSchemaSource.GQL_VARIABLES, GraphQLSDLSchemaSource.GQL_VARIABLES));

		final AssocDef opName = this.createAD(GraphQLSDLSchemaSource.GQL_OPERATION_NAME, "String", "#String");
		operationDocument.addChild(opName);
	}

	/**
	 * Children are unbounded (0 to -1); callers set the name separately where they need it.
	 */
	private Definition createStandardDefinition(final String id, final String meta) {
		final Definition definition = SchemaElementFactory.createDefinition();
		definition.setID(id);
		definition.setMetaType(meta);
		definition.setMinChild(0);
		definition.setMaxChild(-1);
		return definition;
	}

	/**
	 * The return type's definition is cloned so that each root field can get its own arguments
	 * without changing the shared type. A source with ID Character and the field hero gives the
	 * clone ID "Character-hero".
	 */
	private void addAssocDefForFieldType(final Schema schema, final SDL.Field field, final SDL.Type fieldType,
			final SchemaWarningHandler warningHandler, final Map.Entry<String, String> operationEntry,
			final Definition operationNode) {
		final Definition src = (Definition) schema.getDefinitions().getChild(fieldType.name);
		// When the schema has no definition for the return type, the field is skipped with a
		// warning.
		if (src == null) {
			warningHandler.addWarning(fieldType.name, GHMessages.GraphQLSDLSchemaSource_noTypeDefinedRootDoc);
		} else {
			final Definition operation = src.clone();
			operation.setID(operation.getID() + "-" + field.name);
			operation.setName(field.name);
		
			this.addArguments(operation, field);

			// The association points at the clone's ID, and its meta type is then set to the
			// return type's name.
			final AssocDef ad = this.createAD(field.name, operationEntry.getKey(), operation.getID());
			ad.setMetaType(fieldType.name);
			operationNode.addChild(ad);

			// For an argument-less field that returns a built-in scalar, the association is
			// redirected to #String and the clone is not added to the schema.
			if (StringUtils.isBlankOrNull(field.arguments) && GraphQLSDLSchemaSource.GRAPHQL_SCALARS.contains(field.type.name)) {
				ad.setID("#String");
			} else {
				schema.getDefinitions().addChild(operation);
			}
		}
	}

	private void addAssocDefsForFields(final Schema schema, final SDL sdl, final SchemaWarningHandler warningHandler,
			final SDL.Type operationType, final Map.Entry<String, String> entry, final Definition operationNode) {
		// Fields whose return type is not in the model produce a warning instead of an
		// association.
		for (final SDL.Field field : operationType.fields.values()) {
			final SDL.Type fieldType = sdl.types.get(field.type.name);
			if (fieldType == null) {
				warningHandler.addWarning(entry.getValue(),
						MessageFormat.format(GHMessages.GraphQLSDLSchemaSource_rootFieldNotDefinedInSchema, field.name));
			} else {
				this.addAssocDefForFieldType(schema, field, fieldType, warningHandler, entry, operationNode);
			}
		}
	}

	/**
	 * Adds two open-ended children, "object" of type Object and "field" of type String. Both have
	 * editable names and may occur any number of times, including zero.
	 */
	private void addGenericNodes(final Definition def) {
		final AssocDef genericObjectDef = this.createAD("object", "Object", "Object");
		genericObjectDef.setMinOccurs(0);
		genericObjectDef.setMaxOccurs(-1);
		genericObjectDef.setNameFixed(false);
		def.addChild(genericObjectDef);

		final AssocDef genericFieldDef = this.createAD("field", "String", "#String");
		genericFieldDef.setMinOccurs(0);
		genericFieldDef.setMaxOccurs(-1);
		genericFieldDef.setNameFixed(false);
		def.addChild(genericFieldDef);
	}

	/**
	 * Gives one association per field. A field whose type is a scalar refers to #String, and a
	 * list field takes the meta type "List". For example, "friends:[Person]" gives the child
	 * friends with meta type List and ID Person.
	 */
	private Definition createDefinitionFromSDLType(final SDL sdl, final SchemaWarningHandler warningHandler,
			final SDL.Type type) {
		SDL.Type fieldType;
		final Definition def = this.createStandardDefinition(type.name, type.name);
		for (final SDL.Field field : type.fields.values()) {
			fieldType = sdl.types.get(field.type.name);
			if (fieldType == null) {
				warningHandler.addWarning(def.getID(), MessageFormat
						.format(GHMessages.GraphQLSDLSchemaSource_fieldNotDefinedInSchema, field.name));
			} else {
				final String referredID = StringUtils.isBlankOrNull(fieldType.scalarType) ? fieldType.name
						: "#String";
				final String meta = field.isList ? "List" : fieldType.name;
				def.addChild(this.createAD(field.name, meta, referredID));
			}
		}
		return def;
	}
}
