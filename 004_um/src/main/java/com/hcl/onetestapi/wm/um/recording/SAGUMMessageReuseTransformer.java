/*
 * Supplies the base header-reuse transformer with a fixed action for each UM event header: keep
 * its value, clear it, or remove the node. Header paths are built from two fixed prefixes plus a
 * field name. The static initializer turns them once into an ordered, read-only list of
 * TransformationEntry objects, which the constructor passes to the superclass.
 * transformMessageHeader only delegates to the base class.
 */
package com.hcl.onetestapi.wm.um.recording;

import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.a3utils.extensions.messagereusetransformers.AbstractMessageHeaderReuseTransformer;
import com.ghc.a3.a3utils.extensions.messagereusetransformers.NodeTransformation;
import com.ghc.a3.a3utils.extensions.messagereusetransformers.NodeTransformations;
import com.ghc.a3.a3utils.extensions.messagereusetransformers.TransformationEntry;
import com.ghc.lang.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 *  This class controls how message headers are saved when recording a UM transport
 *
 */
public final class SAGUMMessageReuseTransformer extends AbstractMessageHeaderReuseTransformer {
    /**
     * Used both to join prefix and field and to split off the field after the last slash, so a
     * field name containing a slash would be shown truncated.
     */
    private static final String SLASH = "/";

    public SAGUMMessageReuseTransformer() {
        // The list is ready here because the static initializer finishes before any instance is
        // constructed.
        super(buildOptionalTransformations());
    }

    /**
     * For example, ATT("Priority") gives "/SagumEventAttributesPath/Priority".
     */
    private static String ATT(String field) {
        return "/SagumEventAttributesPath" + SLASH + field;
    }

    private static String PRM(String field) {
        return "/SagumEventParametersPath" + SLASH + field;
    }

    private static final String[] TO_KEEP = new String[] {
        ATT("DeliveryMode"), ATT("MessageType"), ATT("Priority"),
        ATT("ReplyToName"), ATT("Type"),
        PRM("Tag")
    };

    private static final String[] TO_CLEAR = new String[] {
        ATT("MessageId"), ATT("CorrelationId"),
        PRM("Id"), PRM("TTL"), PRM("Persistant")
    };

    private static final String[] TO_REMOVE = new String[] {
        ATT("AllowMerge"), ATT("ApplicationId"), ATT("DeadEventId"),
        ATT("DeadEventChannel"), ATT("Destination"), ATT("Expiration"), ATT("JoinChannel"),
        ATT("JoinEventId"), ATT("JoinPath"), ATT("JoinRealm"), ATT("PublisherHost"),
        ATT("PublisherName"), ATT("RedeliveredCount"), ATT("ReplyType"), ATT("SubscriberHost"),
        ATT("SubscriberId"), ATT("SubscriberName"), ATT("UserId"), ATT("Delta"),
        ATT("Redelivered"), ATT("Registered"),

        PRM("ChannelName"), PRM("DataGroupName"), PRM("FullChannelName"),
        PRM("PublishHost"), PRM("PublishUser"), PRM("EndOfChannel"),
        PRM("SubscriberHost"), PRM("SubscriberNames"), PRM("Signature"), PRM("Timestamp")
    };

    @Override
    public void transformMessageHeader(Map<String,MessageFieldNode> flattenedMessage, Provider<Transport> transport) {
        // Adds no behaviour of its own; all header changes come from the superclass.
        super.transformMessageHeader(flattenedMessage, transport);
    }

    /**
     * @return A list of all the supported transformations.
     */
    private static List<TransformationEntry> buildOptionalTransformations() {
        return optionalTransformations;
    }

    /**
     * Built once per class load and shared by every instance, since the constructor hands out this
     * same list.
     */
    private static final List<TransformationEntry> optionalTransformations;
    static {
        // The three arrays go into one map in the order keep, clear, remove, so a path listed in
        // two arrays ends up with the later array's action.
        Map<String, NodeTransformation> transformationMap = new HashMap<>();

        for (String nodeKey : TO_KEEP) {
            transformationMap.put(nodeKey, NodeTransformations.KEEP_NODE);
        }

        for (String nodeKey : TO_CLEAR) {
            transformationMap.put(nodeKey, NodeTransformations.CLEAR_NODE);
        }

        for (String nodeKey : TO_REMOVE) {
            transformationMap.put(nodeKey, NodeTransformations.REMOVE_NODE);
        }

        SortedMap<String, String> nameMap = new TreeMap<>();
        // Keyed by each path's last segment followed by the full path, so the entries come in the
        // alphabetical order of their short names and two paths with the same short name (such as
        // the two SubscriberHost headers) both keep their entry. For example,
        // "/SagumEventParametersPath/TTL" is shown as "TTL".
        for (String nodeKey : transformationMap.keySet()) {
            nameMap.put(nodeKey.substring(nodeKey.lastIndexOf(SLASH) + 1) + nodeKey, nodeKey);
        }

        List<TransformationEntry> actions = new ArrayList<>();
        // TreeMap values come back in key order, so the entries are sorted by short name, with the
        // full path breaking ties.
        for (String nodeKey : nameMap.values()) {
            String nodeName = nodeKey.substring(nodeKey.lastIndexOf(SLASH) + 1);
            actions.add(new TransformationEntry(nodeKey, nodeName, transformationMap.get(nodeKey)));
        }

        // Made read-only so that neither an instance nor the superclass can alter the list that
        // all instances share.
        optionalTransformations = Collections.unmodifiableList(actions);
    }
}
