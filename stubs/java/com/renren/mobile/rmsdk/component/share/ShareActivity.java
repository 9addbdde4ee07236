/*
 * Stand-in for the Renren mobile SDK's share dialog (com.renren.mobile.rmsdk), a vendor jar that
 * can't be had here. It shows nothing: it publishes the link at once and ends with RESULT_OK,
 * RESULT_CANCELED when no one is logged in, or RESULT_FIRST_USER when the link is refused.
 */
package com.renren.mobile.rmsdk.component.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.exception.RRException;
import com.renren.mobile.rmsdk.share.PublishLinkShareRequest;

public class ShareActivity extends Activity {
	public static final int REQUEST_CODE_SHARE = 4201;
	static final String EXTRA_REQUEST = "com.renren.mobile.rmsdk.share.REQUEST";

	public static void share(final Activity activity, PublishLinkShareRequest request) {
		final Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra(EXTRA_REQUEST, request);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RMConnectCenter center = RMConnectCenter.getInstance(this);
		PublishLinkShareRequest request = (PublishLinkShareRequest) getIntent().getSerializableExtra(EXTRA_REQUEST);
		if (!center.hasLogin() || request == null) {
			setResult(RESULT_CANCELED);
		} else {
			try {
				request.execute(center);
				setResult(RESULT_OK);
			} catch (RRException e) {
				setResult(RESULT_FIRST_USER);
			}
		}
		finish();
	}
}
