/*
 * Stand-in for the Renren mobile SDK's FriendDetailInfo (com.renren.mobile.rmsdk), a vendor jar
 * that can't be had here: a friend who uses the app.
 */
package com.renren.mobile.rmsdk.app;

public class FriendDetailInfo {
	private final long id;
	private final String tinyUrl;
	private final String name;

	public FriendDetailInfo(long id, String tinyUrl, String name) {
		this.id = id;
		this.tinyUrl = tinyUrl;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getTinyUrl() {
		return tinyUrl;
	}

	public String getName() {
		return name;
	}
}
