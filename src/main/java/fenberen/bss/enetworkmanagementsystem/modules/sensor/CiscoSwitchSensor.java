/*
 * Checks the status of switch hardware items (modules, test points, fans and power supplies) over
 * SNMP for a sensor probing module. getDefinition declares instance, operator and expectedResult
 * parameters and then calls lazyInit, which walks four SNMP tables and joins the items found into
 * a ';'-separated label list used as the instance default. probe takes one chosen label, derives a
 * status OID from index text inside it, reads one value, compares it with expectedResult and
 * returns the elapsed milliseconds. The device last passed to probe is kept in a field, and
 * getDefinition falls back to it when the core lookup gives no device, so call order decides which
 * device lazyInit queries.
 */
package fenberen.bss.enetworkmanagementsystem.modules.sensor;

import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPClient;
import com.veraxsystems.eNetworkManagementSystem.core.discovery.engine.SNMPCredentialData;
import com.veraxsystems.eNetworkManagementSystem.core.dto.CredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceCredentialDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.DeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ManagedDeviceDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectDefinitionDTO;
import com.veraxsystems.eNetworkManagementSystem.core.dto.ProbingObjectParameterDefinitionDTO;
import com.veraxsystems.eNetworkManagementSystem.core.exception.TimeoutException;
import com.veraxsystems.eNetworkManagementSystem.core.exception.VxGeneralException;
import com.veraxsystems.eNetworkManagementSystem.core.exception.VxUnexpectedValueException;
import com.veraxsystems.eNetworkManagementSystem.enums.CredentialType;
import com.veraxsystems.eNetworkManagementSystem.module.CoreReferenceRequired;
import com.veraxsystems.eNetworkManagementSystem.module.ICoreModule;
import com.veraxsystems.eNetworkManagementSystem.probing.SelfDescribing;
import com.veraxsystems.eNetworkManagementSystem.probing.sensor.SensorProbingModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class CiscoSwitchSensor implements SensorProbingModule, CoreReferenceRequired, SelfDescribing {
	private static final String sensorName = "Cisco Switch Sensor";

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(CiscoSwitchSensor.class);

	//Key of the instance parameter
	public static final String INSTANCE_PARAM_KEY = "instance";
	/**
	 * Must be set before getDefinition is called with a positive managedObjectId, since that path
	 * dereferences it.
	 */
	private ICoreModule coreReference = null;
	
	private DeviceDTO device; 

	public static String getName() {
		return sensorName;
	}

	public CredentialType getCredentialType() {
		return CredentialType.NO_CREDENTIAL;
	}

	public void setCoreReference(ICoreModule coreReference) {
		this.coreReference = coreReference;
	}

	public ICoreModule getCoreReference() {
		return this.coreReference;
	}

	public Float probe(DeviceDTO device, Long managedObjectId, 
			Map<String, Object> params, Integer timeout, boolean discoveryLaunch, boolean acquireSingleSample)
			throws TimeoutException {
		
			this.device = device;
			String result = null;
			long start = 0;
			long timeElapsed = 0;
			boolean timeoutException = false;

			try {
				// A missing instance returns null without any SNMP request; a missing operator
				// fails at the comparison below and ends as VxGeneralException.
				if (!params.containsKey(INSTANCE_PARAM_KEY)) {
					return null;
				}

				String operator = (String) params.get("operator");
				String expectedResult = (String) params.get("expectedResult");
				String instance = (String) params.get(INSTANCE_PARAM_KEY);
			
				logger.info("Cisco Switch sensor started");
				start = System.currentTimeMillis();
				
				SNMPCredentialData cd = new SNMPCredentialData(params);
				String target = "udp:" + device.getAddress() + "//" + cd.snmpPort;
				String oid = getStatusOid(instance);
				result = SNMPClient.getValue(target, cd, oid);
			
				// Operator "0" needs an exact match, and a null reply always fails it. Operator
				// "1" splits expectedResult on ", " (comma and space) and passes if any piece
				// equals the reply: "1, 2" accepts "2", but "1,2" stays a single piece. Any other
				// operator accepts every reply.
				if(operator.compareTo("0") == 0) {
					if ((result == null) || !result.equals(expectedResult)){
						String sensor = (String) params.get("counter");
						logger.error("Unexpected result for counter: " + sensor +
								", expected: " + expectedResult + ", got: " + result);
						throw new VxUnexpectedValueException("Unexpected result for Cisco sensor, expected: " + expectedResult + ", got: " + result, result);
					}
				} else if (operator.compareTo("1") == 0) {
					boolean success = false;
					String[] expectedValues = expectedResult.split(", ");
					for(int i = 0; i < expectedValues.length; i++) {
						if(expectedValues[i].equals(result)) {
							success = true;
						}
					}
					if(!success) {
						String sensor = (String) params.get("counter");
						logger.error("Unexpected result for counter: " + sensor +
								", expected: " + expectedResult + ", got: " + result);
						throw new VxUnexpectedValueException("Unexpected result for Cisco sensor, expected: " + expectedResult + ", got: " + result, result);
					}
				}
			
				timeElapsed = System.currentTimeMillis() - start;	
				logger.info("Cisco Switch sensor finished");
				
			} catch (Throwable t) {
				// Every throwable from the try, the VxUnexpectedValueException above included,
				// leaves as VxGeneralException with the original message and cause.
				if (!timeoutException) {
					throw new VxGeneralException(t.getMessage(), t);
				}
				throw new TimeoutException("Cisco Switch does not respond in " + timeout + "ms.");
			}
			
			// A probe that took under a millisecond reports 1 rather than 0.
			if(timeElapsed == 0) {
				timeElapsed = 1;
			}
			return (float) timeElapsed;
	}
	
	// Builds the status OID from the index embedded in the instance label
	private String getStatusOid(String instance) {
		String oid = "";
		// The prefix picks the table; "Module " is 7 characters, so that index runs from position
		// 7 to the next space. For Testpoint and Fan the index is the text between the first '#'
		// and the next ',', and for Power supply the text after the first "sw" up to the next ','.
		// "Fan: a#5, b" gives the Fan base OID plus ".5"; an unknown prefix returns an empty OID.
		if(instance.startsWith("Module")) {
			String index = "." + instance.substring(7, instance.indexOf(' ', 7));
			oid = "1.3.6.1.4.1.9.5.1.3.1.1.10" + index;
		} else if (instance.startsWith("Testpoint")) {
			String index = "." + instance.substring(instance.indexOf('#') + 1, instance.indexOf(',', instance.indexOf('#')));
			oid = "1.3.6.1.4.1.9.9.13.1.3.1.6" + index;
		} else if (instance.startsWith("Fan")) { 
			String index = "." + instance.substring(instance.indexOf('#') + 1, instance.indexOf(',', instance.indexOf('#')));
			oid = "1.3.6.1.4.1.9.9.13.1.4.1.3" + index;
		} else if (instance.startsWith("Power supply")) {
			String index = "." + instance.substring(instance.indexOf("sw") + 2, instance.indexOf(',', instance.indexOf("sw") + 2));
			oid = "1.3.6.1.4.1.9.9.13.1.5.1.3" + index;
		} 
		
		return oid;
	}
	
	public Map<String, Object> getParams(Long id, Map<String, Object> params) {
		return null;
	}

	/**
	 * Populating parameters also runs lazyInit, which queries the device over SNMP. The device is
	 * the managed object's device when managedObjectId is positive and found, otherwise the one
	 * last passed to probe, which stays null until probe has run; lazyInit then returns the
	 * declared parameters unchanged.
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
			param = new ProbingObjectParameterDefinitionDTO(INSTANCE_PARAM_KEY,
					"StringList", "", true);
			params.add(param);
			param = new ProbingObjectParameterDefinitionDTO("operator",
					"Collection",
					"equals (String);one of (String, String, ...)", true);
			params.add(param);
			param = new ProbingObjectParameterDefinitionDTO("expectedResult",
					"String", "", true);
			params.add(param);
			result.setParameters(params);

			DeviceDTO device = null;
			if (managedObjectId != null && managedObjectId > 0) {
				// The managed object is cast to ManagedDeviceDTO, so a positive id must refer to a
				// managed device.
				ManagedDeviceDTO md = (ManagedDeviceDTO) coreReference.getManagedObjectById(managedObjectId);
				if (md != null) {
					device = md.getNmsDevice();
				} else {
					device = this.device;
				}
			} else {
				device = this.device;
			}
			// lazyInit reads the list just set through pod.getParameters(), and its result
			// replaces it.
			result.setParameters(lazyInit(device, result));
        }
        
		return result;
	}

	/**
	 * Only a parameter named "query" is checked, returning the name when the value is null or
	 * empty, else "". Every other name returns the decimal text of its hashCode, which is never
	 * empty.
	 */
	public String validateParam(String paramName, Object paramValue) {
		String result = "";

		if (paramName.compareTo("query") == 0) {
			if (paramValue == null || paramValue.toString().length() == 0) {
				result = paramName;
			}
		} else {
			result = String.valueOf(paramName.hashCode());
		}

		return result;
	}
	
	/**
	 * With a null device no SNMP request is made and the declared parameters return unchanged;
	 * otherwise the last SNMP-type credential with credential data is used, else the logged
	 * fallback values.
	 */
	public Collection<ProbingObjectParameterDefinitionDTO> lazyInit(DeviceDTO device, ProbingObjectDefinitionDTO pod) {
		int snmpVersion = 1;
    	String community = "public";
    	int port = 161;
    	SNMPCredentialData snmpCredentialData  = null;
    	String instanceNames = "";
    	if(device != null){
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
		
    		// Each group is read with its own table call, in this order; its position i selects
    		// the label format in the switch below, and only the module group reads three columns.
    		String[][] oids = new String[][]{
    				{"1.3.6.1.4.1.9.5.1.3.1.1.1", "1.3.6.1.4.1.9.5.1.3.1.1.17", "1.3.6.1.4.1.9.5.1.3.1.1.26"}, //Module
    				{"1.3.6.1.4.1.9.9.13.1.3.1.2"}, //Testpoint
    				{"1.3.6.1.4.1.9.9.13.1.4.1.2"}, //Fan
    				{"1.3.6.1.4.1.9.9.13.1.5.1.2"}	//Power supply
    		};
	
    		Map values;
			
    		for(int i = 0; i < oids.length; i++) {
    			// The credential check runs per group, so without credentials the fallback warning
    			// is logged four times per call.
    			if (snmpCredentialData == null) {
    				logger.warn("Device credentials not found. Trying to retrieve data with default credential values (snmpVersion="+snmpVersion+", community="+community+", port="+port+")");
    				String target = "udp:" + device.getAddress() + "//" + port;
    				values = SNMPClient.getTable(target, community, oids[i], null, null, snmpVersion);
    			} else {
    				String target = "udp:" + device.getAddress() + "//" + snmpCredentialData.snmpPort;
    				values = SNMPClient.getTable(target, snmpCredentialData, oids[i], null, null, false);
    			}
			
    			if((values != null) && !values.isEmpty()) {
    				Iterator<String> keyValues = values.keySet().iterator();
    				while(keyValues.hasNext()) {
    					String key = keyValues.next();
    					HashMap entities = (HashMap) values.get(key);
    					String entityKey = "";
    					String entityValue = "";
    					int j = 0;
    					// Values land in the row map's key iteration order; module rows fill all
    					// three slots, other groups only params[0].
    					String[] params = new String[3];
				
    					for(Object entity : entities.keySet()) {
    						entityKey = (String) entity;
    						entityValue = (String) entities.get(entityKey); //Entity value
    						params[j] = entityValue;
    						j++;
    					}
    					switch(i) {
    						case 0:	 
    							// For example, values "3", "A" and "S1" give "Module 3 - A (Serial
    							// number: S1);". getStatusOid then reads "3" from position 7.
    							instanceNames += "Module " + params[0] + " - " + params[1] + " (Serial number: " + params[2] + ");";
    							break;
    						case 1:
    							// probe parses these labels later: Testpoint and Fan values must
    							// contain '#' followed by ',', and Power supply values "sw"
    							// followed by ','.
    							instanceNames += "Testpoint: " + params[0] + ";";
    							break;
    						case 2:
    							instanceNames += "Fan: " + params[0] + ";";
    							break;
    						case 3:
    							instanceNames += "Power supply: " + params[0] + ";";
    							break;
    						default:
    							break;
    					}
    				}
    			}
    		}
    	}
    	
		Collection<ProbingObjectParameterDefinitionDTO> result = new ArrayList<ProbingObjectParameterDefinitionDTO>();
		// The copy can grow without touching pod's collection, but it shares the parameter
		// objects, so setDefaultValue also changes pod's instance parameter.
		result.addAll(pod.getParameters());
		
		ProbingObjectParameterDefinitionDTO instanceParam = null;
		for (ProbingObjectParameterDefinitionDTO popd : result) {
			if (popd.getName() != null) {
				if (popd.getName().equals(INSTANCE_PARAM_KEY)) {
					instanceParam = popd;
					break;
				}
			}
		}
		
		// The instance default changes only when a device was given and at least one label was
		// found; substring drops the final ';'.
		if(device != null){
			if(instanceNames.length() > 0){
				if (instanceParam == null) {
					instanceParam = new ProbingObjectParameterDefinitionDTO(INSTANCE_PARAM_KEY, "StringList", instanceNames.substring(0, instanceNames.length() - 1), true);
					result.add(instanceParam);
				} else {
					instanceParam.setDefaultValue(instanceNames.substring(0, instanceNames.length() - 1));
				}
			}
		}
		
		return result;
	}
}
