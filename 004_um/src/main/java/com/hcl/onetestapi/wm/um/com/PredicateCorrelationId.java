package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nConsumeEvent;

import java.util.Arrays;
import java.util.function.Predicate;

/**
 * Wrapper class for a {@link Predicate}
 *
 * @param <T>
 */
public final class PredicateCorrelationId<T> implements Predicate<nConsumeEvent> 
{	
    private final byte[] id;

    /**
     * Construct an object that tests id equality with the specified target
     * object.
     * 
     * @param id
     *            the target object for comparison
     */
    public PredicateCorrelationId(byte[] id) 
    {		
        this.id = id;
    }

	@Override
	public boolean test(nConsumeEvent t) {
		// Events without attributes or without a correlation id never match, even when the
		// expected id is null.
		if(t.getAttributes() != null && t.getAttributes().getCorrelationId() != null)					
		{
			byte[] returned = t.getAttributes().getCorrelationId();				
			// Compares content byte by byte, so equal arrays match regardless of identity.
			return Arrays.equals(id, returned);
		}
		return false;
	}
}
