// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.service;

public interface ModuleService {
}
