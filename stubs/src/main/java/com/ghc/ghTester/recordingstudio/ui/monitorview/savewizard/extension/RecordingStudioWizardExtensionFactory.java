// Stand-in for the host program's API (com.ghc.*): what a plug-in adds to the save wizard.
package com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension;

public abstract class RecordingStudioWizardExtensionFactory {
    public static final Class<RecordingStudioWizardExtensionFactory> EXTENSION_POINT_ID = RecordingStudioWizardExtensionFactory.class;

    public abstract OperationMetadataBuilder createOperationMetadataBuilder();

    public abstract NameGeneratorProcessor.NameGenerator createNameGenerator();
}
