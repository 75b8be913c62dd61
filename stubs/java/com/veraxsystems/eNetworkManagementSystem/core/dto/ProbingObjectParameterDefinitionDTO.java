// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

public class ProbingObjectParameterDefinitionDTO {
	private String name;
	private String type;
	private String defaultValue;
	private boolean required;

	public ProbingObjectParameterDefinitionDTO(String name, String type, String defaultValue, boolean required) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.required = required;
	}

	public String getName() {
		return name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
