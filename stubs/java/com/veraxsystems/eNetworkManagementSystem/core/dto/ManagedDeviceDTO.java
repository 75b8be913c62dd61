// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.dto;

public class ManagedDeviceDTO {
	private DeviceDTO nmsDevice;

	public DeviceDTO getNmsDevice() {
		return nmsDevice;
	}

	public void setNmsDevice(DeviceDTO nmsDevice) {
		this.nmsDevice = nmsDevice;
	}
}
