/*
 * Stand-in for the Renren mobile SDK's GetFriendsInAppRequest (com.renren.mobile.rmsdk), a vendor
 * jar that can't be had here: the friends of a user who use the app. In the stand-in all friends
 * of the logged-in user use it; asking about another user fails.
 */
package com.renren.mobile.rmsdk.app;

import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.StandInUsers;
import com.renren.mobile.rmsdk.core.base.RequestBase;
import com.renren.mobile.rmsdk.core.exception.RRException;

public class GetFriendsInAppRequest extends RequestBase<GetFriendsInAppResponse> {
	private int appId;
	private int uid;

	public GetFriendsInAppRequest() {
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public GetFriendsInAppResponse execute(RMConnectCenter center) throws RRException {
		if (uid != center.getUserId()) {
			throw new RRException("permission denied for uid " + uid);
		}
		long[] friends = StandInUsers.friendsOf(uid);
		FriendDetailInfo[] list = new FriendDetailInfo[friends.length];
		for (int i = 0; i < friends.length; i++) {
			list[i] = new FriendDetailInfo(friends[i], StandInUsers.tinyUrl(friends[i]), StandInUsers.name(friends[i]));
		}
		return new GetFriendsInAppResponse(list);
	}
}
