// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.probing;

import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectDefinitionDTO;

public interface SelfDescribing {
	ProbingObjectDefinitionDTO getDefinition(String lang, Long managedObjectId, String address, boolean populateParameters);
}
