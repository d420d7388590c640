/*
 * Mirrors the three Spring Web Flow scopes so that annotations such as Form can name one. getValue
 * returns the matching Spring constant for FormAction's scope setters.
 */
package cn.o.common.webflow;

public enum ScopeType {

	CONVERSATION(org.springframework.webflow.execution.ScopeType.CONVERSATION),

	FLOW(org.springframework.webflow.execution.ScopeType.FLOW),

	REQUEST(org.springframework.webflow.execution.ScopeType.REQUEST);

	private org.springframework.webflow.execution.ScopeType value;

	private ScopeType(org.springframework.webflow.execution.ScopeType value) {
		this.value = value;
	}

	public org.springframework.webflow.execution.ScopeType getValue() {
		return value;
	}
}
