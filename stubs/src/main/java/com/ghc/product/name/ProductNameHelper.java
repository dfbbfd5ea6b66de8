// Stand-in for the host program's API (com.ghc.*): names the host product (a neutral word here).
package com.ghc.product.name;

public final class ProductNameHelper {
    private ProductNameHelper() {
    }

    public static String getAbbreviation() {
        return "host";
    }
}
