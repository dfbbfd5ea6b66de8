// Stand-in for the host program's API (com.ghc.*): the host's keeper of identities (key stores).
package com.ghc.identity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthenticationManager {
    private static final AuthenticationManager INSTANCE = new AuthenticationManager();

    private final List<IdentityStoreResource> stores = new CopyOnWriteArrayList<>();

    public static AuthenticationManager getInstance() {
        return INSTANCE;
    }

    /** The host adds the stores of the project. */
    public void addIdentityStore(IdentityStoreResource store) {
        stores.add(store);
    }

    public Iterator<IdentityStoreResource> getIdentityStores() {
        return stores.iterator();
    }

    /** The stand-in defines no tags, so a store URL is its own tagged form. */
    public String getTaggedURLForIdentityStoreURL(String url) {
        return url;
    }

    /** The stand-in defines no tags, so a store URL resolves to itself. */
    public String getTagResolvedURLForIdentityStoreURL(String url) {
        return url;
    }
}
