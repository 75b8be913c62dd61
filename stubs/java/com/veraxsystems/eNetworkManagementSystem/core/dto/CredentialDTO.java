// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;

import java.util.Map;

public class CredentialDTO {
	private CredentialType type;
	private Map<String, Object> credentialData;

	public CredentialType getType() {
		return type;
	}

	public void setType(CredentialType type) {
		this.type = type;
	}

	public Map<String, Object> getCredentialData() {
		return credentialData;
	}

	public void setCredentialData(Map<String, Object> credentialData) {
		this.credentialData = credentialData;
	}
}
