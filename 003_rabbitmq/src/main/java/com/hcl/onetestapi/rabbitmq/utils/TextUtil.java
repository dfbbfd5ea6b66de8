package com.hcl.onetestapi.rabbitmq.utils;

public final class TextUtil {

    private TextUtil() {}

    private static String TEXT_CT = "text"; //$NON-NLS-1$

    static final String CHARSET = "charset"; //$NON-NLS-1$

    static final char EQUAL = '=';

    static final char DOTVIRGULE = ';';

    private static final String UTF_8 = "UTF-8"; //$NON-NLS-1$

    /**
     * Provide content source charset from the header content type string source charset is not
     * defined, UTF-8 is returned
     *
     * @param headerContentType
     * @return charset define in content type or default UTF-8
     */
    public static String parseCharset(String headerContentType) {
        String result = headerContentType;
        if (headerContentType == null) {
            return UTF_8;
        }
        // Case-sensitive search, so "Charset=" is not found and UTF-8 is returned. Example:
        // "text/plain; charset=ISO-8859-1; x=y" gives "ISO-8859-1".
        final int pos = headerContentType.indexOf(CHARSET);

        if (pos != -1) {
            final int post = headerContentType.indexOf(EQUAL, pos) + 1;
            // The ';' search starts at "charset", so earlier parameters do not cut the value
            // short.
            int last = headerContentType.indexOf(DOTVIRGULE, pos);
            if (last == -1) {
                result = headerContentType.substring(post, headerContentType.length());
            } else {
                result = headerContentType.substring(post, last);
            }
            // replace case where a charset is defined by like charset="UTF-8"
            result = result.replace('"', ' ');
            // replace case where a charset is defined by like charset='UTF-8'
            result = result.replace('\'', ' ');
            // Trimming removes the spaces left where quotes were, so "\"UTF-8\"" gives "UTF-8".
            return result.trim();
        }
        return UTF_8;
    }

    /**
     * Is content type a Text content type
     *
     * @param contentType
     * @return true if the content type contains "text", false if not or if contentType is null
     */
    public static boolean isTextContentType(String contentType) {
        if (contentType == null) {
            return false;
        }
        // Case-sensitive match anywhere in the string, not only the media type prefix.
        return contentType.contains(TEXT_CT);
    }
}
