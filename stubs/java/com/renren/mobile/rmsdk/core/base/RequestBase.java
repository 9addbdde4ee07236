/*
 * Stand-in for the Renren mobile SDK's request base (com.renren.mobile.rmsdk), a vendor jar that
 * can't be had here. With no Renren server, each request computes its answer itself, for the
 * user logged in to the given RMConnectCenter (see StandInUsers).
 */
package com.renren.mobile.rmsdk.core.base;

import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.exception.RRException;

import java.io.Serializable;

public abstract class RequestBase<T> implements Serializable {
	public abstract T execute(RMConnectCenter center) throws RRException;
}
