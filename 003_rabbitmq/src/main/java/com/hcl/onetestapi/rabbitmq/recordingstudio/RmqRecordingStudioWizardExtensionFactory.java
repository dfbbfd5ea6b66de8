/*
 * Supplies the guided save wizard with the RabbitMQ metadata builder and name generator, creating
 * a new instance on each call.
 */
package com.hcl.onetestapi.rabbitmq.recordingstudio;

import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.NameGeneratorProcessor;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.OperationMetadataBuilder;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.RecordingStudioWizardExtensionFactory;

/**
 * Recording studio guided save wizard extension factory for rabbit mq transport.
 *
 */
public final class RmqRecordingStudioWizardExtensionFactory extends RecordingStudioWizardExtensionFactory {

    @Override
    public OperationMetadataBuilder createOperationMetadataBuilder() {
        return new RmqMetadataBuilder();
    }

    @Override
    public NameGeneratorProcessor.NameGenerator createNameGenerator() {
        // The generator names items from the exchange, routing key and queue fields of each
        // recorded header, adding a second item's values after " - " when they exist.
        return new RmqNameGenerator();
    }

}
