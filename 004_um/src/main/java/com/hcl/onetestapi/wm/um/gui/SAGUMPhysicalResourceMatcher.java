/*
 * Implements the physical-resource matcher. matches returns false for every resource and
 * destination map.
 */
package com.hcl.onetestapi.wm.um.gui;

import com.ghc.ghTester.applicationmodel.compare.PhysicalResourceMatcher;
import com.ghc.ghTester.gui.EditableResource;

import java.util.Map;

public final class SAGUMPhysicalResourceMatcher implements PhysicalResourceMatcher {

	public boolean matches(EditableResource editableResource, Map<String, Object> physicalDestinationInformation) {
		return false;
	}

}
