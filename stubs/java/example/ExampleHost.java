// Stand-in for the monitoring host: hands a device and params to the three modules and prints what they answer.
package example;

import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceCredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ManagedDeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectParameterDefinitionDTO;
import com.veraxsystems.eNetworkManagementSystem.core.service.ModuleService;
import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;

import fenberen.bss.enetworkmanagementsystem.modules.action.CiscoSwitchActions;
import fenberen.bss.enetworkmanagementsystem.modules.counter.CiscoSwitchCounter;
import fenberen.bss.enetworkmanagementsystem.modules.sensor.CiscoSwitchSensor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Usage: ExampleHost ADDRESS [key=value ...] */
public class ExampleHost {
	public static void main(String[] args) {
		String address = args[0];
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 1; i < args.length; i++) {
			params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}

		DeviceDTO device = new DeviceDTO();
		device.setAddress(address);
		if (params.keySet().stream().anyMatch(key -> key.startsWith("snmp"))) {
			CredentialDTO credential = new CredentialDTO();
			credential.setType(CredentialType.SNMP);
			credential.setCredentialData(params);
			DeviceCredentialDTO deviceCredential = new DeviceCredentialDTO();
			deviceCredential.setCredential(credential);
			device.setDeviceCredentials(Collections.singletonList(deviceCredential));
		}
		ManagedDeviceDTO managedDevice = new ManagedDeviceDTO();
		managedDevice.setNmsDevice(device);

		CiscoSwitchActions actions = new CiscoSwitchActions(new ModuleService() {
		});
		try {
			System.out.println("Web console: " + actions.openWebConsole((String) params.get("url"), address));
		} catch (RuntimeException e) {
			System.out.println("Web console: " + e.getMessage());
		}

		CiscoSwitchCounter counter = new CiscoSwitchCounter();
		print(counter.lazyInit(device, counter.getDefinition("en", 1L, address, true)));
		if (params.containsKey(CiscoSwitchCounter.COUNTER_PARAM_KEY) && params.containsKey(CiscoSwitchCounter.PROCESS_NAME_PARAM_KEY)) {
			try {
				System.out.println("Counter value: " + counter.probeStatistics(device, 1L, params, 1000));
			} catch (Throwable t) {
				System.out.println("Counter value: " + t.getMessage());
			}
		}

		CiscoSwitchSensor sensor = new CiscoSwitchSensor();
		sensor.setCoreReference(id -> id == 1L ? managedDevice : null);
		print(sensor.getDefinition("en", 1L, address, true).getParameters());
		if (params.containsKey(CiscoSwitchSensor.INSTANCE_PARAM_KEY)) {
			try {
				System.out.println("Sensor probe: " + sensor.probe(device, 1L, params, 1000, false, true) + " ms");
			} catch (Exception e) {
				System.out.println("Sensor probe: " + e.getMessage());
			}
		}
	}

	private static void print(Collection<ProbingObjectParameterDefinitionDTO> parameters) {
		for (ProbingObjectParameterDefinitionDTO parameter : parameters) {
			System.out.println(parameter.getName() + ": " + parameter.getDefaultValue());
		}
	}
}
