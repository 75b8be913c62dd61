// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;

import java.util.Collection;

public class ProbingObjectDefinitionDTO {
	private String name;
	private String type;
	private CredentialType credentialType;
	private Collection<ProbingObjectParameterDefinitionDTO> parameters;

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCredentialType(CredentialType credentialType) {
		this.credentialType = credentialType;
	}

	public Collection<ProbingObjectParameterDefinitionDTO> getParameters() {
		return parameters;
	}

	public void setParameters(Collection<ProbingObjectParameterDefinitionDTO> parameters) {
		this.parameters = parameters;
	}
}
