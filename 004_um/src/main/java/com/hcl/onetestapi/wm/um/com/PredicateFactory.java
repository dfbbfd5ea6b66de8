package com.hcl.onetestapi.wm.um.com;

import com.ghc.a3.a3core.A3Message;
import com.ghc.a3.a3core.CorrelationField;
import com.ghc.config.Config;
import com.ghc.utils.StringUtils;
import com.hcl.onetestapi.wm.um.utils.SAGUMOperationUtil;
import com.pcbsys.nirvana.client.nConsumeEvent;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;

/**
 * 
 * Factory class used to build predicates. This is needed for subscribe operations
 *
 */
public final class PredicateFactory 
{
	/**
	 * Always true {@link Predicate} 
	 * {@link PredicateFactory.AlwaysTruePredicate}
	 */
	public static final AlwaysTruePredicate<nConsumeEvent> ALWAYS_TRUE = new AlwaysTruePredicate<nConsumeEvent>();
	
	/**
	 * Always false {@link Predicate} 
	 * {@link PredicateFactory.AlwaysFalsePredicate}
	 */
	public static final AlwaysFalsePredicate<nConsumeEvent> ALWAYS_FALSE = new AlwaysFalsePredicate<nConsumeEvent>();

	/**
	 * Construct a {@link Predicate} for the current object. This method is called for Subscribe operations configuration
	 * @param config - the configuration used to construct the predicate
	 * @return the reception predicate
	 * */
	public static Predicate<nConsumeEvent> getReceptionPredicate(	final Config config )
	{
		// When both names are blank or null the shared ALWAYS_TRUE instance is returned, which
		// extractCorrelationCriteria detects by identity.
		final String corr = SAGUMOperationUtil.getSubscribeCorrelationIdName(config);
		final String msg = SAGUMOperationUtil.getSubscribeMessageIdName(config);
		
		if( StringUtils.isBlankOrNull( corr ) && StringUtils.isBlankOrNull( msg ))
		{
			return ALWAYS_TRUE;
		}
		
		Predicate<nConsumeEvent> one = ALWAYS_TRUE;
		Predicate<nConsumeEvent> two = ALWAYS_TRUE;
		
		if(!StringUtils.isBlankOrNull( corr ))
			one = new PredicateCorrelationId<nConsumeEvent>( corr.getBytes( StandardCharsets.UTF_8 ));
		if(!StringUtils.isBlankOrNull( msg ))
			two = new PredicateMessageId<nConsumeEvent>( msg.getBytes( StandardCharsets.UTF_8 ));
		
		return new PredicateComposite<nConsumeEvent>(one, two);
	}
	
	/**
	 * Construct a {@link Predicate} for the current object. This method is called for Subscribe operations configuration
	 * @param message - the message used to construct the predicate
	 * @return the reception predicate
	 * */
	private static Predicate<nConsumeEvent> getReceptionPredicate (final A3Message message)
	{
		// Same rules as the Config overload, with the names read from the message.
		final String corr = SAGUMOperationUtil.getSubscribeCorrelationIdName(message);
		final String msg = SAGUMOperationUtil.getSubscribeMessageIdName(message);
		
		if( StringUtils.isBlankOrNull( corr ) && StringUtils.isBlankOrNull( msg ))
		{
			return ALWAYS_TRUE;
		}
		
		Predicate<nConsumeEvent> one = ALWAYS_TRUE;
		Predicate<nConsumeEvent> two = ALWAYS_TRUE;
		
		if(!StringUtils.isBlankOrNull( corr ))
			one = new PredicateCorrelationId<nConsumeEvent>( corr.getBytes( StandardCharsets.UTF_8 ));
		if(!StringUtils.isBlankOrNull( msg ))
			two = new PredicateMessageId<nConsumeEvent>( msg.getBytes( StandardCharsets.UTF_8 ));
		
		return new PredicateComposite<nConsumeEvent>(one, two);
	}
	
	/**
	 * Construct a {@link Predicate} for the current object. This method will compute the desired correlation ID
	 * @param mode - How correlation should be made
	 * @param cor - the corresponding correlation id
	 * @param msg - the corresponding message id
	 * @return a {@link PredicateCorrelationId} or {@link #ALWAYS_TRUE}
	 * */
	private static Predicate<nConsumeEvent> getAutoCorrelationIdFromTransport(final List<CorrelationField> mode, final String cor, final String msg)
	{
					
		// The first MESSAGE_ID or CORRELATION_ID entry in the list decides and other entries are
		// skipped; an empty list gives ALWAYS_TRUE.
		for(CorrelationField iter : mode)
			switch (iter) {
			case MESSAGE_ID:						
				// Both cases build a PredicateCorrelationId, so here the incoming correlation id
				// is compared with the message id; a null msg or cor throws once its case is
				// reached.
				return new PredicateCorrelationId<nConsumeEvent>(msg.getBytes(StandardCharsets.UTF_8));						
			case CORRELATION_ID:						
				return new PredicateCorrelationId<nConsumeEvent>(cor.getBytes(StandardCharsets.UTF_8));
			default:
				break;
			}
		return ALWAYS_TRUE;
	}
	
	/**
	 * Construct a {@link Predicate} for the current object. This method will compute the desired correlation ID
	 * @param mode - How correlation should be made
	 * @param message (an {@link A3Message}) - current message
	 * @param corrId - the correlation id
	 * @param msgId - the message id
	 * @return a {@link Predicate}
	 * */
	public static Predicate<nConsumeEvent> extractCorrelationCriteria(final List<CorrelationField> mode, final A3Message message, final String corrId, final String msgId) 
	{
		
		final Predicate<nConsumeEvent> fromTransport = getAutoCorrelationIdFromTransport(mode, corrId, msgId);
		final Predicate<nConsumeEvent> fromMessage = getReceptionPredicate(message);
		
		// Identity check: only the shared ALWAYS_TRUE instance falls back to transport
		// correlation, so explicit subscribe ids take precedence.
		return fromMessage == ALWAYS_TRUE ? fromTransport: fromMessage;	
	}
	
	/**
	 * Construct a {@link Predicate} for the current object. This method will compute the desired correlation ID
	 * @param mode - How correlation should be made
	 * @param op (a {@link Config}) - current operation configuration
	 * @param corrId - the correlation id
	 * @param msgId - the message id
	 * @return a {@link Predicate}
	 * */
	public static Predicate<nConsumeEvent> extractCorrelationCriteria(final List<CorrelationField> mode, final Config op, final String corrId, final String msgId) 
	{
		final Predicate<nConsumeEvent> fromTransport = getAutoCorrelationIdFromTransport(mode, corrId, msgId);
		final Predicate<nConsumeEvent> fromMessage = getReceptionPredicate(op);
		
		return fromMessage == ALWAYS_TRUE ? fromTransport: fromMessage;	
	}
	
	/**
	 * Stateless, so the single shared instances serve all callers.
	 */
	private static final class AlwaysTruePredicate<T> implements Predicate<nConsumeEvent> 
	{
		
		@Override
		public boolean test(nConsumeEvent t) {
			return true;	
		}
	}
	
	private static final class AlwaysFalsePredicate<T> implements Predicate<nConsumeEvent> 
	{
		@Override
		public boolean test(nConsumeEvent t) {
			return false;	
		}
	}
}
