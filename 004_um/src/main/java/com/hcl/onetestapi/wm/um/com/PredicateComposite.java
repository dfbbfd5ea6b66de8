package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nConsumeEvent;

import java.util.function.Predicate;

/**
 * Wrapper class for a composite {@link Predicate}
 *
 * @param <T>
 */
public final class PredicateComposite<T> implements Predicate<nConsumeEvent> 
{
    /**
     * Both delegates are required; a null delegate throws when test runs.
     */
    private final Predicate<nConsumeEvent> one, two;

    /**
     * Construct an composite predicate
     * 
     * @param one
     *            the first predicate to which to delegate testing
     * @param two
     *            the second predicate to which to delegate testing
     */
    public PredicateComposite(Predicate<nConsumeEvent> one,
    		Predicate<nConsumeEvent> two) 
    {
		this.one = one;
		this.two = two;
    }

	@Override
	public boolean test(nConsumeEvent t) 
	{
		// Logical AND with short circuit: the second predicate is not consulted when the first
		// rejects the event.
		if(one.test(t) && two.test(t))
			return true;
		else
			return false;
	}
}
