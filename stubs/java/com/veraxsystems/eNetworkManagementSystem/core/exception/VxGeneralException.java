// Stand-in for the monitoring host's API.
package com.veraxsystems.eNetworkManagementSystem.core.exception;

public class VxGeneralException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public VxGeneralException(String message, Throwable cause) {
		super(message, cause);
	}
}
