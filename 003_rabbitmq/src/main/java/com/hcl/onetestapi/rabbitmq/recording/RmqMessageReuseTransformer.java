/*
 * Builds a fixed transformation list that clears four AMQP header fields (correlation ID, message
 * ID, expiration and timestamp) and hands it to the header-reuse base class, which applies it. The
 * list is built once per instance from TO_CLEAR and cannot be modified afterwards.
 */
package com.hcl.onetestapi.rabbitmq.recording;

import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.extensions.messagereusetransformers.AbstractMessageHeaderReuseTransformer;
import com.ghc.a3.a3utils.extensions.messagereusetransformers.NodeTransformation;
import com.ghc.a3.a3utils.extensions.messagereusetransformers.NodeTransformations;
import com.ghc.a3.a3utils.extensions.messagereusetransformers.TransformationEntry;
import com.ghc.lang.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *The RMQ Message Reuse Transformer implementation.
 * </p>
 * 
 */
public final class RmqMessageReuseTransformer extends AbstractMessageHeaderReuseTransformer
{
    /**
     * The list can be built before super runs because TO_CLEAR is a static field, initialized when
     * the class loads.
     */
    public RmqMessageReuseTransformer() 
    {
        super(buildOptionalTransformations());
    }

    /**
     * Each path starts with a slash; buildTransformation also derives a form without it.
     */
    private static final String TO_CLEAR[] = {
        "/amq091_Header_Fields/amq091CorrelationId",
        "/amq091_Header_Fields/amq091MessageId",
        "/amq091_Header_Fields/amq091Expiration",
        "/amq091_Header_Fields/amq091TimeStamp",
    };
    
    /**
     * Adds nothing to the base behavior; the transformation list passed to the constructor does
     * the work.
     */
    @Override
    public void transformMessageHeader(final Map<String, MessageFieldNode> flattenedMessage, Provider<Transport> transport)
    {
        super.transformMessageHeader(flattenedMessage, transport);
    }

    private static List<TransformationEntry> buildOptionalTransformations()
    {
        List<TransformationEntry> actions = new ArrayList<>();

        for (final String header : TO_CLEAR) {
            actions.add(buildTransformation(header, NodeTransformations.CLEAR_NODE));
        }
      
        return Collections.unmodifiableList(actions);
    }

    private static TransformationEntry buildTransformation(final String key, final NodeTransformation transformation) {
            // Passes the path both with and without its leading slash, for example
            // "/amq091_Header_Fields/amq091MessageId" and "amq091_Header_Fields/amq091MessageId".
            return new TransformationEntry(key, key.substring(1), transformation);
    }   
}
