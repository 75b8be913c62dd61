// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.exception;

public class VxUnexpectedValueException extends Exception {
	private static final long serialVersionUID = 1L;

	private String value;

	public VxUnexpectedValueException(String message, String value) {
		super(message);
		this.value = value;
	}
}
