package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain alert whose OK button closes the activity it was shown for. The cancel button is only
 * added when a text is given.
 */
public class SimpleAlert {
	public static Dialog Create(Context context, final Activity activity, String title, String message, String okText,
			String cancelText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, null);
		}
		return builder.create();
	}
}
