/*
 * Checks that SAGUMPlugin is found through the ServiceRegistry and builds each extension it
 * declares. It also checks that a transport made from its template reports itself available only
 * when an in-process realm answers on its port.
 */
package com.hcl.onetestapi.wm.um;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.DefaultTransport;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.plugins.A3Extension;
import com.ghc.a3.plugins.A3Plugin;
import com.ghc.a3.plugins.ServiceRegistry;
import com.pcbsys.nirvana.client.InProcessRealm;

import org.junit.jupiter.api.Test;

class SAGUMPluginTest {

    @Test
    void theRegistryFindsThePluginAndEveryExtensionIsBuilt() {
        A3Plugin plugin = ServiceRegistry.getPlugins().stream()
            .filter(p -> p instanceof SAGUMPlugin).findFirst().orElseThrow();
        // The count pins the plugin at exactly 17 extensions, so adding or removing one fails here
        // until the number is changed.
        int count = 0;
        for (A3Extension extension : plugin.getExtensions()) {
            // The extension id is passed as the failure message, so it names the extension whose
            // instance came back null.
            assertNotNull(plugin.getInstance(extension.getId()), extension.getId());
            count++;
        }
        assertEquals(17, count);
    }

    @Test
    void aTransportFromTheTemplateIsAvailableOnlyWhereARealmRuns() throws Exception {
        InProcessRealm realm = InProcessRealm.start("nsp://localhost:9100");
        try {
            Transport up = UmHost.transport(9100);
            assertTrue(up.isAvailable());
            up.delete();

            // No realm runs on port 9101, so this transport is unavailable and its availability
            // error says so.
            Transport down = UmHost.transport(9101);
            assertFalse(down.isAvailable());
            assertTrue(((DefaultTransport) down).getAvailabilityError().contains("no realm is running"),
                ((DefaultTransport) down).getAvailabilityError());
        } finally {
            // The realm is stopped in finally, so a failed assert does not leave it running for
            // later tests.
            realm.stop();
        }
    }
}
