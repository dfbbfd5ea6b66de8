/*
 * Plays the host's part in the transport tests. It finds the registered SAGUM transport template
 * and creates transports from configs keyed the way the host saves them. It also builds
 * subscription configs and text messages the way the subscribe and publish panes fill them. Inbox
 * collects delivered messages in a blocking queue, so tests poll with a timeout instead of
 * sleeping.
 */
package com.hcl.onetestapi.wm.um;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.DefaultMessage;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3core.TextMessageFormatter;
import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3core.TransportEvent;
import com.ghc.a3.a3core.TransportListener;
import com.ghc.a3.a3core.TransportTemplate;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** What the tests do as the host: the plug-in's transport template as the registry hands it out, and messages as the panes fill them. */
final class UmHost {
    private UmHost() {
    }

    /**
     * A transport whose replies use no id matching.
     */
    static Transport transport(int port) throws Exception {
        return transport(port, "none");
    }

    /** The plug-in's transport template, as the registry hands it out. */
    static TransportTemplate template() {
        // Searches every registered transport template for the id sagum_transport_template; the
        // AssertionError makes a missing registration the reported cause of failure.
        for (ServiceReference<TransportTemplate> ref : ServiceRegistry.getServiceReferences(TransportTemplate.EXTENSION_POINT_ID)) {
            if (ref.getExtension().getId().equals("sagum_transport_template")) {
                return ref.getService();
            }
        }
        throw new AssertionError("not registered: sagum_transport_template");
    }

    /** Replies matched on "correlation" id, "message" id or "none". */
    static Transport transport(int port, String matching) throws Exception {
        // Connects to localhost on the given port with a 5000 ms connection timeout.
        SimpleXMLConfig config = new SimpleXMLConfig();
        config.set("Host", "localhost");
        config.set("Port", port);
        config.set("ConnectionTimeout", 5000);
        // Exactly one of the three flags is true for none, correlation or message; any other
        // string leaves all three false.
        config.set("disableCorrelationIdMatchesRequestToResponse", matching.equals("none"));
        config.set("correlationIdMatchesRequestToResponse", matching.equals("correlation"));
        config.set("messageIdMatchesRequestToResponse", matching.equals("message"));
        return template().create(config);
    }

    /** A listener config as the subscribe pane saves it. */
    static Config subscription(String kind, String name, String selector) {
        // The fields go under a SagumTransactionFields child, which tests also reach into to add
        // SubscribeCorrelationId.
        SimpleXMLConfig config = new SimpleXMLConfig();
        Config fields = config.createNew("SagumTransactionFields");
        fields.set("SubscribeTarget", kind);
        fields.set("SubscribeTargetName", name);
        fields.set("SubscribeSelector", selector);
        config.addChild(fields);
        return config;
    }

    /** A text message to kind/name (none when kind is null), with a tag, TTL, persistence and the property size. */
    static A3Message message(String kind, String name, String text) {
        Message header = new DefaultMessage();
        header.add(new MessageField("MessageType", "sagum.TextMessage"));
        Message fields = new DefaultMessage();
        // Replies are built with a null kind, so they name no destination of their own.
        if (kind != null) {
            fields.add(new MessageField("PublishTarget", kind));
            fields.add(new MessageField("PublishTargetName", name));
        }
        fields.add(new MessageField("GenerateSubjectName", Boolean.TRUE));
        fields.add(new MessageField("PublisherCompression", Boolean.FALSE));
        fields.add(new MessageField("replyRequestCreateConsumerBeforeCall", Boolean.TRUE));
        header.add(new MessageField("SagumTransactionFields", fields));
        Message attributes = new DefaultMessage();
        attributes.add(new MessageField("MessageType", "5"));
        header.add(new MessageField("SagumEventAttributesPath", attributes));
        Message parameters = new DefaultMessage();
        parameters.add(new MessageField("Tag", "t1"));
        parameters.add(new MessageField("TTL", "60000"));
        parameters.add(new MessageField("Persistant", Boolean.TRUE));
        header.add(new MessageField("SagumEventParametersPath", parameters));
        Message properties = new DefaultMessage();
        // size is the text length, for example 5 for hello, and the tests' selectors filter on it.
        properties.add(new MessageField("size", text.length()));
        header.add(new MessageField("messageProperties", properties));
        return new A3Message(header, TextMessageFormatter.createMessageFromText(text));
    }

    /**
     * Returns the header child of that name, where each section of the message is kept.
     */
    static Message part(A3Message message, String name) {
        return message.getHeader().getChildMessage(name);
    }

    static String text(A3Message message) {
        return TextMessageFormatter.getTextFromMessageBody(message.getBody());
    }

    /** A listener that queues what it gets. */
    static final class Inbox implements TransportListener {
        /**
         * Unbounded, so add in onMessage does not block the delivering thread; tests poll it with
         * a timeout.
         */
        final BlockingQueue<A3Message> messages = new LinkedBlockingQueue<>();

        @Override
        public void onMessage(TransportEvent event) {
            messages.add(event.getMessage());
        }

        @Override
        public void destroy() {
        }
    }
}
