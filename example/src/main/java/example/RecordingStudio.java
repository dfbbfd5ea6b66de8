package example;

import com.ghc.a3.a3core.Transport;
import com.ghc.a3.a3utils.Envelope;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.a3.plugins.ServiceReference;
import com.ghc.a3.plugins.ServiceRegistry;
import com.ghc.config.Config;
import com.ghc.eventmonitor.EventMonitorConfigEditor;
import com.ghc.eventmonitor.EventMonitorGUIFactory;
import com.ghc.eventmonitor.MonitorEntry;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentDefinition;
import com.ghc.ghTester.architectureschool.model.InfrastructureComponentEditor;
import com.ghc.ghTester.architectureschool.ui.contribution.LogicalResourceUIContribution;
import com.ghc.ghTester.gui.resourceviewer.PageProvider;
import com.ghc.ghTester.project.core.Project;
import com.ghc.ghTester.recordingstudio.extensions.MonitorableSourcePlugin;
import com.ghc.ghTester.recordingstudio.model.OperationMonitorProvider;
import com.ghc.ghTester.recordingstudio.model.OperationMonitorProviderException;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.RecordingStudioWizardItem;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.NameGeneratorProcessor;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.RecordingStudioWizardExtensionFactory;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** The host's recording studio: what it asks of a plug-in's recording extensions, and the window of their panes. */
final class RecordingStudio {
    private RecordingStudio() {
    }

    /** An extension a plug-in registered at the extension point, as the host finds it. */
    static <T> T extension(Class<T> point, String id) {
        for (ServiceReference<T> ref : ServiceRegistry.getServiceReferences(point)) {
            if (ref.getExtension().getId().equals(id)) {
                return ref.getService();
            }
        }
        throw new IllegalStateException("No extension " + id);
    }

    /**
     * Prints what the provider makes of an infrastructure component with the recording settings whose endpoint is a
     * logical resource of the type, bound to the transport, then unbound.
     */
    static InfrastructureComponentDefinition monitorDefinition(String providerId, String type, Transport transport, Config settings)
            throws Exception {
        Project project = new Project();
        project.getApplicationModel().put("broker", type);
        InfrastructureComponentDefinition component = new InfrastructureComponentDefinition();
        component.getProperties().addTestEndpoint("broker");
        component.setRecordingSettings(settings);
        OperationMonitorProvider provider = extension(OperationMonitorProvider.class, providerId);
        System.out.println("can monitor: " + provider.canProvideMonitorDefinition(project, component, null));
        provider.getMonitorDetails(component, project, id -> transport, null).getSources()
                .forEach((source, config) -> System.out.println("monitor " + source.getMonitorSourceType() + " with " + config));
        try {
            provider.getMonitorDetails(component, project, id -> null, null);
        } catch (OperationMonitorProviderException e) {
            System.out.println("unbound: " + e.getMessage());
        }
        return component;
    }

    /** The name the save wizard gives an operation recorded with the header: partial, final or none. */
    static String operationName(String wizardId, MessageFieldNode header) {
        Envelope<MessageFieldNode> recorded = () -> header;
        NameGeneratorProcessor.INameGeneratorResult name = extension(RecordingStudioWizardExtensionFactory.class, wizardId)
                .createNameGenerator().generateNameFor(new RecordingStudioWizardItem(recorded));
        if (name instanceof NameGeneratorProcessor.INameGeneratorResult.CurryResult) {
            return "'" + ((NameGeneratorProcessor.INameGeneratorResult.CurryResult) name).getPartialName() + "' (a reply may complete it)";
        }
        return name instanceof NameGeneratorProcessor.INameGeneratorResult.EndResult
                ? "'" + ((NameGeneratorProcessor.INameGeneratorResult.EndResult) name).getName() + "'" : "none";
    }

    /**
     * Shows the monitor editor restored from the monitor settings and the component's recording studio page in a window
     * until it closes, or for the given seconds if not 0.
     */
    static void show(String title, String editorId, String pageId, Config monitor, InfrastructureComponentDefinition component,
            int seconds) throws Exception {
        JTabbedPane tabs = new JTabbedPane();
        EventMonitorGUIFactory monitors = extension(MonitorableSourcePlugin.class, editorId).getGuiFactory();
        EventMonitorConfigEditor editor = monitors.createEditor(new MonitorEntry(monitor));
        JPanel monitorPanel = new JPanel();
        editor.layoutPanel(monitorPanel);
        editor.restoreState(monitor);
        tabs.addTab(monitors.getDisplayType() + " monitor", monitorPanel);
        PageProvider page = extension(LogicalResourceUIContribution.class, pageId).getPageProviderFactory()
                .newInstance(new InfrastructureComponentEditor(component));
        tabs.addTab(page.getTitle(), page.getComponent());
        JFrame frame = new JFrame(title);
        frame.add(tabs);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(500, 300);
        Editors.showUntilClosed(frame, seconds);
    }
}
