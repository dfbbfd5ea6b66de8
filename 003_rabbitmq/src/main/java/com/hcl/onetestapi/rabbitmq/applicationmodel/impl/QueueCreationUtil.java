/*
 * Declares a queue on a channel from its flags: no declaration at all, a passive check that the
 * queue exists, or a full declaration with durable, exclusive and auto-delete and no extra
 * arguments.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.applicationmodel.IQueue;
import com.rabbitmq.client.Channel;

import java.io.IOException;
import java.util.Collections;

final class QueueCreationUtil {
    public static void declareQueue(Channel ch, IQueue queue) throws IOException{
        if (!queue.isNoDecl()) {
            if (!queue.isPassivDeclaration()) {
                ch.queueDeclare(queue.getName(), queue.isDurable(), queue.isExclusiv(), queue.isAutoDelete(),
                        Collections.emptyMap());
            } else {
                ch.queueDeclarePassive(queue.getName());
            }
        }
    }
}
