// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

public class DeviceCredentialDTO {
	private CredentialDTO credential;

	public CredentialDTO getCredential() {
		return credential;
	}

	public void setCredential(CredentialDTO credential) {
		this.credential = credential;
	}
}
