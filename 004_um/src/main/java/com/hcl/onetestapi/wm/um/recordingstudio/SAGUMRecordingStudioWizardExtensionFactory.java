/*
 * Plugs UM support into the recording-studio save wizard by handing it the UM metadata builder and
 * name generator.
 */
package com.hcl.onetestapi.wm.um.recordingstudio;

import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.NameGeneratorProcessor;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.OperationMetadataBuilder;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.RecordingStudioWizardExtensionFactory;

public final class SAGUMRecordingStudioWizardExtensionFactory extends RecordingStudioWizardExtensionFactory {

	@Override
	public OperationMetadataBuilder createOperationMetadataBuilder() {
		// Each call builds a new instance, and neither class keeps state between calls.
		return new SAGUMMetadataBuilder();
	}

	@Override
	public NameGeneratorProcessor.NameGenerator createNameGenerator() {
		return new SAGUMNameGenerator();
	}
}
