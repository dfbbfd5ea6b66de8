/*
 * Supplies a physical resource matcher whose check rejects every candidate.
 */
package com.hcl.onetestapi.rabbitmq.gui;

import com.ghc.ghTester.applicationmodel.compare.PhysicalResourceMatcher;
import com.ghc.ghTester.gui.EditableResource;

import java.util.Map;

public final class RmqPhysicalResourceMatcher implements PhysicalResourceMatcher
{
    @Override
    public boolean matches( EditableResource res, Map<String, Object> candidate )
    {
        // Neither argument is read, so null inputs also give false.
        return false;
    }
}
