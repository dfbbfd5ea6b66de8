// Stand-in for the host program's API (com.ghc.*): the base of expanders whose expanded fields stay expanded.
package com.ghc.a3.a3utils.fieldexpander.api;

public abstract class AbstractNonCollapsibleFieldExpander extends AbstractFieldExpander {

    protected AbstractNonCollapsibleFieldExpander(FieldExpanderProperties properties) {
        super(properties);
    }
}
