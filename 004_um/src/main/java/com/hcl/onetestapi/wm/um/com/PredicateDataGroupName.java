package com.hcl.onetestapi.wm.um.com;

import com.pcbsys.nirvana.client.nConsumeEvent;

import java.util.function.Predicate;

/**
 * Wrapper class for a {@link Predicate}
 *
 * @param <T>
 */
public final class PredicateDataGroupName<T> implements Predicate<nConsumeEvent> 
{
    private final String id;

    /**
     * Construct an object that tests id equality with the specified target
     * object.
     * 
     * @param id
     *            the target object for comparison
     */
    public PredicateDataGroupName(String id)
    {		
        this.id = id;
    }

	@Override
	public boolean test(nConsumeEvent t) {
		// Exact, case-sensitive name match; an event with a null data group name never matches.
		if(t.getDataGroupName() != null 
				&& t.getDataGroupName().equals(id))					
		{				
			return true;
		}
		return false;
	}
}
