/*
 * Stand-in for the UC game SDK (an outside vendor SDK and sign-in/billing service that can't be
 * had here). It shows no UI and talks to no server: init answers 0; login gives a session id,
 * then -600 (login window closed); pay answers unpaid (-500 with no 0 before it) unless a test's
 * own call to setPaying(true) has set it to pay (then 0 with the order, then -500); the float
 * button and the user centre only keep their state.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class UCGameSDK {
	public static final int CODE_OK = 0;
	public static final int CODE_NO_INIT = -10;
	public static final int CODE_PAY_EXIT = -500;
	public static final int CODE_LOGIN_EXIT = -600;

	private static final UCGameSDK sdk = new UCGameSDK();

	private boolean initialised;
	private String sid;
	private boolean paying;
	private int orders;
	private Activity floatButtonActivity;
	private boolean floatButtonShown;
	private boolean userCenterOpen;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void initSDK(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		initialised = true;
		listener.callback(CODE_OK, "init ok");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (!initialised) {
			listener.callback(CODE_NO_INIT, "not initialised");
			return;
		}
		sid = UUID.randomUUID().toString().replace("-", "");
		listener.callback(CODE_OK, sid);
		listener.callback(CODE_LOGIN_EXIT, "login window closed");
	}

	public String getSid() {
		return sid;
	}

	/** A test's own call: whether the next payments are paid. */
	public void setPaying(boolean paying) {
		this.paying = paying;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (!initialised || sid == null) {
			listener.callback(CODE_NO_INIT, null);
			return;
		}
		if (paying) {
			orders++;
			listener.callback(CODE_OK, new OrderInfo("uc" + orders, info.getAmount()));
		}
		listener.callback(CODE_PAY_EXIT, null);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (activity == null) {
			throw new UCFloatButtonCreateException("no activity");
		}
		floatButtonActivity = activity;
		floatButtonShown = false;
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		if (floatButtonActivity == null) {
			throw new UCCallbackListenerNullException();
		}
		floatButtonShown = visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonActivity = null;
		floatButtonShown = false;
	}

	public boolean isFloatButtonShown() {
		return floatButtonShown;
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (sid == null) {
			listener.callback(CODE_NO_INIT, "not logged in");
			return;
		}
		userCenterOpen = true;
		listener.callback(CODE_OK, "user center");
	}

	public boolean isUserCenterOpen() {
		return userCenterOpen;
	}

	public void exitSDK() {
		initialised = false;
		sid = null;
		userCenterOpen = false;
		floatButtonActivity = null;
		floatButtonShown = false;
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}
}
