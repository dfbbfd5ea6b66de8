// Stand-in for the host program's API (com.ghc.*): a password as stored in settings: "{B64}" and its Base64 form, or plain text.
package com.ghc.utils.password;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Password {
    private static final String PREFIX = "{B64}";

    private final String password;

    /**
     * @param stored an encoded password (see {@link #encode(String)}) or plain text
     * @throws UnknownAlgorithmException for another "{...}" prefix, or a body that is not Base64
     */
    public Password(String stored) throws UnknownAlgorithmException {
        if (stored != null && stored.startsWith(PREFIX)) {
            try {
                password = new String(Base64.getDecoder().decode(stored.substring(PREFIX.length())), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new UnknownAlgorithmException("Not Base64: " + e.getMessage());
            }
        } else if (stored != null && stored.matches("\\{[A-Za-z0-9]+\\}.*")) {
            throw new UnknownAlgorithmException("Unknown password algorithm " + stored.substring(0, stored.indexOf('}') + 1));
        } else {
            password = stored;
        }
    }

    /** The plain password. */
    public String getPassword() {
        return password;
    }

    public static String encode(String plain) {
        return PREFIX + Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }
}
