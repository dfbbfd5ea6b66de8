// Stand-in for the host program's API (com.ghc.*): the endpoints of an operation.
package com.ghc.ghTester.component.model;

import com.ghc.a3.a3utils.A3MsgNode;

import java.util.ArrayList;
import java.util.List;

public class MEPProperties {
    /** Reads one endpoint. */
    public interface EndpointGetter {
        String getTransportID();
    }

    /** Writes one endpoint. */
    public interface EndpointSetter {
        void setTransportID(String id);

        void setFormatterID(String id);

        void setDynamicFormatterID(String id);

        void setHeader(A3MsgNode header);
    }

    private final List<String> testEndpointTransportIds = new ArrayList<>();

    public void addTestEndpoint(String transportId) {
        testEndpointTransportIds.add(transportId);
    }

    public EndpointGetter getTestEndpointGetter(int index) {
        String id = testEndpointTransportIds.get(index);
        return () -> id;
    }
}
