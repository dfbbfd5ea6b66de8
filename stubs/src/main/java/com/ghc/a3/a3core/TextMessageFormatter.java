// Stand-in for the host program's API (com.ghc.*): a text body: one "text" field.
package com.ghc.a3.a3core;

import com.ghc.type.NativeTypes;

public final class TextMessageFormatter {
    public static final String TEXT_FIELD = "text";

    private TextMessageFormatter() {
    }

    public static Message createMessageFromText(String text) {
        Message body = new DefaultMessage();
        body.add(new MessageField(TEXT_FIELD, text, NativeTypes.STRING.getType()));
        return body;
    }

    /** The text of the body, or null when it has none. */
    public static String getTextFromMessageBody(Message body) {
        return body == null ? null : body.getChildString(TEXT_FIELD);
    }
}
