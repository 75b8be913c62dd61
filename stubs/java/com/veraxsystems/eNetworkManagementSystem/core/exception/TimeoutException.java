// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.exception;

public class TimeoutException extends Exception {
	private static final long serialVersionUID = 1L;

	public TimeoutException(String message) {
		super(message);
	}
}
