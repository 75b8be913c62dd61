// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.module;

public interface ICoreModule {
	Object getManagedObjectById(Long id);
}
