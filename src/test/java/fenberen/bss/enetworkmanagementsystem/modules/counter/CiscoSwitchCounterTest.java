/*
 * Tests CiscoSwitchCounter against the SNMP agent on the local host. The lazyInit tests build a
 * definition through getDefinition and pass it to lazyInit with a device. They then compare the
 * process parameter's default to the expected process list, once with no device credential and
 * once with an SNMP v2c credential. The probeStatistics tests put a counter index and a process
 * name into the params map. They expect the value as text, null when either key is missing, and
 * VxGeneralException when the agent lacks the value.
 */
package fenberen.bss.enetworkmanagementsystem.modules.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceCredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectDefinitionDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectParameterDefinitionDTO;
import com.veraxsystems.eNetworkManagementSystem.core.exception.VxGeneralException;
import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Runs against the switch that stubs/with-switch.sh serves on 127.0.0.1:161. */
public class CiscoSwitchCounterTest {
	/**
	 * Process names joined by semicolons, in the order expected from the agent; both lazyInit
	 * tests compare against this one string.
	 */
	private static final String PROCESSES = "Chunk Manager - PID: 1;Load Meter - PID: 2;Check heaps - PID: 3";

	private final CiscoSwitchCounter counter = new CiscoSwitchCounter();

	private static DeviceDTO device() {
		DeviceDTO device = new DeviceDTO();
		device.setAddress("127.0.0.1");
		return device;
	}

	/**
	 * Returns the default of the first lazyInit parameter named PROCESS_NAME_PARAM_KEY, or null
	 * when there is no such parameter.
	 */
	private String moduleDefault(DeviceDTO device) {
		ProbingObjectDefinitionDTO pod = counter.getDefinition("en", 1L, "127.0.0.1", true);
		for (ProbingObjectParameterDefinitionDTO param : counter.lazyInit(device, pod)) {
			if (param.getName().equals(CiscoSwitchCounter.PROCESS_NAME_PARAM_KEY)) {
				return param.getDefaultValue();
			}
		}
		return null;
	}

	@Test
	public void lazyInitListsProcessesWithDefaultSettings() {
		assertEquals(PROCESSES, moduleDefault(device()));
	}

	@Test
	public void lazyInitListsProcessesWithSnmpV2cCredential() {
		// Version and community go in as strings and the port as an Integer; the expected list is
		// the same as in the no-credential case.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("snmpVersion", "2");
		data.put("snmpCommunity", "public");
		data.put("snmpPort", 161);
		CredentialDTO credential = new CredentialDTO();
		credential.setType(CredentialType.SNMP);
		credential.setCredentialData(data);
		DeviceCredentialDTO deviceCredential = new DeviceCredentialDTO();
		deviceCredential.setCredential(credential);
		DeviceDTO device = device();
		device.setDeviceCredentials(Collections.singletonList(deviceCredential));
		assertEquals(PROCESSES, moduleDefault(device));
	}

	/**
	 * A null argument leaves its key out of the map rather than mapping it to null.
	 */
	private String probe(String counterIndex, String module) throws Throwable {
		Map<String, Object> params = new HashMap<String, Object>();
		if (counterIndex != null) {
			params.put(CiscoSwitchCounter.COUNTER_PARAM_KEY, counterIndex);
		}
		if (module != null) {
			params.put(CiscoSwitchCounter.PROCESS_NAME_PARAM_KEY, module);
		}
		return counter.probeStatistics(device(), 1L, params, 1000);
	}

	@Test
	public void probeStatisticsReadsTheChosenCounterOfTheProcess() throws Throwable {
		assertEquals("52", probe("5", "Load Meter - PID: 2"));
	}

	@Test
	public void probeStatisticsWithoutCounterOrModuleAnswersNull() throws Throwable {
		assertNull(probe(null, "Load Meter - PID: 2"));
		assertNull(probe("5", null));
	}

	@Test
	public void probeStatisticsOfAValueTheSwitchLacksFails() {
		assertThrows(VxGeneralException.class, () -> probe("8", "Check heaps - PID: 3"));
	}
}
