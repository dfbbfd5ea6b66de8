package com.hcl.onetestapi.rabbitmq.recordingstudio;

import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.ghc.a3.a3utils.Envelope;
import com.ghc.a3.a3utils.MessageFieldConversionUtils;
import com.ghc.a3.a3utils.MessageFieldNode;
import com.ghc.config.Config;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.RecordingStudioWizardItem;
import com.ghc.ghTester.recordingstudio.ui.monitorview.savewizard.extension.NameGeneratorProcessor;
import com.hcl.onetestapi.rabbitmq.utils.MessageUtil;
import com.hcl.onetestapi.rabbitmq.utils.StringUtil;

import org.apache.commons.lang.StringUtils;

public final class RmqNameGenerator implements NameGeneratorProcessor.NameGenerator {

	public RmqNameGenerator() {
	}

	@Override
	public NameGeneratorProcessor.INameGeneratorResult generateNameFor(RecordingStudioWizardItem item) {
		// The cast assumes every recorded message is an Envelope; any other message type throws
		// ClassCastException here.
		String value = getStartingValue((Envelope) item.getMessage());
		if (value == null) {
			return NameGeneratorProcessor.INameGeneratorResult.UnknownResult.INSTANCE;
		}
		// This is a two-stage result. The request's name is kept, and an optional reply may
		// complete it as "request - reply", e.g. "[ ex   rk ]    - [ ex2   rk2 ]   ".
		return new NameGeneratorProcessor.INameGeneratorResult.CurryResult(NameGeneratorProcessor.Status.OPTIONAL_REPLY, item, value) {
			public NameGeneratorProcessor.INameGeneratorResult generateNameFor(RecordingStudioWizardItem item) {
				String endV = RmqNameGenerator.getStartingValue((Envelope) item.getMessage());
				// A reply without usable parameters leaves the request's name alone.
				return new NameGeneratorProcessor.INameGeneratorResult.EndResult(endV == null ? value : value + " - " + endV);
			}
		};
	}

	/**
	 * @param message the recorded message envelope
	 * @return a description of the message parameters, or null if none
	 */
	@SuppressWarnings("unchecked")
	private static String getStartingValue(Envelope<MessageFieldNode> message) {
		if (message == null)
		{
			return null;
		}

		MessageFieldNode header = message.getHeader();
		if (header == null) {
			return null;
		}

		return getStartingValue(header);
	}

	/**
	 * @param header a message field node
	 * @return a description of the message parameters for composing a name. Null if the parameters are not correctly defined.
	 */
	public static String getStartingValue(MessageFieldNode header) {

		MessageField valueElem = MessageFieldConversionUtils.createMessageField(header);
		// Any exception while reading the fields yields null, so a malformed header produces no
		// name rather than an error.
		try {
			if(valueElem == null || valueElem.getMessageValue() == null) {
				return null;
			}
			final Message transactions =  valueElem.getMessageValue().getChildMessage("amq091_Parameter_Fields");
			if(transactions == null) {
				return null;
			}

			// Fields that MessageUtil.notNull rejects become StringUtil.EMPTY, so the composed
			// parts passed on below are never null.
			String pubEx		= MessageUtil.notNull(transactions, "publishExchange")? transactions.getChild("publishExchange").getValue().toString():StringUtil.EMPTY;
			String pubKey 		= MessageUtil.notNull(transactions, "publishRoutingKey")? transactions.getChild("publishRoutingKey").getValue().toString():StringUtil.EMPTY;
			String subEx 		= MessageUtil.notNull(transactions, "subscribeBindExchangeName")? transactions.getChild("subscribeBindExchangeName").getValue().toString():StringUtil.EMPTY;
			String subKey 		= MessageUtil.notNull(transactions, "subscribeBindRoutingKeyExclusive")?transactions.getChild("subscribeBindRoutingKeyExclusive").getValue().toString():StringUtil.EMPTY;
			String subQueue		= MessageUtil.notNull(transactions, "subscribeQueue")? transactions.getChild("subscribeQueue").getValue().toString():StringUtil.EMPTY;

			// With all five parameters empty there is nothing to name, and the caller falls back
			// to UnknownResult.
			if (StringUtil.isEmpty(pubEx) && StringUtil.isEmpty(pubKey) &&
					StringUtil.isEmpty(subEx) && StringUtil.isEmpty(subKey) && StringUtil.isEmpty(subQueue)) {
				return null;
			}
			return agglomeration(pubEx,pubKey,subEx,subKey,subQueue);
		} catch (final Exception e) {
			return null;
		}

	}

	/**
	 * Generates a string in the form:<br>
	 * [ following parameter values ] [ following parameter values ]
	 * <br><code> [ pubEx  pubKey ][ subEx  subKey ]  queue </code>
	 *
	 * @param pubEx exchange in which publisher relay messages
	 * @param pubKey tag for parties in listenening mode to understand whether the published messages are for them
	 * @param subEx exchanger from which consumer listen to for received messages
	 * @param subKey tag for consumer to understand whether the received messages are for them
	 * @param subQueue queue for recording the received messages
	 * @return a string representative for user for the purpose of recording
	 *
	 */
	private static String agglomeration(String pubEx, String pubKey, String subEx, String subKey, String subQueue) {
		String start = StringUtil.EMPTY;
		// A bracket pair is written only when the exchange or the key is set. A missing half
		// leaves a bare bracket: exchange only gives "[ ex ]", key only gives "[  rk ]".
		if (!StringUtils.isEmpty(pubEx) || !StringUtils.isEmpty(pubKey)) {

			if(!StringUtil.isEmpty(pubEx)) {
				start += "[ " + pubEx + " ";
			} else {
				start += "[";
			}

			if(!StringUtil.isEmpty(pubKey)) {
				start += "  " + pubKey + " ]";
			} else {
				start += "]";
			}
		}

		if (!StringUtils.isEmpty(subEx) || !StringUtils.isEmpty(subKey)) {

			if(!StringUtil.isEmpty(subEx)) {
				start += "[ " + subEx + " ";
			}
			else{
				start += "[";
			}

			if(!StringUtil.isEmpty(subKey)) {
				start += "  " + subKey + " ]";
			}
			else{
				start += "]";
			}
		}

		// Only null is skipped. An empty queue name still appends two spaces and one space, so
		// "ex" and "rk" give "[ ex   rk ]   ".
		if (subQueue != null) {
			start += "  " + subQueue + " ";
		}

		return start;
	}

	/**
	 * Generate a name based on the configuration of the recording panel
	 * @param c the recording panel configuration
	 * @return the generated name, or null if no parameter is set
	 */
	public static String getEndingValue(Config c)
	{
		if (c != null) {
			// Reads the same five keys from the recording panel config instead of a message.
			// Absent keys may be null here, in which case the queue part is left out.
			final Config transactions =  c.getChild("amq091_Parameter_Fields");
			if(transactions != null) {

				String pubEx		= transactions.getString("publishExchange");
				String pubKey 		= transactions.getString("publishRoutingKey");
				String subEx 		= transactions.getString("subscribeBindExchangeName");
				String subKey 		= transactions.getString("subscribeBindRoutingKeyExclusive");
				String subQueue		= transactions.getString("subscribeQueue");

				if (StringUtil.isEmpty(pubEx) && StringUtil.isEmpty(pubKey) &&
						StringUtil.isEmpty(subEx) && StringUtil.isEmpty(subKey) && StringUtil.isEmpty(subQueue)) {
					return null;
				}
				return agglomeration(pubEx,pubKey,subEx,subKey,subQueue);
			}
		}
		return null;
	}

}
