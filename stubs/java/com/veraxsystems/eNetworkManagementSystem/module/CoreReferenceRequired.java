// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.module;

public interface CoreReferenceRequired {
	void setCoreReference(ICoreModule coreReference);

	ICoreModule getCoreReference();
}
