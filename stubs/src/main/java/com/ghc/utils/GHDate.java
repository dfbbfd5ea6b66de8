// Stand-in for the host program's API (com.ghc.*): the host's date helper.
package com.ghc.utils;

import java.util.Date;

public final class GHDate {
    private GHDate() {
    }

    /** Now, as a date and time. */
    public static Date createDateTime() {
        return new Date();
    }
}
