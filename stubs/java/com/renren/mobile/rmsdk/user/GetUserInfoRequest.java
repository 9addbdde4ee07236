/*
 * Stand-in for the Renren mobile SDK's GetUserInfoRequest (com.renren.mobile.rmsdk), a vendor
 * jar that can't be had here: one user's profile, for the logged-in user or one of their
 * friends; another uid fails.
 */
package com.renren.mobile.rmsdk.user;

import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.StandInUsers;
import com.renren.mobile.rmsdk.core.base.RequestBase;
import com.renren.mobile.rmsdk.core.exception.RRException;

public class GetUserInfoRequest extends RequestBase<GetUserInfoResponse> {
	private long uid;

	public GetUserInfoRequest() {
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	@Override
	public GetUserInfoResponse execute(RMConnectCenter center) throws RRException {
		if (!StandInUsers.knows(center.getUserId(), uid)) {
			throw new RRException("user " + uid + " not found");
		}
		return new GetUserInfoResponse(uid, StandInUsers.headUrl(uid), StandInUsers.gender(uid), StandInUsers.name(uid));
	}
}
