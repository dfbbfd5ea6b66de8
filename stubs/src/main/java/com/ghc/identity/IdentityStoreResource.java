// Stand-in for the host program's API (com.ghc.*): a key store the host keeps, known by its URL, with its password.
package com.ghc.identity;

public class IdentityStoreResource {
    private final String taggedURL;
    private final String password;

    public IdentityStoreResource(String taggedURL, String password) {
        this.taggedURL = taggedURL;
        this.password = password;
    }

    /** The host knows a store by its URL with the tags resolved. */
    public String getName() {
        return AuthenticationManager.getInstance().getTagResolvedURLForIdentityStoreURL(taggedURL);
    }

    public String getTaggedURL() {
        return taggedURL;
    }

    public String getPassword() {
        return password;
    }
}
