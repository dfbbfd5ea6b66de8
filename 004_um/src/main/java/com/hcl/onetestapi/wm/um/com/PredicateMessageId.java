package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nConsumeEvent;

import java.util.Arrays;
import java.util.function.Predicate;

/**
 * Wrapper class for a {@link Predicate}
 *
 * @param <T>
 */
public final class PredicateMessageId<T> implements Predicate<nConsumeEvent> 
{
    private final byte[] id;

    /**
     * Construct an object that tests id equality with the specified target
     * object.
     * 
     * @param id
     *            the target object for comparison
     */
    public PredicateMessageId(byte[] id) 
    {		
        this.id = id;
    }

	@Override
	public boolean test(nConsumeEvent t) {
		if(t.getAttributes() != null && t.getAttributes().getMessageId() != null)					
			return Arrays.equals(id, t.getAttributes().getMessageId());
		else
			return false;
	}
}
