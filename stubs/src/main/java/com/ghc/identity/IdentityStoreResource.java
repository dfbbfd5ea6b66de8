// Stand-in for the host program's API (com.ghc.*): a key store the host keeps, by name, with its URL and password.
package com.ghc.identity;

public class IdentityStoreResource {
    private final String name;
    private final String taggedURL;
    private final String password;

    public IdentityStoreResource(String name, String taggedURL, String password) {
        this.name = name;
        this.taggedURL = taggedURL;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getTaggedURL() {
        return taggedURL;
    }

    public String getPassword() {
        return password;
    }
}
