package com.hcl.onetestapi.graphql.parse;

import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.ghc.type.NativeTypes;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Builds, under the parent node, the field tree that GraphQLFieldExpander.collapse prints back: one
 * document node holding each operation and fragment as a message node named as it is printed
 * ("query Name", "fragment F on T"). Variable definitions and arguments are children whose
 * expression is their value; a string argument is stored unquoted and unescaped with meta type
 * "String", so that collapse quotes and escapes it again, and every other literal verbatim. Fields
 * with arguments or a selection set are message nodes, other fields, fragment spreads and inline
 * fragments are named as printed.
 * Where directives follow, the arguments stay in the name, so that they are printed before them.
 * The operation node's meta type names the operation definition of the schema in use: the
 * operation itself in the built-in (internal) schema, "sdl" and the operation in an SDL schema.
 */
public class GraphQLExpanderListener extends GraphQLNodeExpanderBaseListener {

    private static final String STRING_META = "String";
    private static final String LITERAL_META = "Literal";
    /** An escape sequence of a string: a backslash, then a character or "u" and four hex digits. */
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9A-Fa-f]{4}|.)");

    private final MessageFieldNode parentNode;
    private final boolean internal;
    private final Deque<MessageFieldNode> nodes = new ArrayDeque<>();

    public GraphQLExpanderListener(MessageFieldNode parentNode, ExpandSettings settings, boolean internal) {
        this.parentNode = parentNode;
        this.internal = internal;
    }

    @Override
    public void enterDocument(GraphQLNodeExpanderParser.DocumentContext ctx) {
        String operation = "query";
        for (GraphQLNodeExpanderParser.DefinitionContext definition : ctx.definition()) {
            GraphQLNodeExpanderParser.ExecutableDefinitionContext executable = definition.executableDefinition();
            if (executable != null && executable.operationDefinition() != null
                    && executable.operationDefinition().operationType() != null) {
                operation = executable.operationDefinition().operationType().getText();
                break;
            }
        }
        MessageFieldNode document = newNode(operation + "Document", "", true, operation + "Document");
        parentNode.addChild(document);
        nodes.push(document);
    }

    @Override
    public void enterOperationDefinition(GraphQLNodeExpanderParser.OperationDefinitionContext ctx) {
        String operation = ctx.operationType() != null ? ctx.operationType().getText() : "query";
        StringBuilder name = new StringBuilder(operation);
        if (ctx.name() != null) {
            name.append(' ').append(ctx.name().getText());
        }
        boolean variablesInName = ctx.directives() != null && ctx.variableDefinitions() != null;
        if (variablesInName) {
            StringJoiner variables = new StringJoiner(", ", "(", ")");
            for (GraphQLNodeExpanderParser.VariableDefinitionContext variable : ctx.variableDefinitions().variableDefinition()) {
                variables.add(text(variable.variable()) + ": " + variableType(variable));
            }
            name.append(variables);
        }
        name.append(directives(ctx.directives()));
        MessageFieldNode node = push(newNode(name.toString(), "", true, internal ? operation : "sdl" + operation));
        if (!variablesInName && ctx.variableDefinitions() != null) {
            for (GraphQLNodeExpanderParser.VariableDefinitionContext variable : ctx.variableDefinitions().variableDefinition()) {
                node.addChild(newNode(text(variable.variable()), variableType(variable), false, "VariableDefinition"));
            }
        }
    }

    @Override
    public void exitOperationDefinition(GraphQLNodeExpanderParser.OperationDefinitionContext ctx) {
        nodes.pop();
    }

    @Override
    public void enterFragmentDefinition(GraphQLNodeExpanderParser.FragmentDefinitionContext ctx) {
        push(newNode("fragment " + text(ctx.fragmentName()) + " " + typeCondition(ctx.typeCondition())
                + directives(ctx.directives()), "", true, "fragment"));
    }

    @Override
    public void exitFragmentDefinition(GraphQLNodeExpanderParser.FragmentDefinitionContext ctx) {
        nodes.pop();
    }

    @Override
    public void enterField(GraphQLNodeExpanderParser.FieldContext ctx) {
        String name = (ctx.alias() != null ? text(ctx.alias().name()) + ": " : "") + text(ctx.name());
        boolean argumentsInName = ctx.directives() != null && ctx.arguments() != null;
        if (argumentsInName) {
            name += arguments(ctx.arguments());
        }
        name += directives(ctx.directives());
        boolean message = ctx.selectionSet() != null || (ctx.arguments() != null && !argumentsInName);
        MessageFieldNode node = push(newNode(name, "", message, message ? "Object" : STRING_META));
        if (ctx.arguments() != null && !argumentsInName) {
            for (GraphQLNodeExpanderParser.ArgumentContext argument : ctx.arguments().argument()) {
                GraphQLNodeExpanderParser.ValueContext argumentValue = argument.value();
                String expression = value(argumentValue);
                String meta = argumentValue == null ? LITERAL_META : kind(argumentValue);
                if (STRING_META.equals(meta)) {
                    expression = unescape(expression.substring(1, expression.length() - 1));
                    if (expression.isEmpty()) {
                        // An empty expression would make it a selection: keep the quotes.
                        expression = "\"\"";
                        meta = LITERAL_META;
                    }
                }
                node.addChild(newNode(text(argument.name()), expression, false, meta));
            }
        }
    }

    @Override
    public void exitField(GraphQLNodeExpanderParser.FieldContext ctx) {
        nodes.pop();
    }

    @Override
    public void enterFragmentSpread(GraphQLNodeExpanderParser.FragmentSpreadContext ctx) {
        nodes.peek().addChild(newNode("..." + text(ctx.fragmentName()) + directives(ctx.directives()), "", false, "fragment"));
    }

    @Override
    public void enterInlineFragment(GraphQLNodeExpanderParser.InlineFragmentContext ctx) {
        String condition = ctx.typeCondition() != null ? " " + typeCondition(ctx.typeCondition()) : "";
        push(newNode("..." + condition + directives(ctx.directives()), "", true, "fragment"));
    }

    @Override
    public void exitInlineFragment(GraphQLNodeExpanderParser.InlineFragmentContext ctx) {
        nodes.pop();
    }

    private MessageFieldNode push(MessageFieldNode node) {
        nodes.peek().addChild(node);
        nodes.push(node);
        return node;
    }

    private MessageFieldNode newNode(String name, String expression, boolean message, String metaType) {
        MessageFieldNode node = parentNode.createNewNode();
        node.setName(name);
        node.setExpression(expression, message ? NativeTypes.MESSAGE.getInstance() : NativeTypes.STRING.getInstance());
        node.setMetaType(metaType);
        return node;
    }

    /** A double-quoted string is "String"; a block string and every other literal print as they are. */
    private static String kind(GraphQLNodeExpanderParser.ValueContext value) {
        if (value.stringValue() != null && !value.getText().startsWith("\"\"\"")) {
            return STRING_META;
        }
        return value.variable() != null ? "Variable" : LITERAL_META;
    }

    /**
     * Each escape sequence gives its character: a\"b gives a"b, and b, f, n, r and t give control
     * characters. The expander has turned each two-character \n into CRLF before parsing; that is
     * undone first, so that an escaped backslash before an n stays a backslash and an n.
     */
    private static String unescape(String text) {
        Matcher escape = ESCAPE.matcher(text.replace("\r\n", "\\n"));
        StringBuilder builder = new StringBuilder();
        while (escape.find()) {
            String code = escape.group(1);
            int control = "bfnrt".indexOf(code);
            escape.appendReplacement(builder, Matcher.quoteReplacement(code.length() > 1
                    ? String.valueOf((char) Integer.parseInt(code.substring(1), 16))
                    : control >= 0 ? "\b\f\n\r\t".substring(control, control + 1) : code));
        }
        escape.appendTail(builder);
        return builder.toString();
    }

    private static String variableType(GraphQLNodeExpanderParser.VariableDefinitionContext variable) {
        String type = text(variable.type_());
        if (variable.defaultValue() != null) {
            type += " = " + value(variable.defaultValue().value());
        }
        return type + directives(variable.directives());
    }

    private static String typeCondition(GraphQLNodeExpanderParser.TypeConditionContext ctx) {
        return "on " + (ctx == null ? "" : text(ctx.namedType()));
    }

    /** " @a(x: 1) @b", or "" for none. */
    private static String directives(GraphQLNodeExpanderParser.DirectivesContext ctx) {
        StringBuilder builder = new StringBuilder();
        if (ctx != null) {
            for (GraphQLNodeExpanderParser.DirectiveContext directive : ctx.directive()) {
                builder.append(" @").append(text(directive.name()));
                if (directive.arguments() != null) {
                    builder.append(arguments(directive.arguments()));
                }
            }
        }
        return builder.toString();
    }

    private static String arguments(GraphQLNodeExpanderParser.ArgumentsContext ctx) {
        StringJoiner joiner = new StringJoiner(", ", "(", ")");
        for (GraphQLNodeExpanderParser.ArgumentContext argument : ctx.argument()) {
            joiner.add(text(argument.name()) + ": " + value(argument.value()));
        }
        return joiner.toString();
    }

    /** A value as written, with lists and objects spaced as "[1, 2]" and "{a: 1}". */
    private static String value(GraphQLNodeExpanderParser.ValueContext ctx) {
        if (ctx == null) {
            return "";
        }
        if (ctx.listValue() != null) {
            StringJoiner joiner = new StringJoiner(", ", "[", "]");
            ctx.listValue().value().forEach(v -> joiner.add(value(v)));
            return joiner.toString();
        }
        if (ctx.objectValue() != null) {
            StringJoiner joiner = new StringJoiner(", ", "{", "}");
            ctx.objectValue().objectField().forEach(f -> joiner.add(text(f.name()) + ": " + value(f.value())));
            return joiner.toString();
        }
        return ctx.getText();
    }

    private static String text(ParserRuleContext ctx) {
        return ctx == null ? "" : ctx.getText();
    }
}
