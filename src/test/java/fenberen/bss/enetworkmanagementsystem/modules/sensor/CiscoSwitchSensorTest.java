/*
 * Tests CiscoSwitchSensor against the SNMP agent on the local host. getDefinition must resolve
 * managed object 1 through the core reference and list every instance the agent reports as the
 * instance parameter's default. probe takes an instance label, an operator and an expected result.
 * It must answer at least 1 when the value matches, throw VxGeneralException when it does not, and
 * answer null with no instance. validateParam is checked for the query and instance names.
 */
package fenberen.bss.enetworkmanagementsystem.modules.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ManagedDeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectParameterDefinitionDTO;
import com.veraxsystems.eNetworkManagementSystem.core.exception.VxGeneralException;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Runs against the switch that stubs/with-switch.sh serves on 127.0.0.1:161. */
public class CiscoSwitchSensorTest {
	/**
	 * Instance labels as the sensor lists them; the probe tests pass them back unchanged as the
	 * instance parameter.
	 */
	private static final String MODULE = "Module 1 - WS-C3750X-48P (Serial number: FDO1234A1BC)";
	private static final String TESTPOINT = "Testpoint: SW#1, Sensor#1, GREEN";
	private static final String FAN = "Fan: Switch#1, Fan#1";
	private static final String POWER_SUPPLY = "Power supply: sw1, PS1 Normal";

	private final CiscoSwitchSensor sensor = new CiscoSwitchSensor();

	private static DeviceDTO device() {
		DeviceDTO device = new DeviceDTO();
		device.setAddress("127.0.0.1");
		return device;
	}

	/**
	 * Operator and expected result are always put, even when null; only the instance key is left
	 * out for null.
	 */
	private Float probe(String instance, String operator, String expectedResult) throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("operator", operator);
		params.put("expectedResult", expectedResult);
		if (instance != null) {
			params.put(CiscoSwitchSensor.INSTANCE_PARAM_KEY, instance);
		}
		return sensor.probe(device(), 1L, params, 1000, false, true);
	}

	@Test
	public void getDefinitionListsTheInstancesOfTheManagedDevice() {
		ManagedDeviceDTO managed = new ManagedDeviceDTO();
		managed.setNmsDevice(device());
		sensor.setCoreReference(id -> id == 1L ? managed : null);
		String instances = null;
		for (ProbingObjectParameterDefinitionDTO param : sensor.getDefinition("en", 1L, "127.0.0.1", true).getParameters()) {
			if (param.getName().equals(CiscoSwitchSensor.INSTANCE_PARAM_KEY)) {
				instances = param.getDefaultValue();
			}
		}
		assertEquals(MODULE + ";Module 2 - C3KX-NM-10G (Serial number: FDO5678D2EF);" + TESTPOINT + ";" + FAN + ";"
				+ POWER_SUPPLY, instances);
	}

	@Test
	public void probeOfEachKindWithTheRightValueAnswersTheTime() throws Exception {
		// Operator 0 with one value: the module must report 2, and the other three kinds must
		// report 1.
		assertTrue(probe(MODULE, "0", "2") >= 1);
		assertTrue(probe(TESTPOINT, "0", "1") >= 1);
		assertTrue(probe(FAN, "0", "1") >= 1);
		assertTrue(probe(POWER_SUPPLY, "0", "1") >= 1);
	}

	@Test
	public void probeWithOneOfMatchesEitherValue() throws Exception {
		// Operator 1 with a comma-separated list: the module's 2 and the fan's 1 each match the
		// list 1, 2.
		assertTrue(probe(MODULE, "1", "1, 2") >= 1);
		assertTrue(probe(FAN, "1", "1, 2") >= 1);
	}

	@Test
	public void probeWithAWrongValueFails() {
		VxGeneralException e = assertThrows(VxGeneralException.class, () -> probe(FAN, "0", "3"));
		assertTrue(e.getMessage().startsWith("Unexpected result"));
	}

	@Test
	public void probeWithoutInstanceAnswersNull() throws Exception {
		assertNull(probe(null, "0", "1"));
	}

	@Test
	public void validateParamChecksOnlyThatQueryIsGiven() {
		assertEquals("query", sensor.validateParam("query", ""));
		assertEquals("", sensor.validateParam("query", "select"));
		assertEquals(String.valueOf("instance".hashCode()), sensor.validateParam("instance", null));
	}
}
