/*
 * Stand-in for Google+'s +1 button (com.google.android.gms.plus), which isn't served from Maven
 * Central. A plain placeholder view: a solid box, sized by setSize, reading "+1". Once
 * initialized with a URL, a click builds the +1 intent (it opens the stand-in screen,
 * StandInActivity, which hands back RESULT_OK as a +1 given) and hands it to the click listener,
 * or, without one, starts it for the given request code.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.common.StandInActivity;

public class PlusOneButton extends FrameLayout {
	public static final int SIZE_TALL = 2;
	public static final int SIZE_STANDARD = 3;
	public static final int ANNOTATION_NONE = 0;
	public static final int ANNOTATION_INLINE = 2;
	public static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";
	public static final String EXTRA_URL = "com.google.android.gms.plus.extra.URL";

	/** height and width in dp of each size */
	private static final int[][] SIZES_DP = { { 15, 24 }, { 20, 32 }, { 60, 50 }, { 24, 38 } };

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	private final TextView label;
	private int size = SIZE_STANDARD;
	private String url;
	private int activityRequestCode;
	private OnPlusOneClickListener listener;

	public PlusOneButton(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xdd, 0x4b, 0x39));
		label = new TextView(context);
		label.setText("+1");
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applySize();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				plusOne();
			}
		});
	}

	public void setSize(int size) {
		this.size = size;
		applySize();
	}

	/** The stand-in draws no annotation (count bubble or text) beside the button. */
	public void setAnnotation(int annotation) {
	}

	public void initialize(PlusClient plusClient, String url, int activityRequestCode) {
		this.url = url;
		this.activityRequestCode = activityRequestCode;
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		this.listener = listener;
	}

	private void plusOne() {
		if (url == null) {
			return;
		}
		Intent intent = new Intent(ACTION_PLUS_ONE);
		intent.setClass(getContext(), StandInActivity.class);
		intent.putExtra(EXTRA_URL, url);
		if (listener != null) {
			listener.onPlusOneClick(intent);
		} else if (getContext() instanceof Activity) {
			((Activity) getContext()).startActivityForResult(intent, activityRequestCode);
		}
	}

	private void applySize() {
		int s = size >= 0 && size < SIZES_DP.length ? size : SIZE_STANDARD;
		float density = getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (SIZES_DP[s][0] * density));
		setMinimumWidth((int) (SIZES_DP[s][1] * density));
	}
}
