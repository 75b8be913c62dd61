// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.probing.counter;

import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;

import java.util.Map;

public interface CounterProbingModule {
	Map<String, Object> getParams(Long id, Map<String, Object> params);

	CredentialType getCredentialType();

	String[] probeStatisticsGroup(DeviceDTO device, Long managedObjectId, Map<String, Object> params, Integer timeout) throws Throwable;

	String probeStatistics(DeviceDTO device, Long managedObjectId, Map<String, Object> params, Integer timeout) throws Throwable;

	String validateParam(String paramName, Object paramValue);
}
