/*
 * Tells the recording framework which recordable items it can monitor and builds a monitor
 * definition for them. canProvideMonitorDefinition accepts only an
 * InfrastructureComponentDefinition whose first test endpoint refers to a logical transport of
 * type sagum_transport. getMonitorDetails resolves that same transport ID and adds it, with the
 * component's recording settings, as the source of a new MonitorDefinition. getMonitorDetails
 * casts the definition without checking its type, so it relies on callers having passed the first
 * check.
 */
package com.hcl.onetestapi.wm.um.recording;

import com.ghc.a3.a3core.SecurityContext;
import com.ghc.a3.a3core.Transport;
import com.ghc.config.Config;
import com.ghc.config.SimpleXMLConfig;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.ghc.ghTester.component.model.Recordable;
import com.ghc.ghTester.domainmodel.utils.LogicalComponentUtils;
import com.ghc.ghTester.project.core.Project;
import com.ghc.ghTester.recordingstudio.model.IMonitorDefinition;
import com.ghc.ghTester.recordingstudio.model.MonitorDefinition;
import com.ghc.ghTester.recordingstudio.model.OperationMonitorProvider;
import com.ghc.ghTester.recordingstudio.model.OperationMonitorProviderException;
import com.ghc.ghTester.recordingstudio.model.TransportResolver;
import com.ghc.ghTester.recordingstudio.model.UnboundTransportException;
import com.hcl.onetestapi.wm.um.SAGUMTransport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Provides monitor definitions for SAGUM transports. It only accepts the
 * InfrastructureComponent(Definition) type of Recordable objects and only if the resource
 * points to a SAGUM transport. Two different recordable 'types' are reported as monitorable.
 */
public final class SAGUMBrokerMonitorDefinitionProvider implements OperationMonitorProvider {

    private static final String INFRASTRUCTURE_COMPONENT_RESOURCE = "infrastructure_component_resource";
    public static final String MONITORABLE_SOURCE_TYPE = "sagum_transport";

    public SAGUMBrokerMonitorDefinitionProvider() {
        // do nothing
    }

    @Override
    public Set<String> getMonitorableTypes() {
        // A new set is built on every call, so a caller that changes the returned set does not
        // affect later calls.
        return new HashSet<>(Arrays.asList(new String[] { INFRASTRUCTURE_COMPONENT_RESOURCE, MONITORABLE_SOURCE_TYPE }));
    }

    @Override
    public boolean canProvideMonitorDefinition(Project project, Recordable definition, TransportResolver res)
            throws OperationMonitorProviderException {

        if (definition.getProperties() == null) {
            return false;
        }

        if (definition instanceof InfrastructureComponentDefinition) {
            // Only the first endpoint is read. getMonitorDetails reads the same index, so both
            // methods must agree on which endpoint identifies the transport.
            String logicalTransID = definition.getProperties().getTestEndpointGetter(0).getTransportID();
            String logicalItemType = LogicalComponentUtils.getLogicalItemType(logicalTransID, project);
            // Calling equals on the constant means a null item type does not throw; the definition
            // is simply rejected.
            if (MONITORABLE_SOURCE_TYPE.equals(logicalItemType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IMonitorDefinition getMonitorDetails(Recordable definition, Project project, TransportResolver res, SecurityContext ctx)
        throws OperationMonitorProviderException {
        // Missing input yields null rather than an exception, and the caller is left to handle the
        // absent definition.
        if (definition == null || definition.getProperties() == null) {
            return null;
        }
        String logicalTransID = definition.getProperties().getTestEndpointGetter(0).getTransportID();
        Transport transport = res.resolve(logicalTransID);
        if (transport == null) {
            // An ID that the resolver cannot bind is reported with the logical ID and the
            // application model, instead of a partial definition being returned.
            throw new UnboundTransportException(project.getApplicationModel(), logicalTransID);
        }
        InfrastructureComponentDefinition def = (InfrastructureComponentDefinition) definition;
        Config recordCfg = def.getRecordingSettings();
        // Components without recording settings get an empty config, so addSource always receives
        // a non-null config.
        if (recordCfg == null) {
            recordCfg = new SimpleXMLConfig();
        }
        // The cast fails with ClassCastException if the resolver returns a transport of another
        // type for this ID.
        return new MonitorDefinition(project, definition).addSource((SAGUMTransport) transport, recordCfg);
    }
}
