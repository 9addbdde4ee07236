/*
 * Stand-in for the Renren mobile SDK's PublishLinkShareResponse (com.renren.mobile.rmsdk), a
 * vendor jar that can't be had here: 1 when the link was published.
 */
package com.renren.mobile.rmsdk.share;

public class PublishLinkShareResponse {
	private final int result;

	public PublishLinkShareResponse(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
