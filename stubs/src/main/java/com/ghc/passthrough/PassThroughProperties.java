// Stand-in for the host program's API (com.ghc.*): a pass-through setting: for a template type, a behaviour.
package com.ghc.passthrough;

public class PassThroughProperties {
    private final String templateType;
    private PassThroughBehaviour behaviour;

    public PassThroughProperties(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateType() {
        return templateType;
    }

    public PassThroughBehaviour getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(PassThroughBehaviour behaviour) {
        this.behaviour = behaviour;
    }
}
