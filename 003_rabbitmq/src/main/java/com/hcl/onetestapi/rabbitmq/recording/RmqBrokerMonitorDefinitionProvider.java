package com.hcl.onetestapi.rabbitmq.recording;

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
import com.hcl.onetestapi.rabbitmq.RmqTransport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The controller to get the recorder
 * 
 *
 */
public final class RmqBrokerMonitorDefinitionProvider implements OperationMonitorProvider
{
    /**
     * The same string is listed in getMonitorableTypes and matched in canProvideMonitorDefinition.
     */
    public static final String MONITORABLE_SOURCE_TYPE = "rabbitmq_transport";

    /**
     * @return the source types containing "infrastructure_component_resource", "rabbitmq_transport". 
     */
    @Override
    public Set<String> getMonitorableTypes()
    {
        // Returns a new mutable set on each call.
        return new HashSet<>(Arrays.asList(new String[]{ "infrastructure_component_resource",
                                                                  "rabbitmq_transport"}));
    }

    /**
     *Determines whether this provider is capable of generating a monitor definition from the source item.
     * @param project  
     *        -- the project
     * @param source
     *        -- the source that provides access to the properties
     * @param transportResolver
     *        -- not used
     * @return true if the source is an infrastructure component bound to a RabbitMQ transport 
     */
    @Override
    public boolean canProvideMonitorDefinition(Project project, Recordable source, TransportResolver transportResolver) throws OperationMonitorProviderException
    {
        // Checked before the type test, so a source without properties is never accepted.
        if (source.getProperties() == null)
        {
            return false;
        }

        if (source instanceof InfrastructureComponentDefinition)
        {
            // Only the transport of the first test endpoint is considered.
            String logicalTransID = source.getProperties().getTestEndpointGetter(0).getTransportID();
            String logicalItemType = LogicalComponentUtils.getLogicalItemType(logicalTransID, project);
            //returns the item type
            if ("rabbitmq_transport".equals(logicalItemType))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns details needed to access the monitorable source.
     * @param sourceDefinition
     * @param project
     * @param transportResolver - resolves the transport from its logical id 
     * @return Returns the definition of the monitor if it is created successfully.
     * @throws OperationMonitorProviderException
     *             if the transport cannot be resolved
     * 
     */
    @Override
    public IMonitorDefinition getMonitorDetails(Recordable sourceDefinition, Project project,
            TransportResolver transportResolver, SecurityContext securityContext)
            throws OperationMonitorProviderException
    {
        // Precondition: canProvideMonitorDefinition returned true for this source. The casts below
        // to InfrastructureComponentDefinition and RmqTransport throw ClassCastException
        // otherwise.
        String logicalTransID = sourceDefinition.getProperties().getTestEndpointGetter(0).getTransportID();
        // An unresolved logical id fails with UnboundTransportException rather than returning
        // null.
        Transport transport = transportResolver.resolve(logicalTransID);
        if (transport == null)
        {
            throw new UnboundTransportException(project.getApplicationModel(), logicalTransID);
        }
        Config recordCfg = ((InfrastructureComponentDefinition) sourceDefinition).getRecordingSettings();
        //no recording settings: use an empty configuration
        if (recordCfg == null)
        {
            recordCfg = new SimpleXMLConfig();
        }

        return new MonitorDefinition(project, sourceDefinition).addSource((RmqTransport) transport, recordCfg);
    }
}
