/*
 * Exposes RabbitMQ client switches read from JVM system properties: whether temporary exchanges
 * and queues are declared and deleted, automatic connection recovery, RPC response type checking,
 * and several timeouts. Each public getter follows one pattern. If the property is set, it is
 * parsed through getBooleanValue or getIntValue. If it is unset, or parsing throws (which logs a
 * warning), the matching default is returned. Nothing is cached, so a value changed with
 * System.setProperty is seen on the next call.
 */
package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.hcl.onetestapi.rabbitmq.utils.RmqLogger;

import java.util.logging.Level;

public final class RmqOptions {

    private RmqOptions() {
    }

    private static RmqOptions INSTANCE = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the object has
     * no instance fields, so callers share only the system properties it reads.
     */
    public static RmqOptions getInstance() {
        if (INSTANCE == null)
            INSTANCE = new RmqOptions();
        return INSTANCE;
    }

    private static String AUTOMATIC_RECOVERY = "com.hcl.onetestapi.rabbitmq.automatic.recovery";
    private static boolean AUTOMATIC_RECOVERY_DEFAULT = true;

    private static String SHOULD_CHECK_RPC_RESPONSE_TYPE = "com.hcl.onetestapi.rabbitmq.check.rpc.response.type";
    private static boolean CHECK_RPC_RESPONSE_TYPE_DEFAULT = false;

    private static String SHOULD_CALL_DECLARE = "com.hcl.onetestapi.rabbitmq.declare.items";
    private static boolean SHOULD_CALL_DECLARE_DEFAULT = true;

    /**
     * Decides whether publishers declare the target exchange or queue before sending; an unset
     * property yields true. Boolean parsing never throws: only "true" in any letter case gives
     * true, so "yes" or "1" turns declaration off.
     */
    public boolean getShouldDeclare() {
        try {
            if (hasValue(SHOULD_CALL_DECLARE)) {
                return getBooleanValue(SHOULD_CALL_DECLARE);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return SHOULD_CALL_DECLARE_DEFAULT;
    }

    private static String SHOULD_CALL_DELETE = "com.hcl.onetestapi.rabbitmq.delete.items";
    private static boolean SHOULD_CALL_DELETE_DEFAULT = false;

    /**
     * When true, RmqPublisher deletes the temporary exchange or queue right after publishing; when
     * false, the default, it hands the name to its temporary objects collector instead.
     */
    public boolean getShouldDeleteAtUsePlace() {
        try {
            if (hasValue(SHOULD_CALL_DELETE)) {
                return getBooleanValue(SHOULD_CALL_DELETE);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return SHOULD_CALL_DELETE_DEFAULT;
    }

    private static String SHOULD_CALL_TEST_SCOPE_DELETE = "com.hcl.onetestapi.rabbitmq.test.scope.delete.items";
    private static boolean SHOULD_CALL_DELETE_TEST_SCOPE_DEFAULT = true;

    public boolean getShouldDeleteAtTestScopePlace() {
        try {
            if (hasValue(SHOULD_CALL_TEST_SCOPE_DELETE)) {
                return getBooleanValue(SHOULD_CALL_TEST_SCOPE_DELETE);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return SHOULD_CALL_DELETE_TEST_SCOPE_DEFAULT;
    }

    private static String SHOULD_CALL_CONNECTION_SCOPE_DELETE = "com.hcl.onetestapi.rabbitmq.transport.scope.delete.items";
    private static boolean SHOULD_CALL_DELETE_CONNECTION_SCOPE_DEFAULT = true;

    public boolean getShouldDeleteAtConnectionScopePlace() {
        try {
            if (hasValue(SHOULD_CALL_CONNECTION_SCOPE_DELETE)) {
                return getBooleanValue(SHOULD_CALL_CONNECTION_SCOPE_DELETE);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return SHOULD_CALL_DELETE_CONNECTION_SCOPE_DEFAULT;
    }


    public boolean getAutomaticRecovery() {
        try {
            if (hasValue(AUTOMATIC_RECOVERY)) {
                return getBooleanValue(AUTOMATIC_RECOVERY);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return AUTOMATIC_RECOVERY_DEFAULT;
    }

    public boolean getCheckRpcRespType() {
        try {
            if (hasValue(SHOULD_CHECK_RPC_RESPONSE_TYPE)) {
                return getBooleanValue(SHOULD_CHECK_RPC_RESPONSE_TYPE);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return CHECK_RPC_RESPONSE_TYPE_DEFAULT;
    }

    private static String CHANNEL_RPC_TIMEOUT = "com.hcl.onetestapi.rabbitmq.rpc.timeout";
    private static int CHANNEL_RPC_TIMEOUT_DEFAULT = 30000;

    /**
     * A non-numeric value such as "30s" makes Integer.valueOf throw NumberFormatException, which
     * is caught and logged as a warning, and the default 30000 is returned; the boxed Integer is
     * unboxed to int on return.
     */
    public int getIntChannelRPCTimeOut() {
        try {
            if (hasValue(CHANNEL_RPC_TIMEOUT)) {
                return getIntValue(CHANNEL_RPC_TIMEOUT);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return CHANNEL_RPC_TIMEOUT_DEFAULT;
    }

    private static String NETWORK_RECOVERY_INTERVAL = "com.hcl.onetestapi.rabbitmq.network.recovery.interval";
    private static int NETWORK_RECOVERY_INTERVAL_DEFAULT = 15000;

    public int getIntNetworkRecoveryInterval() {
        try {
            if (hasValue(NETWORK_RECOVERY_INTERVAL)) {
                return getIntValue(NETWORK_RECOVERY_INTERVAL);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return NETWORK_RECOVERY_INTERVAL_DEFAULT;
    }


    private static String NETWORK_RECOVERY_HANDLER = "com.hcl.onetestapi.rabbitmq.network.recovery.handler";
    private static int NETWORK_RECOVERY_HANDLER_DEFAULT = 15000;

    public int getIntNetworkRecoveryHandler() {
        try {
            if (hasValue(NETWORK_RECOVERY_HANDLER)) {
                return getIntValue(NETWORK_RECOVERY_HANDLER);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return NETWORK_RECOVERY_HANDLER_DEFAULT;
    }

    /**
     * Treats a property as set whenever it exists, even with an empty value; an empty value then
     * reaches the parsers, giving false for booleans and a logged NumberFormatException plus the
     * default for integers.
     */
    private static final boolean hasValue(String prop) {
        if (System.getProperty(prop) != null) {
            return true;
        }
        return false;
    }

    private static final String getValue(String prop) {
        return System.getProperty(prop);
    }

    private static final Boolean getBooleanValue(String prop) {
        return Boolean.valueOf(System.getProperty(prop));
    }

    private static final Integer getIntValue(String prop) {
        return Integer.valueOf(System.getProperty(prop));
    }

    private static String CHANNEL_CONFIRM_TIMEOUT = "com.hcl.onetestapi.rabbitmq.channel.confirm.timeout";
    private static int CHANNEL_CONFIRM_TIMEOUT_DEFAULT = 30000;

    /**
     * Supplies the timeout that RmqPublisher.publish passes to waitForConfirms, which the RabbitMQ
     * client reads as milliseconds, so the default 30000 means 30 seconds.
     */
    public int getChannelConfirmOption() {
        try {
            if (hasValue(CHANNEL_CONFIRM_TIMEOUT)) {
                return getIntValue(CHANNEL_CONFIRM_TIMEOUT);
            }
        } catch (Exception e) {
            RmqLogger.getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        return CHANNEL_CONFIRM_TIMEOUT_DEFAULT;
    }
}
