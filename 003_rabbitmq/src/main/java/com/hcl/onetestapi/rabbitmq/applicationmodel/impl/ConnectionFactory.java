/*
 * Builds RabbitMQ client connections from user settings and wraps each in an RmqConnection. A
 * replaceable creator supplies the client factory, which is then configured with global recovery
 * and RPC options, the timeout, credentials, virtual host, host, port and handlers, and with TLS
 * when the SSL settings ask for it. Failures are logged and rethrown.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.identity.AuthenticationManager;
import com.ghc.ssl.SslSettings;
import com.ghc.ssl.SslSettingsUtils;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IConnection;
import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.impl.DefaultCredentialsProvider;

import java.util.logging.Level;

import javax.net.ssl.SSLContext;

public final class ConnectionFactory {

    public static interface IConnectionFactoryCreator {

        public com.rabbitmq.client.ConnectionFactory create();

    }

    private ConnectionFactory() {

    }

    /**
     * Default creator returns a fresh client factory on each call; replacing it affects every
     * later create call.
     */
    private static IConnectionFactoryCreator creator = new IConnectionFactoryCreator() {

        @Override
        public com.rabbitmq.client.ConnectionFactory create() {
            return new com.rabbitmq.client.ConnectionFactory();
        }

    };

    public static void setConnectionFactoryCreator(IConnectionFactoryCreator external) {
        // Null is refused so create never dereferences a missing creator.
        if (external == null) {
            throw new UnsupportedOperationException();
        }
        creator = external;
    }

    public static IConnection create(String connectionName, String userName, String password, String virtualHost, String host, int port, int connectionTimeOut,
            SslSettings settings, AuthenticationManager manager, String transportID) throws Exception {

        final com.rabbitmq.client.ConnectionFactory factory = creator.create();

        Connection cnx;

        try {

            factory.setAutomaticRecoveryEnabled(RmqOptions.getInstance().getAutomaticRecovery());
            factory.setChannelRpcTimeout(RmqOptions.getInstance().getIntChannelRPCTimeOut());
            factory.setChannelShouldCheckRpcResponseType(RmqOptions.getInstance().getCheckRpcRespType());
            // The same timeout value bounds both the TCP connect and the AMQP handshake.
            factory.setConnectionTimeout(connectionTimeOut);
            factory.setHandshakeTimeout(connectionTimeOut);
            factory.setCredentialsProvider(new DefaultCredentialsProvider(userName, password));
            factory.setExceptionHandler(new RmqExceptionHandler());
            factory.setErrorOnWriteListener(new RmqErrorOnWriteListener());
            factory.setRecoveryDelayHandler(new RmqRecoveryDelayHandler());
            factory.setVirtualHost(virtualHost);
            factory.setHost(host);
            factory.setPort(port);
            factory.setNetworkRecoveryInterval(RmqOptions.getInstance().getIntNetworkRecoveryInterval());

            // TLS applies only when settings are present and enabled; otherwise the plain protocol
            // on the given port is used.
            if (settings != null && settings.isUseSsl()) {
                SSLContext context = SslSettingsUtils.createClientContext(manager, settings, host);
                factory.useSslProtocol(context);
            }

            // The connection name is sent to the broker as the client-provided connection name.
            cnx = factory.newConnection(connectionName);

            return new RmqConnection(cnx, connectionName, host, port, transportID);
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
            // Rethrown unchanged after logging so callers see the original exception type.
            throw e;
        }
    }

}
