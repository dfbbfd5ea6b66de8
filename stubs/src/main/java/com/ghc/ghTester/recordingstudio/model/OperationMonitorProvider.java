// Stand-in for the host program's API (com.ghc.*): makes monitor definitions for kinds of resources.
package com.ghc.ghTester.recordingstudio.model;

import com.ghc.a3.a3core.SecurityContext;
import com.ghc.ghTester.component.model.Recordable;
import com.ghc.ghTester.project.core.Project;

import java.util.Set;

public interface OperationMonitorProvider {
    Class<OperationMonitorProvider> EXTENSION_POINT_ID = OperationMonitorProvider.class;

    Set<String> getMonitorableTypes();

    boolean canProvideMonitorDefinition(Project project, Recordable source, TransportResolver resolver)
            throws OperationMonitorProviderException;

    IMonitorDefinition getMonitorDetails(Recordable source, Project project, TransportResolver resolver,
            SecurityContext securityContext) throws OperationMonitorProviderException;
}
