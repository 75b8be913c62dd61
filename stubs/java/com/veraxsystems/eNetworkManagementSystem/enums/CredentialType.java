// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.enums;

public enum CredentialType {
	NO_CREDENTIAL, SNMP
}
