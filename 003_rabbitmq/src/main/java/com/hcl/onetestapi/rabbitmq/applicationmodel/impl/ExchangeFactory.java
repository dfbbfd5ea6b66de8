package com.hcl.onetestapi.rabbitmq.applicationmodel.impl;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.Message;
import com.ghc.a3.a3core.MessageField;
import com.hcl.onetestapi.rabbitmq.applicationmodel.IExchange;

public final class ExchangeFactory {

    private ExchangeFactory() {

    }

	/**
	 * Creates an exchange from the message's parameter fields, or from its header
	 * when there are no parameter fields.
	 * @param message The message holding the exchange configuration.
	 * @return The exchange.
	 */
	public static IExchange createExchange(A3Message message) {
		// The parameter-fields child, when present, overrides the message header as the source of
		// exchange settings.
		MessageField field = message.getHeader().getChild("amq091_Parameter_Fields");
        Message target = null;
        if (field != null) {
            target = (Message) field.getValue();
        } else {
            target = message.getHeader();
        }

        return new RmqExchange(target);
    }

    /**
     * Builds an exchange from its name alone, with no configuration message.
     */
    public static IExchange createDefaultExchange(String name) {
        return new RmqExchange(name);
    }
}
