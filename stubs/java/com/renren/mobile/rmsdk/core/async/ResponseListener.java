/*
 * Stand-in for the Renren mobile SDK's ResponseListener (com.renren.mobile.rmsdk), a vendor jar
 * that can't be had here: where an asynchronous request's answer arrives.
 */
package com.renren.mobile.rmsdk.core.async;

import com.renren.mobile.rmsdk.core.exception.RRException;

public interface ResponseListener<T> {
	void onComplete(T response);

	void onRRException(RRException e);
}
