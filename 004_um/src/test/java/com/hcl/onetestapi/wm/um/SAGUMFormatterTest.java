package com.hcl.onetestapi.wm.um;

import static com.hcl.onetestapi.wm.um.UmHost.message;
import static com.hcl.onetestapi.wm.um.UmHost.part;
import static com.hcl.onetestapi.wm.um.UmHost.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.MessageFormatter;
import com.ghc.a3.plugins.ServiceRegistry;
import com.hcl.onetestapi.wm.um.utils.SAGUMMessageUtil;

import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class SAGUMFormatterTest {

    @Test
    void compileThenDecompileKeepsBodyAttributesParametersAndProperties() throws Exception {
        // Finding the formatter through its extension point also shows that it is registered;
        // orElseThrow fails the test if none of the instances is a SAGUMFormatter.
        MessageFormatter formatter = (MessageFormatter) ServiceRegistry.getExtensionInstances(MessageFormatter.EXTENSION_POINT_ID)
            .stream().filter(f -> f instanceof SAGUMFormatter).findFirst().orElseThrow();
        // The non-ASCII body checks that the accented character survives the trip through the
        // compiled event.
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

        // Attribute and parameter values go in as strings but come back typed: Priority comes back
        // as a byte and Id as a long. The asserts below therefore compare against typed literals.
        A3Message back = formatter.decompile(formatter.compile(message));

        assertEquals("héllo", text(back));
        assertEquals("sagum.TextMessage", back.getHeader().getChildString("MessageType"));
        Message backAttributes = part(back, "SagumEventAttributesPath");
        assertEquals("corr-1", backAttributes.getChildString("CorrelationId"));
        assertEquals("replies", backAttributes.getChildString("ReplyToName"));
        assertEquals((byte) 4, backAttributes.getChildValue("Priority"));
        Message parameters = part(back, "SagumEventParametersPath");
        // Tag, TTL and Persistant are never set in this test, so their values come from the
        // message UmHost.message builds or from the formatter.
        assertEquals("t1", parameters.getChildString("Tag"));
        assertEquals(60000L, parameters.getChildValue("TTL"));
        assertEquals(true, parameters.getChildValue("Persistant"));
        assertEquals(42L, parameters.getChildValue("Id"));
        Message backProperties = part(back, "messageProperties");
        assertEquals(5, backProperties.getChildValue("size"));
        // The message properties keep their Java types through the round trip: a Boolean, a Double
        // and a String come back as such.
        assertEquals(true, backProperties.getChildValue("flag"));
        assertEquals(0.5d, backProperties.getChildValue("ratio"));
        assertEquals("n", backProperties.getChildValue("name"));
    }

    @Test
    void aMessageWithoutATypeCompilesToNoEventAndADomEventReadsAsUtf8() throws Exception {
        A3Message untyped = message("Channel", "orders", "hi");
        // With its MessageType header removed, the message gives compile no type to work from, and
        // compile returns null rather than throwing.
        untyped.getHeader().remove(untyped.getHeader().getChild("MessageType"));
        assertNull(SAGUMFormatter.INSTANCE.compile(untyped));

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        document.appendChild(document.createElement("note")).setTextContent("h\u00e9llo");
        // Only the end of the text is checked, since it may begin with an XML declaration; the
        // accented character must come through unchanged.
        String text = SAGUMFormatter.document2Text(document);
        assertTrue(text.endsWith("<note>h\u00e9llo</note>"), text);
    }

    @Test
    void aFlagIsReadFromTheHeaderOrUnderAPathWhateverItsType() {
        A3Message message = message("Channel", "orders", "hi");
        message.getHeader().add(new MessageField("Flag", Boolean.TRUE));
        // An empty path reads the key from the header itself. The second call finds Persistant
        // under the parameters part, which this test never sets.
        assertEquals(true, SAGUMMessageUtil.extractBooleanKey(message, "", "Flag"));
        assertEquals(true, SAGUMMessageUtil.extractBooleanKey(message, "SagumEventParametersPath", "Persistant"));
    }
}
