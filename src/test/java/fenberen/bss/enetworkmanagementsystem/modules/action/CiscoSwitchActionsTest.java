/*
 * Checks that openWebConsole hands back the URL it is given, and that a null URL throws a
 * RuntimeException with a fixed message.
 */
package fenberen.bss.enetworkmanagementsystem.modules.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.veraxsystems.eNetworkManagementSystem.core.service.ModuleService;

import org.junit.Test;

public class CiscoSwitchActionsTest {
	private final CiscoSwitchActions actions = new CiscoSwitchActions(new ModuleService() {
	});

	@Test
	public void openWebConsoleAnswersTheUrl() {
		assertEquals("http://127.0.0.1/", actions.openWebConsole("http://127.0.0.1/", "127.0.0.1"));
	}

	@Test
	public void openWebConsoleWithoutUrlFails() {
		// The address is still given, so only the null URL can cause the failure.
		RuntimeException e = assertThrows(RuntimeException.class, () -> actions.openWebConsole(null, "127.0.0.1"));
		assertEquals("Cannot obtain Web Management Interface address.", e.getMessage());
	}
}
