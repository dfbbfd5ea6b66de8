// Stand-in for the host program's API (com.ghc.*): a byte body: one "bytes" field.
package com.ghc.a3.a3core;

import com.ghc.type.NativeTypes;

public final class RawByteArrayMessageFormatter {
    public static final String BYTES_FIELD = "bytes";

    private RawByteArrayMessageFormatter() {
    }

    public static Message createMessageFromBytes(byte[] bytes) {
        Message body = new DefaultMessage();
        body.add(new MessageField(BYTES_FIELD, bytes, NativeTypes.BYTE.getType()));
        return body;
    }

    /** The bytes of the body; an empty array when it has none. */
    public static byte[] getBytesFromMessageBody(Message body) {
        Object value = body == null ? null : body.getChildValue(BYTES_FIELD);
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return value == null ? new byte[0] : value.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
