/*
 * Stand-in for the Renren mobile SDK's GetFriendsInAppResponse (com.renren.mobile.rmsdk), a
 * vendor jar that can't be had here: the friends who use the app.
 */
package com.renren.mobile.rmsdk.app;

public class GetFriendsInAppResponse {
	private final FriendDetailInfo[] list;

	public GetFriendsInAppResponse(FriendDetailInfo[] list) {
		this.list = list;
	}

	public FriendDetailInfo[] getList() {
		return list;
	}
}
