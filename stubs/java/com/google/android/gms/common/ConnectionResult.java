/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which
 * isn't served from Maven Central: the outcome of a client's connection or load.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;
	public static final int NETWORK_ERROR = 7;
	public static final int INTERNAL_ERROR = 8;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		String name;
		switch (errorCode) {
		case SUCCESS:
			name = "SUCCESS";
			break;
		case SERVICE_MISSING:
			name = "SERVICE_MISSING";
			break;
		case SIGN_IN_REQUIRED:
			name = "SIGN_IN_REQUIRED";
			break;
		case NETWORK_ERROR:
			name = "NETWORK_ERROR";
			break;
		case INTERNAL_ERROR:
			name = "INTERNAL_ERROR";
			break;
		default:
			name = "UNKNOWN_ERROR_CODE(" + errorCode + ")";
			break;
		}
		return "ConnectionResult{statusCode=" + name + "}";
	}
}
