/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which
 * isn't served from Maven Central: the outcome of a client's connection or load.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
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
		return "ConnectionResult{statusCode=" + (errorCode == SUCCESS ? "SUCCESS" : errorCode == INTERNAL_ERROR ? "INTERNAL_ERROR" : String.valueOf(errorCode)) + "}";
	}
}
