/*
 * Holds the user-visible strings of this module as public static String fields that Eclipse NLS
 * fills from a resource bundle when the class is initialized. The static block runs before the
 * first read of any field. It loads the bundle whose base name is this class's fully qualified
 * name and assigns each value to the field whose name equals its key. Callers then read the fields
 * directly, so the fields act as shared global state set once per class load.
 */
package com.hcl.onetestapi.wm.um.nls;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS and calling initializeMessages is what turns these fields into message slots. NLS
 * only assigns fields that are public, static and not final, so making any of them final would
 * leave it unset.
 */
public class GHMessages extends NLS {
    /**
     * The whole field name, including the part before the underscore, is the lookup key. Renaming
     * a field therefore means renaming its key in the properties file as well, or the field
     * receives the NLS missing-message text instead of its string.
     */
    public static String SAGUM_Formatter;
    /**
     * The shared prefixes and the blank lines between groups are only layout. NLS matches every
     * field by its full name, so field order and grouping have no effect on loading.
     */
    public static String SAGUMSSLConfigurationPanel_overrideProtocolsTextBoxToolTipText;
    public static String SAGUMSSLConfigurationPanel_selectTheIdentityStoreClientCert;
    public static String SAGUMSSLConfigurationPanel_selectTheIdentityStoreSeverCert;
    public static String SAGUMSSLConfigurationPanel_trustStore;
    public static String SAGUMSSLConfigurationPanel_keyStore;
    public static String SAGUMSSLConfigurationPanel_overrideSSLProtocols;
    public static String SAGUMSSLConfigurationPanel_trustStoreCannotBeEmpty;
    public static String SAGUMSSLConfigurationPanel_useSSL;
    public static String ByteArrayMessageType_byteArray;
    public static String TextMessageType_text;
    public static String SAGUMTransportTemplate_unableToLoadLibraries;
    public static String SAGUMTransportTemplate_transportDescription;
    public static String SAGUMTransportTemplate_physicalName;
    public static String SAGUMTransportTemplate_logicalName;
    public static String SAGUMTransportTemplate_logicalTransportDescription;
    public static String SAGUMTransportTemplate_physicalNameNewText;
    public static String SAGUMTransportTemplate_logicalNameNewText;
    /**
     * Values are stored exactly as they appear in the bundle. Any argument placeholders they
     * contain are not filled in here and must be substituted where the string is used.
     */
    public static String SAGUMTransportTemplate_endpointMessageFormatPattern;
    public static String SAGUMTransportTemplate_endpointDefaultValue;
    public static String SAGUMTransportTemplate_sslNeedToBeEngaged;

    public static String SAGUMTransport_unavailableTransportException;

    public static String SAGUMRecordingPane_Label;
    public static String SAGUMRecordingPane_SuffixToolTip;
    public static String SAGUMMonitorEvent_description;
    public static String SAGUMMonitorEvent_connectionError;
    public static String SAGUMMonitorEvent_MonitorName;

    /**
     * Locale variants of the bundle are chosen from the default locale at class initialization, so
     * changing the locale afterwards does not refresh any of these values.
     */
    public static String SAGUMTransportConfigPane_settings;
    public static String SAGUMTransportSessionConfigPane_settings;
    public static String SAGUMTransportConfigPane_subscribe;
    public static String SAGUMTransportConfigPane_publish;
    public static String SAGUMTransportConfigPane_correlations;
    public static String SAGUMMessagingPanel_pamameters;
    public static String SAGUMTransportConfigPane_attributes;
    public static String SAGUMTransportConfigPane_properties;
    public static String SAGUMTransportConfigPane_ssl;
    public static String SAGUMTransportConfigPane_recording;
    public static String SAGUMTransportConfigPane_stubbing;
    public static String SAGUMTransportConfigPane_headers;
    public static String SAGUMTransportConfigPane_stubbingMode;
    public static String SAGUMPublishPane_TargetName;
    public static String SAGUMPublishPane_TargetType;
    public static String SAGUMPublishPane_PublisherName;
    public static String SAGUMPublishPane_TargetNameToolTip;
    public static String SAGUMPublishPane_TargetTypeToolTip;
    public static String SAGUMPublishPane_PublisherNameToolTip;
    public static String SAGUMPublishPane_GenerateSubjectName;
    public static String SAGUMPublishPane_GenerateSubjectNameToolTip;
    public static String SAGUMPublishPane_Compress;
    public static String SAGUMPublishPane_CompressPacketSize;
    public static String SAGUMPublishPane_CompressToolTip;
    public static String SAGUMPublishPane_CompressPacketSizeToolTip;
    public static String SAGUMPublishPane_StartConsumerBeforeCall;
    public static String SAGUMPublishPane_StartConsumerBeforeCallToolTip;
    public static String SAGUMSubscribePane_TargetName;
    public static String SAGUMSubscribePane_TargetType;
    public static String SAGUMSubscribePane_PublisherName;
    public static String SAGUMSubscribePane_TargetNameToolTip;
    public static String SAGUMSubscribePane_TargetTypeToolTip;
    public static String SAGUMSubscribePane_SelectorNameToolTip;
    public static String SAGUMSubscribePane_CorrelationIdNameToolTip;
    public static String SAGUMSubscribePane_MessageIdNameToolTip;
    public static String SAGUMSubscribePane_SelectorName;
    public static String SAGUMSubscribePane_CorrelationIdName;
    public static String SAGUMSubscribePane_MessageIdName;
    /**
     * A key that is present in the bundle but has no matching field here does not make
     * initialization fail.
     */
    public static String SAGUMTransportConfigPane_host;
    public static String SAGUMTransportConfigPane_port;
    public static String SAGUMTransportConfigPane_protocol;
    public static String SAGUMTransportConfigPane_timeout;
    public static String SAGUMTransportConfigPane_engageTLS;
    public static String SAGUMTransportConfigPane_user;
    public static String SAGUMTransportConfigPane_password;
    public static String SAGUMTransportConfigPane_disableCorrelation;
    public static String SAGUMTransportConfigPane_correlationId;
    public static String SAGUMTransportConfigPane_messageId;
    public static String SAGUMTransportSessionConfigPane_followMaster;
    public static String SAGUMTransportSessionConfigPane_priorityConnection;
    public static String SAGUMTransportSessionConfigPane_unthrottledConnection;
    public static String SAGUMTransportSessionConfigPane_daemonsConnection;
    public static String SAGUMTransportSessionConfigPane_session;
    public static String SAGUMTransportSessionConfigPane_sessionName;
    public static String SAGUMTransportSessionConfigPane_sessionInformation;
    public static String SAGUMAttributeFieldsPanel_MessageIdLabel;
    public static String SAGUMAttributeFieldsPanel_CorrelationIdLabel;
    public static String SAGUMAttributeFieldsPanel_DeliveryModeLabel;
    public static String SAGUMAttributeFieldsPanel_MessageTypeLabel;
    public static String SAGUMAttributeFieldsPanel_PriorityLabel;
    public static String SAGUMAttributeFieldsPanel_TypeLabel;
    public static String SAGUMAttributeFieldsPanel_ReplyToNameLabel;
    public static String SAGUMAttributeFieldsPanel_JmsMessageTypeNone;
    public static String SAGUMAttributeFieldsPanel_JmsMessageTypeBase;
    public static String SAGUMAttributeFieldsPanel_JmsMessageTypeBytes;
    public static String SAGUMAttributeFieldsPanel_JmsMessageTypeMap;
    public static String SAGUMAttributeFieldsPanel_JmsMessageTypeObject;
    public static String SAGUMAttributeFieldsPanel_JmsMessageTypeStream;
    public static String SAGUMAttributeFieldsPanel_JmsMessageTypeText;
    public static String SAGUMParameterFieldsPanel_TimestampLabel;
    public static String SAGUMParameterFieldsPanel_TagLabel;
    public static String SAGUMParameterFieldsPanel_TtlLabel;
    public static String SAGUMParameterFieldsPanel_EventIdLabel;
    public static String SAGUMParameterFieldsPanel_PersistantLabel;

    /**
     * A new string is added by declaring another public static String field here and a matching
     * key in the bundle; nothing else needs registering.
     */
    public static String Containerd_transportNotSupported;

    static {
        // Using the class name as the bundle name ties the properties file to this class's package
        // and simple name, so moving or renaming the class changes where NLS looks for it.
        NLS.initializeMessages(GHMessages.class.getName(), GHMessages.class);
    }

    /**
     * Private because the class is only a holder for static fields; NLS works on the Class object
     * and never needs an instance.
     */
    private GHMessages() {
    }
}
