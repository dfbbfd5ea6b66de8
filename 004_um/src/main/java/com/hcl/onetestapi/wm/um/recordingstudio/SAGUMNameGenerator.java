/*
 * Names recorded items in two stages. A starting value is read from the first message's header,
 * and if one exists, naming curries over to a reply whose own starting value is appended. A
 * missing message or header yields no value and an unknown result.
 */
package com.hcl.onetestapi.wm.um.recordingstudio;

import com.ghc.a3.a3utils.Envelope;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.config.Config;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.RecordingStudioWizardItem;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.NameGeneratorProcessor;

public final class SAGUMNameGenerator implements NameGeneratorProcessor.NameGenerator {

	@Override
	public NameGeneratorProcessor.INameGeneratorResult generateNameFor(final RecordingStudioWizardItem link) {
		final String value = getStartingValue((Envelope<MessageFieldNode>) link.getMessage());
		if (value == null) {
			return NameGeneratorProcessor.INameGeneratorResult.UnknownResult.INSTANCE;
		}
			// The curried result carries the first value. For a reply with value B after a request
			// with value A the name is "A - B", and with no reply value it stays "A".
			return new NameGeneratorProcessor.INameGeneratorResult.CurryResult(NameGeneratorProcessor.Status.OPTIONAL_REPLY, link, value) {
				@Override
				public NameGeneratorProcessor.INameGeneratorResult generateNameFor(RecordingStudioWizardItem link) {
					final String endV = getStartingValue((Envelope<MessageFieldNode>) link.getMessage());
					return new NameGeneratorProcessor.INameGeneratorResult.EndResult(endV == null ? value : value + " - " + endV);
				}
			};
	}

	/**
	 * Get config information from header (if it exists) to use to name the item
	 */
	private static String getStartingValue(Envelope<MessageFieldNode> message) {
		if (message == null) {
			return null;
		}

		final MessageFieldNode header = message.getHeader();
		if (header == null) {
			return null;
		}

		return getStartingValue(header);
	}

	public static String getStartingValue(MessageFieldNode header) {
		return null;
	}

	public static String getEndingValue(Config header) {
		return null;
	}
}
