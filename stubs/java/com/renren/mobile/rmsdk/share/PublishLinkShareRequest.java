/*
 * Stand-in for the Renren mobile SDK's PublishLinkShareRequest (com.renren.mobile.rmsdk), a
 * vendor jar that can't be had here: shares a link on the logged-in user's page. A link without
 * a URL is refused; any other is published (result 1).
 */
package com.renren.mobile.rmsdk.share;

import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.base.RequestBase;
import com.renren.mobile.rmsdk.core.exception.RRException;

public class PublishLinkShareRequest extends RequestBase<PublishLinkShareResponse> {
	private final String url;
	private final String title;
	private String thumbUrl;
	private String comment;
	private String desc;

	public PublishLinkShareRequest(String url, String title) {
		this.url = url;
		this.title = title;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public PublishLinkShareResponse execute(RMConnectCenter center) throws RRException {
		if (url == null || url.length() == 0) {
			throw new RRException("url is required");
		}
		return new PublishLinkShareResponse(1);
	}
}
