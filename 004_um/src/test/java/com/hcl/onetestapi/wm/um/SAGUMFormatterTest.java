package com.hcl.onetestapi.wm.um;

import static com.hcl.onetestapi.wm.um.UmHost.message;
import static com.hcl.onetestapi.wm.um.UmHost.part;
import static com.hcl.onetestapi.wm.um.UmHost.text;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.plugins.ServiceRegistry;

import org.junit.jupiter.api.Test;

class SAGUMFormatterTest {

    @Test
    void compileThenDecompileKeepsBodyAttributesParametersAndProperties() throws Exception {
        MessageFormatter formatter = (MessageFormatter) ServiceRegistry.getExtensionInstances(MessageFormatter.EXTENSION_POINT_ID)
            .stream().filter(f -> f instanceof SAGUMFormatter).findFirst().orElseThrow();
        A3Message message = message("Channel", "orders", "héllo");
        Message attributes = part(message, "SagumEventAttributesPath");
        attributes.add(new MessageField("CorrelationId", "corr-1"));
        attributes.add(new MessageField("ReplyToName", "0x7265706C696573"));
        attributes.add(new MessageField("Priority", "4"));
        part(message, "SagumEventParametersPath").add(new MessageField("Id", "42"));
        Message properties = part(message, "messageProperties");
        properties.add(new MessageField("flag", Boolean.TRUE));
        properties.add(new MessageField("ratio", 0.5d));
        properties.add(new MessageField("name", "n"));

        A3Message back = formatter.decompile(formatter.compile(message));

        assertEquals("héllo", text(back));
        assertEquals("sagum.TextMessage", back.getHeader().getChildString("MessageType"));
        Message backAttributes = part(back, "SagumEventAttributesPath");
        assertEquals("corr-1", backAttributes.getChildString("CorrelationId"));
        assertEquals("replies", backAttributes.getChildString("ReplyToName"));
        assertEquals((byte) 4, backAttributes.getChildValue("Priority"));
        Message parameters = part(back, "SagumEventParametersPath");
        assertEquals("t1", parameters.getChildString("Tag"));
        assertEquals(60000L, parameters.getChildValue("TTL"));
        assertEquals(true, parameters.getChildValue("Persistant"));
        assertEquals(42L, parameters.getChildValue("Id"));
        Message backProperties = part(back, "messageProperties");
        assertEquals(5, backProperties.getChildValue("size"));
        assertEquals(true, backProperties.getChildValue("flag"));
        assertEquals(0.5d, backProperties.getChildValue("ratio"));
        assertEquals("n", backProperties.getChildValue("name"));
    }
}
