package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling.GLOFTHelper;

/**
 * Signs the player in through the UC SDK (result 1 when a user id is known, 2 otherwise) and runs
 * the SDK's payment and user centre for the game.
 */
public class UCUtils extends Activity {
	public static String loginId = "";
	public static String sessionToken;
	public static String customInfo;
	public static int callCount = 0;
	public static PaymentInfo paymentInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			UCGameSDK.defaultSDK().initSDK(this, new InitCallback(this));
		} catch (UCCallbackListenerNullException e) {
			setResult(2);
			finish();
		}
	}

	void login() {
		try {
			UCGameSDK.defaultSDK().login(this, new LoginCallback(this));
		} catch (UCCallbackListenerNullException e) {
			setResult(2);
			finish();
		}
	}

	/**
	 * Asks the game's server for the user id of the session; "" when it gives none.
	 */
	String fetchUcid(String sid) {
		String ucid = sid == null ? null : HttpManager.getHttpFileContent(String.format(getString(R.string.uc_user_url), sid));
		return ucid == null ? "" : ucid.trim();
	}

	public static void UCPayLaunch() {
		new Thread(new GetOrderIdRunnable()).start();
	}

	/**
	 * Pays for the order in customInfo; called off the UI thread once the order exists.
	 */
	public static void Pay() {
		paymentInfo = new PaymentInfo();
		paymentInfo.setCustomInfo(customInfo);
		paymentInfo.setAmount(Float.parseFloat(GLOFTHelper.GetItemPriceNoFmt()));
		((Activity) SUtils.getContext()).runOnUiThread(new PayRunnable());
	}

	public static void AccountLaunch() {
		try {
			UCGameSDK.defaultSDK().enterUserCenter(SUtils.getContext(), new NoOpCallback());
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
}
