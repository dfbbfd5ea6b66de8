/*
 * Converts a GraphQL request between its wire text and a message field tree, in both directions.
 * Expansion reads the text from the node's own expression, either as plain GraphQL or as a JSON
 * body whose first key is query; when that expression is blank it reads the query string of the
 * HTTP header's URL instead. GraphQLProcessor builds the tree from that text, and operationName
 * and variables fields are added under its first child. Collapse requires one document child and
 * renders its selections back to GraphQL text. It emits that text as a JSON body, as URL
 * parameters or as raw GraphQL, according to the gql.style property. The JSON and raw GraphQL
 * forms also set a default Content-Type header when none has a value.
 */
package com.hcl.onetestapi.graphql.expander;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.fieldexpander.api.AbstractFieldExpander;
import com.ghc.a3.a3utils.fieldexpander.api.AbstractNonCollapsibleFieldExpander;
import com.ghc.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.ghc.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.ghc.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.ghc.a3.http.HttpTransportTemplate;
import com.ghc.fieldactions.MessageProcessingUtils;
import com.ghc.schema.Root;
import com.ghc.schema.Schema;
import com.ghc.schema.SchemaSourceUtils;
import com.ghc.type.NativeTypes;
import com.ghc.utils.GeneralUtils;
import com.ghc.utils.StringUtils;
import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants;
import com.hcl.onetestapi.graphql.GraphQLPluginConstants.STYLE;
import com.hcl.onetestapi.graphql.nls.GHMessages;
import com.hcl.onetestapi.graphql.parse.GraphQLProcessor;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expansion and collapse mirror each other: variables written by expandData carry the Literal meta
 * type that collapse reads back, and the URL parameters read in doExpandField are the ones
 * collapseToQuery writes.
 */
public class GraphQLFieldExpander extends AbstractNonCollapsibleFieldExpander {
	
    /**
     * Matches text whose first non-blank characters are an opening brace followed by the key
     * "query"; a JSON body with another key first is handled as plain GraphQL text.
     */
    private static Pattern jsonQLPattern = Pattern.compile("^\\s*\\{\\s*\"query\"");	
    
    /**
     * Used as the line break in pretty output and as the replacement for two-character \n
     * sequences found in incoming GraphQL text.
     */
    private static final String NEW_LINE = "\r\n";
    
	public static final String GQL_DOCUMENT = "document";
	public static final String GQL_QUERY_DOCUMENT = "queryDocument";
    
    public static final String GQL_APPLICATION_HEADER = "application/graphql";
    public static final String JSON_APPLICATION_HEADER = "application/json";
    
    /** The meta type of a variable kept as JSON text: a number, boolean, null, object or list. */
    private static final String LITERAL_META = "Literal";
    
    /**
     * Loaded once at class initialization from the bundled generic schema; doExpandField compares
     * the active schema's name with it to tell GraphQLProcessor whether the generic schema is in
     * use.
     */
    private static final String INTERNAL_SCHEMA_NAME = SchemaSourceUtils.loadSchema(GeneralUtils.getResourceURL("com.hcl.onetestapi.graphql", "schemas/GenericGQLSchema.gsc")).getName();
    
    public GraphQLFieldExpander(FieldExpanderProperties properties) {
        super(properties);
    }
    
    @Override
    protected Result collapse(MessageFieldNode node, CollapseSettings settings) throws Exception {
        // The tree must have exactly one child whose lower-cased name contains "document"; any
        // other shape is rejected as an invalid structure.
        if (node.getChildCount() == 1 && (((MessageFieldNode)node.getChild(0)).getName().toLowerCase().contains(GQL_DOCUMENT))) {
            // gql.style must hold the name of a STYLE constant, as updatePropertiesForNode stores
            // it.
            STYLE style = STYLE.valueOf(getProperties().get("gql.style"));
            boolean prettyPrint = Boolean.parseBoolean(getProperties().get("gql.pretty"));
            String operationName = "";
            StringBuilder payloadBuilder = new StringBuilder();
            Map<String, JsonNode> variables = new HashMap<>();
            for (MessageFieldNode n : ((MessageFieldNode)node.getChild(0)).getChildren()) {
                // Names are matched by substring, so any child whose name contains operationName
                // or variables is taken as that field rather than rendered as an operation.
                if (n.getName().contains("operationName")) {
                    operationName = n.getExpression();
                } else if (n.getName().contains("variables")) {
                    for (MessageFieldNode varChild : n.getChildren()) {
                        // A Literal variable is re-parsed as JSON so its type survives: expression
                        // 5 with meta Literal becomes the number 5, while expression 5 with no
                        // meta becomes the string "5".
                        variables.put(varChild.getName(), LITERAL_META.equals(varChild.getMetaType()) ? new ObjectMapper().readTree(varChild.getExpression()) : TextNode.valueOf(varChild.getExpression()));
                    }
                } else {
                    if (payloadBuilder.length() > 0) {
                        // Several operations are separated by a blank line when pretty printing,
                        // otherwise by one space.
                        payloadBuilder.append(prettyPrint ? NEW_LINE + NEW_LINE : " ");
                    }
                    // QUERY style never receives indented text, whatever gql.pretty says.
                    convertNodeTreeToGQLString(payloadBuilder, n, settings.isGetValue(), "", prettyPrint && style != STYLE.QUERY);
                }
            }
            // A document holding only operationName or variables has nothing to send and fails
            // here.
            if (payloadBuilder.length() == 0) {
                throw new Exception(GHMessages.No_Query_Or_Mutation);
            }
            if (GraphQLPluginConstants.STYLE.JSON == style) {
                return collapseToJson(settings, payloadBuilder.toString(), operationName, variables, prettyPrint);
            } else if (GraphQLPluginConstants.STYLE.QUERY == style) {
                return collapseToQuery(settings, payloadBuilder.toString(), operationName, variables);
            } else {
                // In raw GraphQL style, a non-blank operation name or any variable is an error;
                // the empty operationName that expandData adds counts as absent.
                if (!StringUtils.isBlankOrNull(operationName) || !variables.isEmpty()) {
                    throw new Exception(GHMessages.GQLStyle_NoOP_or_Var);
                }
                setDefaultContentType(settings, GQL_APPLICATION_HEADER);
                return success(payloadBuilder.toString());
            }
        } else {
            throw new Exception(GHMessages.Invalid_Message_Structure);
        }
    }

    @Override
    protected void doExpandField(MessageFieldNode node,
            ExpandSettings settings) throws Exception {
        Schema schema = getProperties().getSchema();
        if (schema == null) {
            throw new Exception(GHMessages.GraphQLFieldExpander_fileCorrupted);
        }
        String candidateGQL = "";
        String candidateOpName = "";
        Map<String, JsonNode> candidateVariables = Collections.emptyMap();
        // With no body text the parameters come from the header's URL; for example
        // graphql?query=%7B+a+%7D&operationName=Op yields text { a } and name Op.
        if (StringUtils.isBlankOrNull(node.getExpression())) {
            MessageFieldNode urlNode = HttpTransportTemplate.getURLNode(settings.getHeader());
            if (urlNode != null && urlNode.getExpression() != null) {
                String url = urlNode.getExpression();
                if (url.contains("?")) {
                    for (String param : url.substring(url.indexOf('?') + 1).split("&")) {
                        // Only the part before the first = names the parameter, and parameters
                        // with other names are ignored.
                        String name = param.split("=")[0];
                        // Values are decoded as collapseToQuery encodes them.
                        if ("query".equals(name)) {
                            // Splitting with a limit of 2 keeps any further = signs inside the
                            // value.
                            candidateGQL = URLDecoder.decode(param.split("=", 2)[1], StandardCharsets.UTF_8);
                        } else if ("operationName".equals(name)) {
                            candidateOpName = URLDecoder.decode(param.split("=", 2)[1], StandardCharsets.UTF_8);
                        } else if ("variables".equals(name)) {
                            candidateVariables = getVarsFromJson(URLDecoder.decode(param.split("=", 2)[1], StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } else if (jsonQLPattern.matcher(node.getExpression()).find()) {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode jnode = mapper.readTree(node.getExpression());
            JsonNode jparam;
            if ((jparam = jnode.get("query")) != null) {
                // asText unescapes the JSON string; any two-character \n sequence still left
                // becomes a CRLF line break.
                candidateGQL = jparam.asText().replace("\\n", NEW_LINE);
            }
            if ((jparam = jnode.get("operationName")) != null) {
                candidateOpName = jparam.asText();
            }
            // A missing or non-object variables member gives an empty map.
            candidateVariables = getVarsFromJson(jnode.get("variables"));
        } else {
            // Plain GraphQL text, with any literal \n sequences turned into line breaks.
            candidateGQL = node.getExpression().replace("\\n", NEW_LINE);
        }
        if (!StringUtils.isBlankOrNull(candidateGQL)) {
            // The flag is true only when the active schema is the bundled generic one.
            expandData(node, settings, candidateGQL, candidateOpName, candidateVariables, schema.getName().equals(INTERNAL_SCHEMA_NAME));
        } else {
            // With no text from any source, the tree is started from the schema's root instead.
            createNewRoot(node, settings, schema);
        }
    }

    /**
     * Parses the URL-decoded variables parameter; malformed JSON throws IOException out of
     * doExpandField.
     */
    private Map<String, JsonNode> getVarsFromJson(String json) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        return getVarsFromJson(mapper.readTree(json));
    }
    
    /**
     * Only a JSON object yields variables; null or non-object input gives an empty map.
     */
    private Map<String, JsonNode> getVarsFromJson(JsonNode jnode) {
        Map<String, JsonNode> candidateVariables = new HashMap<>();
        if (jnode != null && jnode.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> it = jnode.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> entry = it.next();
                candidateVariables.put(entry.getKey(), entry.getValue());
            }
        }
        return candidateVariables;
    }

    /**
     * GraphQLProcessor fills node from the text, and its first child, the document node, then
     * receives the extra fields; if the processor adds no child, operationName and variables are
     * dropped.
     */
    private void expandData(MessageFieldNode node, ExpandSettings settings, String candidateGQL, String candidateOpName, Map<String, JsonNode> candidateVariables, boolean internal) {
        GraphQLProcessor processor = new GraphQLProcessor();
        processor.walkExpression(candidateGQL, node, settings, internal);
        if (node.getChild(0) != null) {
            // candidateOpName starts as "" in doExpandField, so an operationName field is added
            // even when empty; collapse treats a blank name as absent.
            if (candidateOpName != null) {
                MessageFieldNode op = node.createNewNode();
                op.setName("operationName");
                op.setExpression(candidateOpName, NativeTypes.STRING.getInstance());
                ((MessageFieldNode)node.getChild(0)).addChild(op);
            }
            if (!candidateVariables.isEmpty()) {
                MessageFieldNode vars = node.createNewNode();
                vars.setName("variables");
                // The variables field is a message, so each variable becomes its own child.
                vars.setExpression("", NativeTypes.MESSAGE.getInstance());
                ((MessageFieldNode)node.getChild(0)).addChild(vars);
                for (Entry<String, JsonNode> op : candidateVariables.entrySet()) {
                    MessageFieldNode var = node.createNewNode();
                    var.setName(op.getKey());
                    // A string is kept as its text, any other value as its JSON text.
                    var.setExpression(op.getValue().isTextual() ? op.getValue().asText() : op.getValue().toString(), NativeTypes.STRING.getInstance());
                    // Literal tells collapse to re-parse the text as JSON; strings get an empty
                    // meta type and are sent back as strings.
                    var.setMetaType(op.getValue().isTextual() ? "" : LITERAL_META);
                    vars.addChild(var);
                }
            }
        }
    }

    /**
     * The root comes from the expander's root property, defaulting to queryDocument.
     */
    private void createNewRoot(MessageFieldNode node, ExpandSettings settings, Schema schema) throws Exception {
        String propRoot = getProperties().getRoot();
        Root headerRoot = (Root) schema.getRoots().getChild(propRoot != null ? propRoot : GQL_QUERY_DOCUMENT);
        addChild(node, schema, headerRoot, settings.getMessageFieldNodeSettings(), settings.getContextInfo());
    }
    
    // Turns quoted "$variable" references back into bare $variable references
    private String removeQuotesFromDollarVariables (String query)
    {
        // Example: (id: "$id") becomes (id: $id); because buildArguments quotes every ID or String
        // argument, a String argument whose value starts with $ ends up as a bare variable
        // reference in JSON and QUERY output.
        Pattern p = Pattern.compile("\\\"(\\$[^\"]+)\\\"");
        Matcher m = p.matcher(query);
        
        while (m.find()) {
        	// $1 is the regex group reference: the variable name with its $ but without the
        	// quotes.
        	query = m.replaceAll("$1");           
        }

        return query;
    }
    
    /**
     * json.put escapes the query for JSON, and variables go in as JSON nodes so Literal numbers,
     * booleans, objects and lists keep their type, e.g. {"query":"{ a
     * }","operationName":"Op","variables":{"n":5}}.
     */
    private Result collapseToJson(CollapseSettings settings, String query, String operationName, Map<String, JsonNode> variables, boolean prettyPrint) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode json = mapper.createObjectNode();
        query = removeQuotesFromDollarVariables (query);
        json.put("query", query);
        // Blank names, including the empty default from expansion, are left out.
        if (!StringUtils.isBlankOrNull(operationName)) {
            json.put("operationName", operationName);
        }
        if (!variables.isEmpty()) {
            json.putObject("variables").setAll(variables);
        }
        setDefaultContentType(settings, JSON_APPLICATION_HEADER);
        if (prettyPrint) {
            return success(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(json));
        } else {
            return success(mapper.writeValueAsString(json));
        }
    }
    
    /**
     * The whole request travels in the URL and the body is always empty; the URL is only rewritten
     * when values are being collapsed and a URL node exists.
     */
    private Result collapseToQuery(CollapseSettings settings, String query, String operationName, Map<String, JsonNode> variables) throws JsonProcessingException {
        query = removeQuotesFromDollarVariables (query);
        if (settings.isGetValue()) {
            // Example: with prefix "graphql", the query { a } becomes graphql?query=%7B+a+%7D.
            Escaper esc = UrlEscapers.urlFormParameterEscaper();
            // gql.prefix, which the factory defaults to graphql, forms the path before the ?, and
            // the form escaper turns spaces into +.
            StringBuilder queryString = new StringBuilder(getProperties().get("gql.prefix"));
            queryString.append("?").append("query").append("=").append(esc.escape(query));
            if (!StringUtils.isBlankOrNull(operationName)) {
                queryString.append("&").append("operationName").append("=").append(esc.escape(operationName));
            }
            if (!variables.isEmpty()) {
                ObjectMapper mapper = new ObjectMapper();
                ObjectNode json = mapper.createObjectNode();
                json.setAll(variables);
                // Variables are sent as compact JSON, then form-escaped, matching the decoding in
                // doExpandField.
                queryString.append("&").append("variables").append("=").append(esc.escape(mapper.writeValueAsString(json)));
            }
            MessageFieldNode urlNode = HttpTransportTemplate.getURLNode(settings.getHeader());
            if (urlNode != null) {
                urlNode.setValue(queryString.toString(), NativeTypes.STRING.getInstance());
            }
        }
        return success("");
    }
    
    /**
     * Acts only when collapsing values, and leaves a Content-Type that already has a non-empty
     * value unchanged.
     */
    private void setDefaultContentType(CollapseSettings settings, String defContentType) {
        if (settings.isGetValue()) {
            MessageFieldNode header = settings.getHeader();
            if (header != null && defContentType != null) {
                MessageFieldNode contentType = (MessageFieldNode) MessageProcessingUtils.getNodeFromPath("/httpDetails/httpHeaders/Content-Type", header);
                if (contentType != null) {
                    Object value = contentType.getValue();
                    if (value != null && !"".equals(value)) {
                        return;
                    }
                } else {
                    // When no Content-Type header exists, one is created under
                    // /httpDetails/httpHeaders before its value is set.
                    contentType = header.createNewNode();
                    contentType.setName("Content-Type");
                    ((MessageFieldNode) MessageProcessingUtils.getNodeFromPath("/httpDetails/httpHeaders", header)).addChild(contentType);
                }
                contentType.setValue(defContentType, NativeTypes.STRING.getInstance());
            }
        }
    }
    
    /**
     * Children with an empty expression are selections; children with a value are arguments
     * written by buildArguments, so field user with child id = 5 (meta Int) and empty child name
     * gives user(id: 5) { name }.
     */
    private void convertNodeTreeToGQLString(StringBuilder builder, MessageFieldNode node, Boolean useGetValue, String padding, boolean pretty) {
        builder.append(node.getName());
        buildArguments(builder, node, useGetValue);
        if (hasChildrenThatAreNotArgs(node, useGetValue)) {
            builder.append(" {");
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (StringUtils.isEmptyOrNull(((MessageFieldNode)node.getChild(i)).getExpression(useGetValue))) {
                // Pretty output puts each selection on its own line, indented two spaces deeper
                // than its parent.
                builder.append(pretty ? NEW_LINE + padding + "  " : " ");
                // Message children recurse with deeper padding, while leaf children contribute
                // just their name.
                if (((MessageFieldNode)node.getChild(i)).isMessage()) {
                    convertNodeTreeToGQLString(builder, (MessageFieldNode)node.getChild(i), useGetValue, padding + "  ", pretty);
                } else {
                    builder.append(((MessageFieldNode)node.getChild(i)).getName());
                }
            }
        }
        if (hasChildrenThatAreNotArgs(node, useGetValue)) {
            // When pretty printing, the closing brace lines up with the parent's padding.
            builder.append((pretty ? NEW_LINE + padding : " ") + "}");
        }
    }

    /**
     * True when at least one child has an empty or null expression, that is, is a selection; this
     * decides whether braces are written.
     */
    private boolean hasChildrenThatAreNotArgs(MessageFieldNode node, Boolean useGetValue) {
        if (node.getChildren() != null && !node.getChildren().isEmpty()) {
            for (MessageFieldNode child : node.getChildren()) {
                if (StringUtils.isEmptyOrNull(child.getExpression(useGetValue))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The opening parenthesis comes before the first argument and a comma before each later one;
     * with no valued child nothing is written.
     */
    private void buildArguments(StringBuilder builder, MessageFieldNode node, Boolean useGetValue) {
        boolean hasArgs = false;
        for (int i = 0; i < node.getChildCount(); i++) {
            String value = ((MessageFieldNode)node.getChild(i)).getExpression(useGetValue);
            if (!StringUtils.isEmptyOrNull(value)) {
                builder.append(hasArgs ? ", " : "(");
                // ID and String values are quoted, their backslashes and quotes escaped. All other
                // types, such as numbers, booleans, enums and $variables, are written verbatim.
                if (!((MessageFieldNode)node.getChild(i)).getMetaType().equals("ID") && !((MessageFieldNode)node.getChild(i)).getMetaType().equals("String")) {
                    builder.append(((MessageFieldNode)node.getChild(i)).getName()).append(": ").append(escapeNewLine(value));
                } else {
                    // A String value a"b\c is written as "a\"b\\c".
                    builder.append(((MessageFieldNode)node.getChild(i)).getName()).append(": \"").append(escapeNewLine(value.replace("\\", "\\\\").replace("\"", "\\\""))).append("\"");
                }
                hasArgs = true;
            }
        }
        if (hasArgs) {
            builder.append(")");
        }
    }

    /**
     * CRLF and lone CR are first normalised to LF, then each LF becomes the two characters \n, so
     * a value with a line break between a and b is written as a\nb and the argument stays on one
     * line.
     */
    private String escapeNewLine(String text) {
        return text.replace(NEW_LINE, "\n").replace("\r", "\n").replace("\n", "\\n");
    }
}
