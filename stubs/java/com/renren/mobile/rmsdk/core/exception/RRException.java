/*
 * Stand-in for the Renren mobile SDK's RRException (com.renren.mobile.rmsdk), a vendor jar that
 * can't be had here: a failed Renren request.
 */
package com.renren.mobile.rmsdk.core.exception;

public class RRException extends Exception {
	public RRException(String message) {
		super(message);
	}
}
