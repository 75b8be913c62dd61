// Stand-in for the monitoring host's API: its SNMP client, handing on to SNMP4J over UDP.
package com.veraxsystems.eNetworkManagementSystem.core.discovery.engine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class SNMPClient {

	/** One GET: the value as text, or null when the switch does not answer or holds no such object. */
	public static String getValue(String target, SNMPCredentialData cd, String oid) {
		PDU pdu = new PDU();
		pdu.add(new VariableBinding(new OID(oid)));
		try (Snmp snmp = open()) {
			PDU response = snmp.get(pdu, target(target, cd.snmpCommunity, cd.snmpVersion)).getResponse();
			if (response == null || response.getErrorStatus() != PDU.noError) {
				return null;
			}
			Variable value = response.get(0).getVariable();
			return value.isException() ? null : value.toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static Map getTable(String target, String community, String[] oids, String lowerBound,
			String upperBound, int snmpVersion) {
		return walk(target(target, community, snmpVersion), oids, lowerBound, upperBound, false);
	}

	public static Map getTable(String target, SNMPCredentialData cd, String[] oids, String lowerBound,
			String upperBound, boolean bulk) {
		return walk(target(target, cd.snmpCommunity, cd.snmpVersion), oids, lowerBound, upperBound, bulk);
	}

	/** Row index to a map of column OID to value text, the columns in the order given. */
	private static Map<String, LinkedHashMap<String, String>> walk(CommunityTarget<Address> target, String[] oids,
			String lowerBound, String upperBound, boolean bulk) {
		OID[] columns = new OID[oids.length];
		for (int i = 0; i < oids.length; i++) {
			columns[i] = new OID(oids[i]);
		}
		Map<String, LinkedHashMap<String, String>> rows = new LinkedHashMap<String, LinkedHashMap<String, String>>();
		try (Snmp snmp = open()) {
			TableUtils tableUtils = new TableUtils(snmp, new DefaultPDUFactory(bulk ? PDU.GETBULK : PDU.GETNEXT));
			List<TableEvent> events = tableUtils.getTable(target, columns,
					lowerBound == null ? null : new OID(lowerBound), upperBound == null ? null : new OID(upperBound));
			for (TableEvent event : events) {
				if (event.isError() || event.getColumns() == null) {
					continue;
				}
				LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < oids.length; i++) {
					VariableBinding column = event.getColumns()[i];
					if (column != null) {
						row.put(oids[i], column.getVariable().toString());
					}
				}
				rows.put(event.getIndex().toString(), row);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	private static Snmp open() throws IOException {
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
		return snmp;
	}

	private static CommunityTarget<Address> target(String address, String community, int snmpVersion) {
		CommunityTarget<Address> target = new CommunityTarget<Address>(GenericAddress.parse(address),
				new OctetString(community));
		target.setVersion(snmpVersion == 2 ? SnmpConstants.version2c : SnmpConstants.version1);
		target.setRetries(1);
		return target;
	}
}
