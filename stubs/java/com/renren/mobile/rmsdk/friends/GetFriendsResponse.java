/*
 * Stand-in for the Renren mobile SDK's GetFriendsResponse (com.renren.mobile.rmsdk), a vendor jar
 * that can't be had here: one page of friends.
 */
package com.renren.mobile.rmsdk.friends;

import java.util.Arrays;

public class GetFriendsResponse {
	private final FriendItem[] friends;

	public GetFriendsResponse(FriendItem[] friends) {
		this.friends = friends;
	}

	public FriendItem[] getFriends() {
		return friends;
	}

	@Override
	public String toString() {
		return "GetFriendsResponse{friends=" + Arrays.toString(friends) + "}";
	}

	public static class FriendItem {
		private final long userId;
		private final String headUrl;
		private final Integer gender;
		private final String userName;

		public FriendItem(long userId, String headUrl, Integer gender, String userName) {
			this.userId = userId;
			this.headUrl = headUrl;
			this.gender = gender;
			this.userName = userName;
		}

		public long getUserId() {
			return userId;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public Integer getGender() {
			return gender;
		}

		public String getUserName() {
			return userName;
		}

		@Override
		public String toString() {
			return "{" + userId + ", " + userName + "}";
		}
	}
}
