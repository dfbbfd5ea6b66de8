// Replacement for the UM client (com.pcbsys.nirvana.*), written from its callers: the selectors of subscribers and queue readers, tested on event properties.
package com.pcbsys.nirvana.client;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A condition on properties in the JMS manner: comparisons (= <> != < > <= >=) of properties with
 * strings ('it''s'), numbers and TRUE/FALSE, IS [NOT] NULL, NOT, AND, OR and parentheses. A property
 * the event lacks makes a comparison unknown; only a condition that comes out true matches.
 */
final class EventSelector {
    private static final EventSelector ALL = new EventSelector(null);
    private static final Pattern TOKEN = Pattern.compile(
        "\\s*('(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?(?:[eE][-+]?\\d+)?|[A-Za-z_$][\\w$.]*|<>|!=|<=|>=|=|<|>|\\(|\\))");
    private static final String[] OPERATORS = {"=", "<>", "!=", "<=", ">=", "<", ">"};

    private interface Node {
        Object eval(nEventProperties properties);
    }

    private final Node root;
    private List<String> tokens;
    private int next;

    private EventSelector(Node root) {
        this.root = root;
    }

    static EventSelector parse(String text) throws nSelectorParserException {
        if (text == null || text.isBlank()) {
            return ALL;
        }
        EventSelector parser = new EventSelector(null);
        parser.tokens = tokenize(text);
        Node root = parser.or();
        if (parser.next < parser.tokens.size()) {
            throw new nSelectorParserException("Unexpected " + parser.tokens.get(parser.next) + " in selector: " + text);
        }
        return new EventSelector(root);
    }

    boolean matches(nConsumeEvent event) {
        return root == null || Boolean.TRUE.equals(root.eval(event.getProperties()));
    }

    private static List<String> tokenize(String text) {
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(text);
        int at = 0;
        while (at < text.length() && !text.substring(at).isBlank()) {
            if (!m.find(at) || m.start() != at) {
                throw new nSelectorParserException("Unexpected character at " + at + " in selector: " + text);
            }
            tokens.add(m.group(1));
            at = m.end();
        }
        return tokens;
    }

    private boolean accept(String token) {
        if (next < tokens.size() && tokens.get(next).equalsIgnoreCase(token)) {
            next++;
            return true;
        }
        return false;
    }

    private void expect(String token) {
        if (!accept(token)) {
            throw new nSelectorParserException("Expected " + token + (next < tokens.size() ? " at " + tokens.get(next) : " at the end"));
        }
    }

    private Node or() {
        Node left = and();
        while (accept("OR")) {
            Node a = left, b = and();
            left = p -> {
                Object x = a.eval(p), y = b.eval(p);
                return Boolean.TRUE.equals(x) || Boolean.TRUE.equals(y) ? Boolean.TRUE
                    : Boolean.FALSE.equals(x) && Boolean.FALSE.equals(y) ? Boolean.FALSE : null;
            };
        }
        return left;
    }

    private Node and() {
        Node left = not();
        while (accept("AND")) {
            Node a = left, b = not();
            left = p -> {
                Object x = a.eval(p), y = b.eval(p);
                return Boolean.FALSE.equals(x) || Boolean.FALSE.equals(y) ? Boolean.FALSE
                    : Boolean.TRUE.equals(x) && Boolean.TRUE.equals(y) ? Boolean.TRUE : null;
            };
        }
        return left;
    }

    private Node not() {
        if (accept("NOT")) {
            Node operand = not();
            return p -> {
                Object x = operand.eval(p);
                return x instanceof Boolean ? !(Boolean) x : null;
            };
        }
        return comparison();
    }

    private Node comparison() {
        Node left = operand();
        if (accept("IS")) {
            boolean negated = accept("NOT");
            expect("NULL");
            return p -> (left.eval(p) == null) != negated;
        }
        // Only the comparison operators listed here are parsed, while Universal Messaging
        // selectors also accept LIKE, IN, BETWEEN and arithmetic; in this stub a selector using
        // any of these fails in parse with nSelectorParserException, either at the tokenizer or as
        // an unexpected token left over.
        for (String op : OPERATORS) {
            if (accept(op)) {
                Node right = operand();
                return p -> compare(op, left.eval(p), right.eval(p));
            }
        }
        return left;
    }

    private Node operand() {
        if (next >= tokens.size()) {
            throw new nSelectorParserException("Selector ends too early");
        }
        String token = tokens.get(next++);
        if (token.equals("(")) {
            Node inner = or();
            expect(")");
            return inner;
        }
        char first = token.charAt(0);
        if (first == '\'') {
            String value = token.substring(1, token.length() - 1).replace("''", "'");
            return p -> value;
        }
        if (first == '-' || Character.isDigit(first)) {
            Number value = token.matches("-?\\d+") ? (Number) Long.valueOf(token) : (Number) Double.valueOf(token);
            return p -> value;
        }
        if (token.equalsIgnoreCase("TRUE") || token.equalsIgnoreCase("FALSE")) {
            Boolean value = Boolean.valueOf(token);
            return p -> value;
        }
        if (Character.isJavaIdentifierStart(first)) {
            return p -> p == null ? null : p.get(token);
        }
        throw new nSelectorParserException("Unexpected " + token + " in selector");
    }

    private static Object compare(String op, Object a, Object b) {
        a = a instanceof Character ? a.toString() : a;
        b = b instanceof Character ? b.toString() : b;
        int order;
        if (a instanceof Number && b instanceof Number) {
            order = Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String && b instanceof String) {
            order = ((String) a).compareTo((String) b);
        } else if (a instanceof Boolean && b instanceof Boolean && (op.equals("=") || op.equals("<>") || op.equals("!="))) {
            order = a.equals(b) ? 0 : 1;
        } else {
            return null;
        }
        switch (op) {
            case "=": return order == 0;
            case "<>":
            case "!=": return order != 0;
            case "<": return order < 0;
            case ">": return order > 0;
            case "<=": return order <= 0;
            default: return order >= 0;
        }
    }
}
