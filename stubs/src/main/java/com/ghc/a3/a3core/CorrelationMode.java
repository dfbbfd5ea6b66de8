// Stand-in for the host program's API (com.ghc.*): the order in which reply matching tries the correlation fields.
package com.ghc.a3.a3core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum CorrelationMode {
    NONE(),
    CORRELATION_ID_THEN_MESSAGE_ID(CorrelationField.CORRELATION_ID, CorrelationField.MESSAGE_ID),
    MESSAGE_ID(CorrelationField.MESSAGE_ID);

    private final List<CorrelationField> order;

    CorrelationMode(CorrelationField... fields) {
        this.order = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public List<CorrelationField> order() {
        return order;
    }
}
