// Stand-in for the monitoring host's API: SNMP settings read from a params or credential data map.
package com.veraxsystems.eNetworkManagementSystem.core.discovery.engine;

import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;

import java.util.Map;

public class SNMPCredentialData {
	public int snmpPort;
	public String snmpCommunity;
	public int snmpVersion;

	public SNMPCredentialData(Map<String, Object> data) {
		snmpPort = Integer.parseInt(String.valueOf(data.getOrDefault("snmpPort", 161)));
		snmpCommunity = String.valueOf(data.getOrDefault("snmpCommunity", "public"));
		snmpVersion = Integer.parseInt(String.valueOf(data.getOrDefault("snmpVersion", 1)));
	}

	public SNMPCredentialData(CredentialDTO credential) {
		this(credential.getCredentialData());
	}
}
