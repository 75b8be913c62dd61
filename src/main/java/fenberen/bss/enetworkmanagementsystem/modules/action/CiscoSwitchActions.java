/*
 * Offers the open-web-console action for a switch module: openWebConsole returns the given url
 * unchanged and never reads address, while a null url is logged at debug level and surfaces as a
 * RuntimeException with a fixed message.
 */
package fenberen.bss.enetworkmanagementsystem.modules.action;

import com.veraxsystems.eNetworkManagementSystem.core.service.ModuleService;

import org.apache.log4j.Logger;

public class CiscoSwitchActions {
	private static final Logger logger = Logger
			.getLogger(CiscoSwitchActions.class);
	
	@SuppressWarnings("unused")
	private ModuleService moduleService;
	
	public CiscoSwitchActions(ModuleService ms) {
		moduleService = ms;
	}
	
	public String openWebConsole(String url, String address) {
		String result = "";
		try {
			if (url == null) {
				throw new Exception("URL is null");
			} 
			result = url;
		} catch (Throwable t) {
			logger.debug(t.getMessage());
			throw new RuntimeException("Cannot obtain Web Management Interface address.");
		} 
		
		return result;
	}
}
