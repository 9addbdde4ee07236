/*
 * Stand-in for the Renren mobile SDK's GetUserInfoResponse (com.renren.mobile.rmsdk), a vendor
 * jar that can't be had here: one user's profile.
 */
package com.renren.mobile.rmsdk.user;

public class GetUserInfoResponse {
	private final long uid;
	private final String headUrl;
	private final Integer gender;
	private final String userName;

	public GetUserInfoResponse(long uid, String headUrl, Integer gender, String userName) {
		this.uid = uid;
		this.headUrl = headUrl;
		this.gender = gender;
		this.userName = userName;
	}

	public long getUid() {
		return uid;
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
		return "GetUserInfoResponse{uid=" + uid + ", userName=" + userName + ", gender=" + gender + ", headUrl=" + headUrl + "}";
	}
}
