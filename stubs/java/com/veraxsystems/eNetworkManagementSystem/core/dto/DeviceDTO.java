// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

import java.util.Collection;

public class DeviceDTO {
	private String address;
	private Collection<DeviceCredentialDTO> deviceCredentials;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Collection<DeviceCredentialDTO> getDeviceCredentials() {
		return deviceCredentials;
	}

	public void setDeviceCredentials(Collection<DeviceCredentialDTO> deviceCredentials) {
		this.deviceCredentials = deviceCredentials;
	}
}
