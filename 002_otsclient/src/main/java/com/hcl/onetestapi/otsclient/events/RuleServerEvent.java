package com.hcl.onetestapi.otsclient.events;

public class RuleServerEvent {

	private String ruleId;
	private Operation operation;
	
	/**
	 * Leaves both operation and ruleId null.
	 */
	public RuleServerEvent() {}
	
	public RuleServerEvent(Operation operation, String ruleId) {
		this.operation = operation;
		this.ruleId = ruleId;
	}

	public enum Operation {
		/*
		 * A rule was added
		 */
		ADDED,
		/*
		 * A rule was removed
		 */
		REMOVED,
		/*
		 * A rule was updated
		 */
		UPDATED;
	}

	public Operation getOperation() {
		return operation;
	}

	public String getRuleId() {
		return ruleId;
	}
}
