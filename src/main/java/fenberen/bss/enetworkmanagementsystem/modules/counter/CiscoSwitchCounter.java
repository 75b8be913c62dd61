/*
 * Reads per-process statistics from a switch over SNMP for a counter probing module. getDefinition
 * declares two required parameters, a process entry and a counter choice, and lazyInit fills the
 * process default by walking a two-column SNMP table and joining rows as "name - PID: n" separated
 * by ';'. probeStatistics takes one chosen entry and a counter value, appends the PID to the
 * counter's column OID and fetches one value that must parse as a number. No state is kept between
 * calls; the two phases are linked only by the "PID: " text.
 */
package fenberen.bss.enetworkmanagementsystem.modules.counter;

import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPClient;
import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPCredentialData;
import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceCredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectDefinitionDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectParameterDefinitionDTO;
import com.veraxsystems.eNetworkManagementSystem.core.exception.VxGeneralException;
import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;
import com.veraxsystems.eNetworkManagementSystem.probing.LazyInitializingCounter;
import com.veraxsystems.eNetworkManagementSystem.probing.SelfDescribing;
import com.veraxsystems.eNetworkManagementSystem.probing.counter.CounterProbingModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class CiscoSwitchCounter implements CounterProbingModule, SelfDescribing, LazyInitializingCounter {

	private static final String counterName = "Cisco Switch Process Monitor";

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger
			.getLogger(CiscoSwitchCounter.class);

	public static final String COUNTER_PARAM_KEY = "counter";

	public static final String PROCESS_NAME_PARAM_KEY = "module";

	public static String getName() {
		return counterName;
	}

	public Map<String, Object> getParams(Long id, Map<String, Object> params) {
		return null;
	}

	public CredentialType getCredentialType() {
		return CredentialType.NO_CREDENTIAL;
	}

	public String[] probeStatisticsGroup(DeviceDTO device,
			Long managedObjectId, Map<String, Object> params, Integer timeout)
			throws Throwable {
		throw new RuntimeException("not implemented");
	}

	public String probeStatistics(DeviceDTO device, Long managedObjectId,
			Map<String, Object> params, Integer timeout) throws Throwable {

		String result = null;

		try {
			// A missing counter or process entry returns null before any SNMP request and is not
			// reported as an error.
			if (!params.containsKey(COUNTER_PARAM_KEY)) {
				return null;
			}

			if (!params.containsKey(PROCESS_NAME_PARAM_KEY)) {
				return null;
			}

			String counter = (String) params.get(COUNTER_PARAM_KEY);
			String processName = (String) params.get(PROCESS_NAME_PARAM_KEY);
			
			// SNMP settings come from the probe params, not from the device's stored credentials
			// as in lazyInit; host h and port 161 give target "udp:h//161".
			SNMPCredentialData cd = new SNMPCredentialData(params);
			
			String target = "udp:" + device.getAddress() + "//" + cd.snmpPort;
			String oid = getCounterOid(counter, processName);
			result = SNMPClient.getValue(target, cd, oid);

			// The parse only validates: the reply is returned as read, and a non-numeric reply
			// becomes an Exception that the outer catch rewraps.
			try {
				Float.parseFloat(result);
			} catch (Throwable t) {
				throw new Exception("Wrong numeric format.");
			}
			
		} catch (Throwable t) {
			// Any failure inside the try, a null or unparsable reply included, is logged at error
			// level and rethrown as VxGeneralException with the cause attached.
			logger.error(t, t);
			throw new VxGeneralException("General exception occured.", t);
		}
		return result;
	}
	
	/**
	 * Picks a column OID by the counter string "0" to "8", in the same order as the labels in
	 * getDefinition, then appends the text after "PID: " as the row index. Counter "5" and entry
	 * "exec - PID: 42" give "1.3.6.1.4.1.9.9.109.1.2.3.1.5.1.42". An unknown counter leaves the
	 * base empty, so the result starts with "."; a null processName gives "".
	 */
	private String getCounterOid(String counter, String processName) {
		String result = "";
		String oid = "";
		if (counter.compareTo("0") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.1.1.6.1"; //Average CPU time (microseconds)
		} else if (counter.compareTo("1") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.3.1.1.1"; //Dynamically allocated memory
		} else if (counter.compareTo("2") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.3.1.2.1"; //All returned memory
		} else if (counter.compareTo("3") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.3.1.3.1"; //Invoked
		} else if (counter.compareTo("4") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.3.1.4.1"; //Runtime
		} else if (counter.compareTo("5") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.3.1.5.1"; //CPU busy 5 secs
		} else if (counter.compareTo("6") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.3.1.6.1"; //CPU busy 1 minute
		} else if (counter.compareTo("7") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.3.1.7.1"; //CPU busy 5 minutes
		} else if (counter.compareTo("8") == 0) {
			oid = "1.3.6.1.4.1.9.9.109.1.2.3.1.8.1"; //Priority
		}
		if(processName != null) {
			result = oid + "." + processName.substring(processName.indexOf("PID: ") + "PID: ".length());
		} 
		
		return result;
	}

	/**
	 * Name and type both use the fixed module name; the process parameter starts with an empty
	 * default for lazyInit to fill, and the counter parameter lists nine ';'-separated labels.
	 */
	public ProbingObjectDefinitionDTO getDefinition(String lang,
			Long managedObjectId, String address, boolean populateParameters) {
		ProbingObjectDefinitionDTO result = new ProbingObjectDefinitionDTO();
		result.setCredentialType(getCredentialType());
		result.setName(getName());
		result.setType(getName());
        
		if (populateParameters) {
			Collection<ProbingObjectParameterDefinitionDTO> params = new ArrayList<ProbingObjectParameterDefinitionDTO>();
			ProbingObjectParameterDefinitionDTO param = null;
			param = new ProbingObjectParameterDefinitionDTO(
					PROCESS_NAME_PARAM_KEY, "StringList", "", true);
			params.add(param);
			param = new ProbingObjectParameterDefinitionDTO(
					COUNTER_PARAM_KEY, "Collection",
					"Average CPU time (microseconds);Dynamically allocated memory;All returned memory;Invoked;Runtime;CPU busy 5 secs;CPU busy 1 minute;CPU busy 5 minutes;Priority",
					true);
			
			params.add(param);
			result.setParameters(params);
		}
		return result;
	}

	/**
	 * Scans every SNMP-type device credential and uses the last one carrying credential data; with
	 * none, the table is read with the fallback version, community and port and a warning is
	 * logged.
	 */
	public Collection<ProbingObjectParameterDefinitionDTO> lazyInit(DeviceDTO device, ProbingObjectDefinitionDTO pod) {
		int snmpVersion = 1;
    	String community = "public";
    	int port = 161;
    	SNMPCredentialData snmpCredentialData  = null;
		if (device.getDeviceCredentials() != null) {
			for (DeviceCredentialDTO deviceCredential : device.getDeviceCredentials()) {
				if (deviceCredential.getCredential()!= null && deviceCredential.getCredential().getType().equals(CredentialType.SNMP)) {
					CredentialDTO credential = deviceCredential.getCredential();
					if (credential != null) {
						if (credential.getCredentialData() != null) {
							snmpCredentialData = new SNMPCredentialData(credential);
						}
					}
				}
			}
		}
		
		String[] oids = new String[]{ "1.3.6.1.4.1.9.9.109.1.2.1.1.1",
									  "1.3.6.1.4.1.9.9.109.1.2.1.1.2"
		};
		Map values;
		String processNames = "";
		
		if (snmpCredentialData == null) {
			logger.warn("Device credentials not found. Trying to retrieve data with default credential values (snmpVersion="+snmpVersion+", community="+community+", port="+port+")");
			String target = "udp:" + device.getAddress() + "//" + port;
			values = SNMPClient.getTable(target, community, oids, null, null, snmpVersion);
		} else {
			String target = "udp:" + device.getAddress() + "//" + snmpCredentialData.snmpPort;
			values = SNMPClient.getTable(target, snmpCredentialData, oids, null, null, false);
		}
		
		// Each row's values are copied in its map's key iteration order, params[0] becoming the
		// PID and params[1] the name: row values "42" then "exec" add "exec - PID: 42;".
		if((values != null) && !values.isEmpty()) {
			Iterator<String> keyValues = values.keySet().iterator();
			while(keyValues.hasNext()) {
				String key = keyValues.next();
				HashMap entities = (HashMap) values.get(key);
				String entityKey = "";
				String entityValue = "";
				int i = 0;
				String[] params = new String[2];
				
				for(Object entity : entities.keySet()) {
					entityKey = (String) entity;
					entityValue = (String) entities.get(entityKey); //Entity value
					params[i] = entityValue;
					i++;
				}
				processNames += params[1] + " - PID: " + params[0] + ";";
			}
		}
		Collection<ProbingObjectParameterDefinitionDTO> result = new ArrayList<ProbingObjectParameterDefinitionDTO>();
		// The new list can grow without adding to pod's collection, but the parameter objects are
		// shared, so setDefaultValue below also changes the one inside pod.
		result.addAll(pod.getParameters());
		
		ProbingObjectParameterDefinitionDTO moduleParam = null;
		for (ProbingObjectParameterDefinitionDTO popd : result) {
			if (popd.getName() != null) {
				if (popd.getName().equals(PROCESS_NAME_PARAM_KEY)) {
					moduleParam = popd;
					break;
				}
			}
		}
		
		// A new process parameter is created when pod lacks one; an existing one gets a new
		// default only if at least one process was found, and substring drops the trailing ';'.
		if (moduleParam == null) {
			moduleParam = new ProbingObjectParameterDefinitionDTO(PROCESS_NAME_PARAM_KEY, "StringList", processNames.substring(0, processNames.length() - 1), true);
			result.add(moduleParam);
		} else {
			if (processNames.length() > 0) {
				moduleParam.setDefaultValue(processNames.substring(0, processNames.length() - 1));
			}
		}
		
		return result;
	}

	public String validateParam(String paramName, Object paramValue) {
		return "";
	}
}
