/*
 * Stand-in for the Renren mobile SDK's UserInfo (com.renren.mobile.rmsdk), a vendor jar that
 * can't be had here: the logged-in user's session.
 */
package com.renren.mobile.rmsdk.core.base;

public class UserInfo {
	private final String headUrl;
	private final String accessToken;

	public UserInfo(String headUrl, String accessToken) {
		this.headUrl = headUrl;
		this.accessToken = accessToken;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
