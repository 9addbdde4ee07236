/*
 * Connects the game's native code to push notifications on Android. It registers the device with
 * GCM and keeps the registration id in shared preferences. It talks over HTTPS to a server found
 * in two steps: a config fetched from EVE_BASE_URL names a "pandora" host, and a "/locate" query
 * on that host returns the host for the "auth" or "message" service. Static entry points share
 * static state: activityRef, the pushIds list of server message ids, and errorCodes, one slot per
 * request number that callers read back through getErrorCode. Sync paths call the server directly;
 * async paths hand a parameter Bundle to request task objects, and scheduleRetryOrCallback either
 * arms an AlarmManager retry with doubling back-off or clears the retry slot, passing each result
 * to nativeCallBack. Entry points that dereference pushIds or instance need Init to have run
 * first.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C2DMAndroidUtils extends BroadcastReceiver
{
	/**
	 * Held weakly so this static field does not keep the activity alive. Each use casts get() to
	 * Context or Activity. It stays null until Init or InstallerInit sets it.
	 */
	static public WeakReference activityRef = null;
	/**
	 * Holds the payload of the push that opened or resumed the game. initWithIntent and
	 * getLaunchIntent replace it and add the PN_LAUNCH_GAME and PN_GOTO_MULTIPLAYER ints.
	 * GetBundleData and GetUserID read it.
	 */
	static public Bundle bundleData;

	/**
	 * First retry delay, in milliseconds. scheduleRetryOrCallback doubles it after each retry:
	 * 20000, then 40000, then 80000.
	 */
	static final public int DEFAULT_BACKOFF_MS = 20000;
	/**
	 * Sentinel push id. When deletePushFromServer sees it, it leaves msgids out of the query and
	 * empties pushIds instead of removing one id.
	 */
	final static public String CANCEL_ALL_ID = "Cancel_ALL";

	// PREFERENCES

	static final String PREF_USER_ID = "UserID";
	static final String PREF_RANDOM_USER_ID = "RandomUserID";
	static final String PREF_RANDOM_USER_TOKEN = "RandomUserToken";
	static final String PREF_NOTIFICATION_ID = "notificationID";

	static final String PREF_REG_ID = "PN_regId";
	static final String PREF_APP_VERSION = "PN_appVersion";
	static final String PREF_REG_EXPIRATION_MS = "PN_regId_ExpirationTimeMs";
	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int before being widened to
	 * long.
	 */
	static final long REGISTRATION_TTL_MS = 7 * 24 * 60 * 60 * 1000; // 7 days

	/**
	 * SendPush and SendPushToMyself return "p" when the request was queued and "e" on failure.
	 * Otherwise they return the id the server gave the message.
	 */
	final static public String RESULT_PENDING = "p";
	final static public String RESULT_ERROR = "e";

	final static public int CONNECT_TIMEOUT_MS = 5000;
	final static public int HTTP_OK = 200;
	final static public int HTTP_NOT_FOUND = 404;
	final static public int HTTP_CONFLICT = 409;
	final static public int HTTP_SERVER_ERROR = 500;

	// Request types
	final static public int REQUEST_DEVICE_REGISTRATION = 0;
	final static public int REQUEST_USER_LOGIN = 1;
	final static public int REQUEST_SEND_PUSH = 2;
	final static public int REQUEST_DELETE_PUSH = 3;
	final static public int REQUEST_DEVICE_ID_READ_PHONE_STATE_PERMISSION = 4;
	final static public int REQUEST_REGISTER_GCM = 5;
	final static public int REQUEST_AUTHENTICATION_UPDATE = 6;
	/**
	 * Sizes retrySlotActive, retryParams and errorCodes, so a request number from 0 to 6 doubles
	 * as an index into all three arrays.
	 */
	final static public int REQUEST_COUNT = 7;

	// Error codes
	static final int RESULT_OK = 0;
	static final int RESULT_ERROR_EVE = 2020;
	static final int RESULT_ERROR_EVE_NOT_FOUND = 2021;
	static final int RESULT_ERROR_CONNECTION = 3001;
	static final int RESULT_ERROR_NETWORK = 9999;
	static final int ERR_NOT_SUPPORTED = 1000;
	static final int ERR_MISSING_PARAM = 1001;
	static final int ERR_MISSING_TOKEN = 1002;
	static final int ERR_MISSING_DEVICE_ID = 1003;
	static final int ERR_MISSING_PUSH_ID = 1004;
	static final int ERR_MISSING_BUNDLE = 1005;
	static final int ERR_WRONG_PARAM = 1006;
	static final int RESULT_ERROR_SERVICE_LOCATE = 2001;

	static final int RESULT_ERROR_SERVER = 4001;
	static final int RESULT_ERROR_JSON_PARSING = 4002;

	// Connection results passed to the native callback
	final static public int CONNECTION_ERROR_MAX_RETRY_REACHED = -2;
	final static public int CONNECTION_ERROR = -1;
	final static public int CONNECTION_OK = 0;

	// Status bits returned by GetStatus
	static final int STATUS_READY = 0;
	static final int STATUS_TOKEN_MISSING = 1;
	static final int STATUS_DEVICE_CREDENTIAL_MISSING = 2;
	static final int STATUS_USER_CREDENTIAL_MISSING = 4;

	final static public String SENDER_ID = "YOUR_GCM_SENDER_ID";

	final static public String TYPE_PLAY = "play";
	final static public String TYPE_URL = "url";
	final static public String TYPE_LAUNCH = "launch";
	final static public String TYPE_INFO = "info";
	final static public String TYPE_IGP_CODE = "igpcode";

	// Intent and bundle keys
	static final String PN_DATA_BUNDLE = "pn_data_bundle";
	static final String PN_GOTO_MULTIPLAYER = "pn_goto_multiplayer";
	static final String PN_LAUNCH_GAME = "pn_launch_game";
	static final String PN_REQUEST_ID = "pn_request_id";
	static final String PN_PUSH_ID = "pn_push_id";
	static final String PN_RESULT = "pn_result";

	/**
	 * Async send request ids wrap inside 0..511: after 511 comes (511 + 1) % 512 = 0.
	 */
	static final int REQUEST_ID_LIMIT = 512;
	static final int SMALL_REQUEST_LIMIT = 32;

	// Request parameter keys
	static final String PARAM_USER_ID = "juid";
	static final String PARAM_LABEL = "jlbl";
	static final String PARAM_BODY = "jbdy";
	static final String PARAM_DELAY = "jdly";
	static final String PARAM_TOKEN = "jtkn";
	static final String PARAM_EXTRA = "jxtr";
	static final String PARAM_REQUEST_ID = "jrqst";
	static final String PARAM_RETRY = "jrtry";
	static final String PARAM_PUSH_ID = "jphid";
	static final String PARAM_PASSWORD = "jusrpss";
	static final String PARAM_CREDENTIAL = "jusrcred";
	static final String PARAM_BACKOFF = "jbckff";

	static final int MAX_RETRY_CREDENTIAL = 3;
	static final int MAX_RETRY_SEND_PUSH = 3;
	static final int MAX_RETRY_DELETE_PUSH = 3;

	// Retry broadcast
	static final String EXTRA_REQUEST_TYPE = "pn_rqstType";
	static final String EXTRA_REQUEST_PARAMS = "pn_rqstParams";
	/**
	 * The same action string is used for the alarm's Intent and for the receiver's IntentFilter,
	 * so both must stay equal for retries to arrive.
	 */
	static final String ACTION_RETRY_REGISTER = "com.solsatra.android.ANMP.GloftBTHM.uc.PN_RETRY_REGITER_ACTION";

	private static final String APP_PACKAGE_NAME = "com.solsatra.android.ANMP.GloftBTHM.uc";
	private static final String GAME_ACTIVITY_CLASS = "com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity";

	// C2DM STUFF
	static final String APP_CLIENT_ID = "YOUR_CLIENT_ID";

	static final String EVE_BASE_URL = "https://eve.example:20001";
	static final String SERVICE_AUTH = "auth";
	static final String SERVICE_MESSAGE = "message";

	static final String ANONYMOUS_PREFIX = "anonymous";
	static final String DEFAULT_CREDENTIAL = "gllive";

	static final String PUSH_SERVICE_GCM = "gcm";

	static final String KEY_SUBJECT = "subject";
	static final String KEY_USERNAME = "username";
	static final String KEY_TYPE = "type";
	static final String KEY_BODY = "body";
	static final String EXTRA_URL = "url";

	static final String KEY_LOCAL_ID = "lID";

	/**
	 * Message ids returned by sendPushToServer, removed or cleared by deletePushFromServer. Each
	 * access locks the list itself. Init creates it, so it is null before Init.
	 */
	static ArrayList pushIds;

	/**
	 * Only isTypeBlock reads this flag; InstallerInit sets it and InstallerOnFinish clears it.
	 */
	private static boolean m_bInstallerMode = false;

	/**
	 * True when the activity was created with the intent (Init, InstallerOnCreate), false after
	 * onNewIntent. It is copied into PN_LAUNCH_GAME as 1 or 0.
	 */
	private static boolean launchedFromPush = false;
	/**
	 * Set when a push payload is stored in bundleData; HasPushNotification reports it and
	 * ResetNotificationStatus clears it.
	 */
	private static boolean hasPendingNotification = false;

	/**
	 * Taken from the PN_GOTO_MULTIPLAYER extra of the launching intent; isAutostart returns it.
	 */
	private static boolean gotoMultiplayer = false;
	/**
	 * One-shot flag. deletePushFromServer sets it and getHttpsURLConnection clears it, turning
	 * that next connection into a DELETE.
	 */
	private static boolean deleteRequested = false;
	/**
	 * Set by setTokenReady. GetStatus adds STATUS_TOKEN_MISSING while it is false.
	 */
	static boolean tokenReady = false;
	/**
	 * Index 0 is set by SetOfflineUserCredential on success. GetStatus reads index 0 for the
	 * device credential bit and index 1 for the user credential bit.
	 */
	static boolean credentialFlags[] = new boolean[2];

	public static boolean pushEnabled = false;
	public static String pendingToken = null;

	// set from the customIcon of the push being shown; read by PushTheme.getIcon
	public static boolean useCustomIcon = false;
	public static String customIconName = null;

	/**
	 * Single receiver object used to start request tasks and to register for retry broadcasts. It
	 * is created by Init or requestGoogleToken.
	 */
	static C2DMAndroidUtils instance = null;

	/**
	 * Shared by SendPush and SendPushToMyself, so both draw request ids from one sequence.
	 */
	static int requestCounter = 0;

	/**
	 * True below API level 8. Server sends and GCM registration are refused there, and
	 * SendPushToMyself falls back to local alarms.
	 */
	final static boolean IS_LEGACY_SDK = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;

	/**
	 * True while a request type has a retry scheduled or running. The retry receiver stays
	 * registered while any entry is true.
	 */
	static boolean retrySlotActive[] = new boolean[REQUEST_COUNT];

	/**
	 * Parameters saved for the scheduled retry of each request type. takeRetryParams hands them
	 * out once.
	 */
	static Bundle retryParams[] = new Bundle[REQUEST_COUNT];

	/**
	 * Last error per slot. The slot numbers used are 0 (offline credential), 1 (online link), 2
	 * (send), 3 (delete), 5 (GCM registration) and 6 (default). Only setTokenReady writes 0 back,
	 * into slot 5, so other slots keep a stale code until the next failure there.
	 */
	static int errorCodes[] = new int[REQUEST_COUNT]; // storage

	GoogleCloudMessaging gcmClient = null;

	/**
	 * Cancels local alarms first, then asks the server to delete every remote push.
	 */
	public static void CancelAll(boolean async)
	{
		CancelLocal();
		CancelRemote(async);
	}

	static void CancelLocal()
	{
		LocalPushManager.CancelAll();
	}

	static void CancelRemote(boolean async)
	{
		synchronized (pushIds)
		{
			ArrayList t = new ArrayList(pushIds);
		}
		// CANCEL_ALL_ID takes the normal remote path of DeletePush. It is not a local id, so it
		// needs the stored user token.
		DeletePush(CANCEL_ALL_ID, async);
	}

	public static int DeletePush(String pushId, boolean async)
	{
		// ret ends as 1 when a local alarm was cancelled or the server delete succeeded, -1 when
		// the delete was queued, and 0 otherwise. The reason for 0 is in error slot 3.
		int ret = RESULT_OK;
		String userToken = Prefs.get((Context) activityRef.get()).getString(
				PREF_RANDOM_USER_TOKEN, null);

		// a local push (its alarm) is cancelled without the device's token
		if (isEmptyOrNull(userToken) && (isEmptyOrNull(pushId) || !pushId.startsWith(LocalPushManager.LOCAL_ID_PREFIX)))
		{
			ret = RESULT_OK; // nothing to delete
			// Without a user token, only local ids can be handled; any other id (or an empty one)
			// fails here with ERR_MISSING_TOKEN.
			setErrorCode(3, ERR_MISSING_TOKEN);
		}
		else
		{
			if (!isEmptyOrNull(pushId))
			{
				if (pushId.startsWith(LocalPushManager.LOCAL_ID_PREFIX))
				{
					LocalPushManager.CancelAlarm(pushId);
					ret = 1;
				}
				else
				{
					// A GCM registration error blocks server deletes. RESULT_ERROR_SERVICE_LOCATE
					// is let through because requestGoogleToken writes that value while a
					// registration is still starting.
					if (getErrorCode(5) != 0 && getErrorCode(5) != RESULT_ERROR_SERVICE_LOCATE) // register gcm
					{
						ret = RESULT_OK;
						setErrorCode(3, getErrorCode(5));
					}
					else
					{
						if (async)
						{
							Bundle bdl = new Bundle();
							bdl.putString(PARAM_PUSH_ID, pushId);
							// The bundle carries no PARAM_BACKOFF, so a retry of this delete
							// starts from DEFAULT_BACKOFF_MS.
							bdl.putInt(PARAM_RETRY, MAX_RETRY_DELETE_PUSH);
							requestDeletePushAsync(bdl);
							// -1 tells the caller the delete was queued, not done.
							ret = -1;
						}
						else
							ret = deletePushFromServer(pushId);
					}
				}
			}
			else
			{
				ret = RESULT_OK;
				setErrorCode(3, ERR_MISSING_PUSH_ID);
			}
		}
		return ret;
	}

	public static Bundle GetBundleData()
	{
		return bundleData;
	}

	public static String GetJanusToken(String username, String password, String credential)
	{
		return GetJanusToken(username, password, credential, 6);
	}

	/**
	 * Locates the auth service, then GETs "/authorize" with the credentials and device details in
	 * the query string. It returns the last line of the reply as the token, or "" on failure, with
	 * the reason written to errorCodeIndex.
	 */
	public static String GetJanusToken(String username, String password, String credential,
			int errorCodeIndex)
	{
		String ret = "";

		// get the auth path
		String janusPath = GetPandoraURLService(SERVICE_AUTH, errorCodeIndex);
		if (isEmptyOrNull(janusPath))
		{
			return ret;
		}

		String url = "https://" + janusPath + "/authorize";

		// create the parameters
		String parameters = "?client_id=" + APP_CLIENT_ID + "&username=" + encodeString(username) + "&password="
				+ encodeString(password) + "&credential_type=" + credential + "&device_id=hdidfv="
				+ Device.getHDIDFV() + "%20imei=" + Device.getDeviceId()
				+ "&scope=message%20auth&access_token_only=true";

		Locale locale = Locale.getDefault();
		// Device fields are URL-encoded; empty or failing values become "" through encodeString.
		parameters += "&device_model=" + encodeString(Build.MODEL) + "&device_carrier="
				+ encodeString(Device.getNetworkOperator()) + "&device_country="
				+ encodeString(Device.getNetworkCountryIso()) + "&device_language="
				+ encodeString(locale.getLanguage());
		url += parameters;

		try
		{
			// create the url
			URL janusURL = new URL(url);
			HttpsURLConnection conn = getHttpsURLConnection(janusURL, false);

			// connect
			InputStream is = conn.getInputStream();
			InputStreamReader rd = new InputStreamReader(is);
			BufferedReader in = new BufferedReader(rd);
			String inputLine;
			String token = null;
			// Only the last line read is kept, so a multi-line reply yields its final line as the
			// token.
			while ((inputLine = in.readLine()) != null)
			{
				token = inputLine;
			}
			in.close();
			conn.disconnect();

			if (!isEmptyOrNull(token))
			{
				ret = token;
			}
			else
			{
				ret = "";
				setErrorCode(errorCodeIndex, ERR_MISSING_TOKEN);
			}

		}
		catch (UnknownHostException e)
		{
			// UnknownHostException is caught before IOException because it is a subclass.
			// Reversing the order would hide RESULT_ERROR_EVE.
			setErrorCode(errorCodeIndex, RESULT_ERROR_EVE);
		}
		catch (IOException e)
		{
			setErrorCode(errorCodeIndex, RESULT_ERROR_CONNECTION);
		}
		catch (Exception e)
		{
			setErrorCode(errorCodeIndex, ERR_MISSING_TOKEN);
		}

		return ret;
	}

	public static synchronized String GetPandoraURLService(String service)
	{
		return GetPandoraURLService(service, 6);
	}

	/**
	 * Synchronized, so concurrent lookups run one at a time; each lookup makes two network calls.
	 * It returns the raw reply body as the service path, or null when the config lookup or the
	 * locate request fails.
	 */
	public static synchronized String GetPandoraURLService(String service, int errorCodeIndex)
	{
		String result = null;
		String path = null;

		try
		{
			// retrieve pandora path for the service given as parameter
			path = RetrieveEveConfiguration(APP_CLIENT_ID, errorCodeIndex);

			if (!isEmptyOrNull(path))
			{
				// locate the service
				HttpClient httpClient = new DefaultHttpClient();

				// For example, service "message" becomes path + "/locate?service=message".
				HttpGet get = new HttpGet(path + "/locate?service=" + service);
				HttpResponse getResponse = httpClient.execute(get);

				// get the body
				HttpEntity entity = getResponse.getEntity();

				if (entity != null)
				{
					result = EntityUtils.toString(entity);
				}
			}
		}
		catch (UnknownHostException e)
		{
			setErrorCode(errorCodeIndex, RESULT_ERROR_EVE);
		}
		catch (Exception e)
		{
			setErrorCode(errorCodeIndex, RESULT_ERROR_NETWORK);
		}

		return result;
	}

	public static String GetRegistrationID()
	{
		String registrationID = getGCMRegistrationId((Context) activityRef.get());
		if (isEmptyOrNull(registrationID))
		{
			registrationID = "";
		}

		return registrationID;
	}

	/**
	 * Example: with no token and no device credential, the status is 1 + 2 = 3. With extended set
	 * and nothing ready, it is 1 + 2 + 4 = 7. 0 means ready.
	 */
	public static int GetStatus(boolean extended)
	{
		int status = STATUS_READY;

		if (!tokenReady)
		{
			status += STATUS_TOKEN_MISSING;
		}

		if (!credentialFlags[0])
		{
			status += STATUS_DEVICE_CREDENTIAL_MISSING;
		}

		if (extended && !credentialFlags[1])
		{
			status += STATUS_USER_CREDENTIAL_MISSING;
		}
		return status;
	}

	/**
	 * getString with a default exists only from API 12, hence the version split. Missing or empty
	 * ids become "user_not_found".
	 */
	public static String GetUserID()
	{
		String result = null;
		if (bundleData != null)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
			{
				result = bundleData.getString("friend_id", null);
			}
			else
			{
				result = bundleData.getString("friend_id");
			}
		}

		if (isEmptyOrNull(result))
		{
			result = "user_not_found";
		}

		return result;
	}

	public static int HasPushNotification()
	{
		return hasPendingNotification ? 1 : 0;
	}

	/**
	 * activityRef must be set first, because Prefs, the theme and initWithIntent may depend on the
	 * activity. pushIds is recreated on every Init, which drops ids recorded earlier.
	 */
	public static void Init(Activity act)
	{
		activityRef = new WeakReference(act);

		if (instance == null)
			instance = new C2DMAndroidUtils();

		LocalPushManager.Init();

		pushIds = new ArrayList();
		nativeInit();
		Prefs.init(act);
		initTheme(act);

		// Set before initWithIntent, so a push that created the activity is stored with
		// PN_LAUNCH_GAME = 1.
		launchedFromPush = true;
		Intent intent = act.getIntent();

		initWithIntent(intent);
	}

	/**
	 * Sets only the activity and installer mode. pushIds and instance stay as they were, so Init
	 * is still needed before the entry points that use them.
	 */
	public static void InstallerInit(Activity act)
	{
		activityRef = new WeakReference(act);

		if (m_bInstallerMode != true)
			m_bInstallerMode = true;
	}

	/**
	 * Stores the launching push, then starts GCM registration if no valid registration id is
	 * stored.
	 */
	public static void InstallerOnCreate(Intent intent)
	{
		launchedFromPush = true;
		initWithIntent(intent);
		requestGoogleToken();

	}

	public static void InstallerOnDownload(Activity activity)
	{
		C2DMAndroidUtils.clearNotification(activity);
	}

	/**
	 * A valid stored registration id at this point marks the token ready and zeroes error slot 5.
	 */
	public static void InstallerOnFinish()
	{
		String gcmToken = GetRegistrationID();
		if (!isEmptyOrNull(gcmToken))
		{
			setTokenReady();
		}

		if (m_bInstallerMode != false)
			m_bInstallerMode = false;
	}

	public static boolean IsDontDisturbEnable()
	{
		return DontDisturbPolicy.isDontDisturbEnable((Context) activityRef.get());
	}

	static boolean IsDontDisturbeTime()
	{
		return DontDisturbPolicy.isDontDisturbeTime((Context) activityRef.get());
	}

	public static boolean IsEnable()
	{
		return Prefs.isEnabled((Context) activityRef.get());
	}

	/**
	 * Returns 0 on success and -1 otherwise. When the service cannot be located, slot 1 keeps
	 * whatever GetPandoraURLService wrote.
	 */
	public static int LinkOnlineUserCredential(String credential, String password, String janus)
	{
		String serviceAuthPath = GetPandoraURLService(SERVICE_AUTH, 1);

		if (isEmptyOrNull(serviceAuthPath))
		{
			return -1;
		}

		if (isEmptyOrNull(credential) || isEmptyOrNull(password) || isEmptyOrNull(janus))
		{
			setErrorCode(1, ERR_MISSING_PARAM);
			return -1;
		}

		String urlString = serviceAuthPath + "/users/me/credentials";
		String requestParams = "access_token=" + janus;

		requestParams += "&credential=" + encodeString(credential);
		requestParams += "&password=" + encodeString(password);
		// "relink" is sent so that a credential already linked elsewhere is moved to this token's
		// user.
		requestParams += "&if_exists=relink";

		boolean succeed = false;
		try
		{
			URL url = new URL("https://" + urlString);
			HttpsURLConnection conn = getHttpsURLConnection(url, true);

			// Set the output buffer
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes(requestParams);
			out.close();

			int responseCode = conn.getResponseCode();

			switch (responseCode)
			{
				case HTTP_OK:
					succeed = true;
					break;
			}
		}
		catch (Exception e)
		{
		}
		// Every failure after the parameter check, including a network exception, records
		// RESULT_ERROR_JSON_PARSING in slot 1.
		if (!succeed)
			setErrorCode(1, RESULT_ERROR_JSON_PARSING);
		return succeed ? 0 : -1;
	}

	static boolean RegisterEndpoint(String userToken, String deviceID)
	{
		return RegisterEndpoint(userToken, deviceID, 6);
	}

	/**
	 * POSTs the access token to "/transports/gcm/endpoints/<registration id>" on the message
	 * service. It returns true on success and writes failures to errorCodeIndex.
	 */
	static boolean RegisterEndpoint(String userToken, String deviceID, int errorCodeIndex)
	{
		boolean succeeded = false;

		String registrationID = GetRegistrationID();

		// A missing or expired GCM id fails at once with RESULT_ERROR_SERVICE_LOCATE, the same
		// value requestGoogleToken uses while registration is pending.
		if (isEmptyOrNull(registrationID))
		{
			setErrorCode(errorCodeIndex, RESULT_ERROR_SERVICE_LOCATE);
			return false;
		}

		String servicePath = GetPandoraURLService(SERVICE_MESSAGE, errorCodeIndex);

		if (!isEmptyOrNull(servicePath))
		{
			// set request url
			String urlString = servicePath;
			urlString += "/transports/gcm/endpoints/" + registrationID;

			// set request parameters
			String urlParameters;
			urlParameters = "access_token=" + userToken;

			try
			{
				URL url = new URL("https://" + urlString);
				HttpsURLConnection conn = getHttpsURLConnection(url, true);

				// Set the output buffer
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.writeBytes(urlParameters);
				out.close();

				int responseCode = conn.getResponseCode();

				switch (responseCode)
				{
					case HTTP_OK:
						succeeded = true;
						break;

					// A 409 reply counts as success just like 200.
					case HTTP_CONFLICT:
						succeeded = true;
						break;

					default:
						break;
				}
			}
			catch (Exception e)
			{
			}
			// not registered check failed reason
			if (!succeeded)
				setErrorCode(errorCodeIndex, RESULT_ERROR_JSON_PARSING);
		}

		return succeeded;
	}

	public static void ResetNotificationStatus()
	{
		hasPendingNotification = false;
	}

	/**
	 * Retrieve the pandora path from the eve configuration of the given client
	 */
	public static synchronized String RetrieveEveConfiguration(String clientId, int errorCodeIndex)
	{
		// Returns null for an empty clientId without touching the error slot.
		String result = null;
		if (!isEmptyOrNull(clientId))
		{
			try
			{
				// create the master server request
				URL urlEVE = new URL(EVE_BASE_URL + "/config/" + clientId);
				HttpURLConnection conn = (HttpURLConnection) urlEVE.openConnection();

				// Any status other than 200 records RESULT_ERROR_EVE_NOT_FOUND and returns null.
				if (conn.getResponseCode() == HTTP_OK)
				{
					// read Master server response
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuffer buffer = new StringBuffer();
					String line;

					while ((line = reader.readLine()) != null)
					{
						buffer.append(line);
						// The '\r' separators are whitespace to the JSON parser, so multi-line
						// replies still parse.
						buffer.append('\r');
					}
					reader.close();

					// search for the pandora path
					try
					{
						JSONObject json = new JSONObject(buffer.toString());
						result = json.getString("pandora");
					}
					catch (JSONException je)
					{
						// The config may also arrive as an array. Only its first element is read
						// for "pandora".
						try
						{
							JSONArray jsnArray = new JSONArray(buffer.toString());
							String eveConfig = jsnArray.get(0).toString();
							JSONObject json = new JSONObject(eveConfig);
							result = json.getString("pandora");
						}
						catch (JSONException e)
						{
							// if there's error set it in the array;
							setErrorCode(errorCodeIndex, RESULT_ERROR_JSON_PARSING);
						}
					}
				}
				else
				{
					setErrorCode(errorCodeIndex, RESULT_ERROR_EVE_NOT_FOUND);
				}

				conn.disconnect();

			}
			catch (UnknownHostException e)
			{
				setErrorCode(errorCodeIndex, RESULT_ERROR_EVE);
			}
			catch (Exception e)
			{
				setErrorCode(errorCodeIndex, RESULT_ERROR_EVE_NOT_FOUND);
			}
		}
		return result;
	}

	/**
	 * Builds the message from data and sends it to the user named by its "username" key. async
	 * queues a task and returns "p"; otherwise it returns the server id or "e", with the reason in
	 * slot 2.
	 */
	public static String SendPush(Bundle data, String delay, String senderID, boolean async)
	{
		String result = RESULT_ERROR;

		if (!IS_LEGACY_SDK)
		{
			// Unlike DeletePush, any nonzero slot 5 blocks here, including a registration that is
			// still pending.
			if (getErrorCode(5) != 0) // register gcm
			{
				setErrorCode(2, getErrorCode(5));
			}
			else
			{
				String userToken = null;
				SharedPreferences prefs = Prefs.get((Context) activityRef.get());
				userToken = prefs.getString(PREF_RANDOM_USER_TOKEN, null);
				
				if (!isEmptyOrNull(userToken))
				{
					if (data != null)
					{
						final String type = (String) data.get(KEY_TYPE);
						// For "play" pushes the stored own user id is added as reply_to.
						// getBundleData then sends it as "&X_reply_to=...".
						if (!isEmptyOrNull(type) && type.equals(TYPE_PLAY))
						{
							final String userid = prefs.getString(PREF_USER_ID, null);
							if (!isEmptyOrNull(userid))
							{
								data.putString("reply_to", userid);
							}							
						}
					
					}
					// data may be null here; getBundleData then returns null and the send fails
					// with ERR_MISSING_BUNDLE.
					String[] bundle = getBundleData(data);

					if (bundle != null)
					{
						String userid = bundle[0];
						String body = bundle[1];
						String paramExtra = bundle[2];

						if (!isEmptyOrNull(userid))
						{
							if (isEmptyOrNull(delay))
							{
								delay = "0";
							}

							if (async)
							{
								// Example: with requestCounter at 7 the id is "8"; at 511 it wraps
								// to "0".
								requestCounter = (requestCounter+1) % REQUEST_ID_LIMIT;
								String requestID = "" + requestCounter;
								// The request id is also written into the caller's data bundle, so
								// the caller can match the later native callback.
								data.putString(PN_REQUEST_ID, requestID);

								Bundle bdl = new Bundle();
								bdl.putString(PARAM_USER_ID, userid);
								bdl.putString(PARAM_LABEL, senderID);
								bdl.putString(PARAM_BODY, body);
								bdl.putString(PARAM_DELAY, delay);
								bdl.putString(PARAM_TOKEN, userToken);
								bdl.putString(PARAM_EXTRA, paramExtra);
								bdl.putString(PARAM_REQUEST_ID, requestID);
								requestSendPushAsync(bdl);
								result = RESULT_PENDING;
							}
							else
							{
								result = sendPushToServer(userid, senderID, body, delay, userToken,
										paramExtra);
							}
						}
						else
						{
							setErrorCode(2, ERR_MISSING_PARAM);
							result = RESULT_ERROR;
						}
					}
					else
					{
						setErrorCode(2, ERR_MISSING_BUNDLE);
						result = RESULT_ERROR;
					}
				}
				else
				{
					setErrorCode(2, ERR_MISSING_TOKEN);
					result = RESULT_ERROR;
				}
			}
		}
		else
		{
			setErrorCode(2, ERR_NOT_SUPPORTED); // SDK not supported
		}

		if (result.compareTo(RESULT_ERROR) == 0)
		{
		}

		return result;
	}

	/**
	 * Sends the push to this device. A delay from 0 to 86400 (any delay on a legacy SDK) becomes a
	 * local alarm. Longer delays go to the server, addressed to "anonymous:" plus the stored
	 * random user id.
	 */
	public static String SendPushToMyself(Bundle data, String delay, String senderID, boolean async)
	{
		String result = RESULT_ERROR;

		String[] bundle = getBundleData(data);

		if (bundle != null)
		{
			String id = bundle[0];
			String body = bundle[1];
			String paramExtra = bundle[2];

			if (isEmptyOrNull(delay))
			{
				delay = "0";
			}
			
			int nDelay = 0;
			try
			{
				// An unparsable delay leaves nDelay at 0, so it is treated as an immediate local
				// alarm.
				nDelay = Integer.parseInt(delay);
			}
			catch(Exception e)
			{
				
			}
			
			if(nDelay >= 0)
			{
				// Example: "3600" goes to LocalPushManager.SetAlarm(data, 3600); "90000" goes to
				// the server; "-5" fails with ERR_WRONG_PARAM.
				if (IS_LEGACY_SDK || (nDelay <= 86400))
				{
					return LocalPushManager.SetAlarm(data, nDelay);
				}
				else
				{
					String anonymousId = null;
					String userToken = null;
					SharedPreferences prefs = Prefs.get((Context) activityRef.get());
					anonymousId = prefs.getString(PREF_RANDOM_USER_ID, null);
					userToken = prefs.getString(PREF_RANDOM_USER_TOKEN, null);

					if (!isEmptyOrNull(userToken))
					{
						if (!isEmptyOrNull(anonymousId))
						{
							// Example: stored id "abc" addresses the message to "anonymous:abc".
							anonymousId = ANONYMOUS_PREFIX + ":" + anonymousId;
							if (async)
							{
								requestCounter = (requestCounter + 1) % REQUEST_ID_LIMIT;
								String requestID = "" + requestCounter;
								data.putString(PN_REQUEST_ID, requestID);

								Bundle bdl = new Bundle();
								bdl.putString(PARAM_USER_ID, anonymousId);
								bdl.putString(PARAM_LABEL, senderID);
								bdl.putString(PARAM_BODY, body);
								bdl.putString(PARAM_DELAY, delay);
								bdl.putString(PARAM_TOKEN, userToken);
								bdl.putString(PARAM_EXTRA, paramExtra);
								bdl.putString(PARAM_REQUEST_ID, requestID);
								requestSendPushAsync(bdl);
								result = RESULT_PENDING;
							}
							else
							{
								result = sendPushToServer(anonymousId, senderID, body, delay,
										userToken, paramExtra);
							}
						}
						else
						{
							setErrorCode(2, ERR_MISSING_PARAM);
							result = RESULT_ERROR;
						}
					}
					else
					{
						setErrorCode(2, ERR_MISSING_TOKEN);
						result = RESULT_ERROR;
					}
				}
			}
			else
			{
				setErrorCode(2, ERR_WRONG_PARAM);
				result = RESULT_ERROR;
			}
		}
		else
		{
			setErrorCode(2, ERR_MISSING_BUNDLE);
			result = RESULT_ERROR;
		}

		if (result.compareTo(RESULT_ERROR) == 0)
		{
		}

		return result;
	}

	/**
	 * A null argument leaves the current payload in place.
	 */
	public static void SetBundleData(Bundle data)
	{
		if (data != null)
			bundleData = data;

	}

	public static int SetCustomUserCredential(String userid, String password, String credential)
	{
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_USER_ID, userid);
		bundle.putString(PARAM_PASSWORD, password);
		bundle.putString(PARAM_CREDENTIAL, credential);
		bundle.putLong(PARAM_BACKOFF, DEFAULT_BACKOFF_MS);
		bundle.putInt(PARAM_RETRY, MAX_RETRY_CREDENTIAL);
		// instance must exist (set by Init), or this dereference fails.
		return instance.startUserCredentialRequest(bundle);
	}

	public static void SetDontDisturbEnable(boolean seton)
	{
		DontDisturbPolicy.setDontDisturbEnable((Context) activityRef.get(), seton);
	}

	public static void SetDontDisturbTime(int hourStart, int hourEnd)
	{
		DontDisturbPolicy.setDontDisturbTime((Context) activityRef.get(), hourStart, hourEnd);
	}

	/**
	 * The flag is stored before cancelling, and disabling also deletes every local and remote push
	 * asynchronously.
	 */
	public static void SetEnable(Context context, boolean enable)
	{
		Prefs.setEnabled(context, enable);
		if (!enable)
		{
			CancelAll(true); // Unregister everything from server
		}
	}

	public static void SetEnable(boolean enable)
	{
		SetEnable((Context) activityRef.get(), enable);
	}

	/**
	 * Starts the anonymous login task with three retries and the default back-off.
	 */
	public static int SetOfflineDeviceCredential()
	{
		Bundle bundle = new Bundle();
		bundle.putInt(PARAM_RETRY, MAX_RETRY_CREDENTIAL);
		bundle.putLong(PARAM_BACKOFF, DEFAULT_BACKOFF_MS);
		return instance.startDeviceCredentialRequest(bundle);
	}

	/**
	 * Registers this device's GCM endpoint with the given token. It stores the user id and token
	 * in preferences only after that succeeds. It returns 0 on success and -1 otherwise, with the
	 * reason in slot 0.
	 */
	public static int SetOfflineUserCredential(String userId, String connectionToken)
	{
		if (IS_LEGACY_SDK)
		{
			setErrorCode(0, ERR_NOT_SUPPORTED);
			return -1;
		}

		int ret = -1;
		// As in DeletePush, a pending GCM registration (RESULT_ERROR_SERVICE_LOCATE) does not
		// block.
		if (getErrorCode(5) != 0 && getErrorCode(5) != RESULT_ERROR_SERVICE_LOCATE) // register gcm
		{
			setErrorCode(0, getErrorCode(5));
			return ret;
		}
		
		SUtils.setContext((Context) activityRef.get());

		String device_id = Device.getDeviceId();
		
		if (!isEmptyOrNull(userId))
		{
			if (!isEmptyOrNull(connectionToken))
			{
				if (!isEmptyOrNull(device_id))
				{
					// The stored token is what DeletePush, SendPush and SendPushToMyself later
					// read, so it is saved only once the endpoint accepted it.
					if (RegisterEndpoint(connectionToken, device_id, 0))
					{
						final SharedPreferences prefs = Prefs.get((Context) activityRef.get());
						final SharedPreferences.Editor edit = prefs.edit();
						edit.putString(PREF_RANDOM_USER_ID, userId);
						edit.putString(PREF_RANDOM_USER_TOKEN, connectionToken);
						edit.commit();
						// Clears the STATUS_DEVICE_CREDENTIAL_MISSING bit reported by GetStatus.
						credentialFlags[0] = true;
						ret = 0;
					}
				}
				else
				{
					setErrorCode(0, ERR_MISSING_DEVICE_ID);
				}
			}
			else
			{
				setErrorCode(0, ERR_MISSING_TOKEN);
			}
		}
		else
		{
			setErrorCode(0, ERR_MISSING_PARAM);
		}
		return ret;
	}

	public static int SetUserCredential(String userid, String password)
	{
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_USER_ID, userid);
		bundle.putString(PARAM_PASSWORD, password);
		bundle.putString(PARAM_CREDENTIAL, DEFAULT_CREDENTIAL);
		bundle.putLong(PARAM_BACKOFF, DEFAULT_BACKOFF_MS);
		bundle.putInt(PARAM_RETRY, MAX_RETRY_CREDENTIAL);
		return instance.startUserCredentialRequest(bundle);
	}

	public static void VideoOnCreate()
	{
	}

	private void registerGcm()
	{
		Bundle bdl = new Bundle();
		new GcmRegisterTask(this).start(bdl);
	}

	/**
	 * The empty bundle has no PARAM_RETRY, so a CONNECTION_ERROR here goes straight to
	 * CONNECTION_ERROR_MAX_RETRY_REACHED.
	 */
	final synchronized void dispatchResult(int requestType, int result)
	{
		scheduleRetryOrCallback(requestType, result, new Bundle());
	}

	/**
	 * On CONNECTION_ERROR with retries left, it decrements the count, arms an alarm after the
	 * current back-off and doubles the stored back-off. Trace with 3 retries: 2 at +20000 ms, 1 at
	 * +40000, 0 at +80000. The next error recurses with -2, which clears the slot. Other results
	 * clear the slot at once.
	 */
	final synchronized void scheduleRetryOrCallback(int requestType, int result, Bundle bundle)
	{
		Activity activity = (Activity) activityRef.get();
		boolean needRetry = result == CONNECTION_ERROR;

		if (needRetry)
		{
			int maxRetry = bundle.getInt(PARAM_RETRY, 0);
			long retryBackOff = bundle.getLong(PARAM_BACKOFF, DEFAULT_BACKOFF_MS);

			// The recursive call runs the else branch and calls nativeCallBack with -2. The return
			// stops a second callback with -1.
			if (maxRetry == 0) // max retry reached: the slot ends as with any other result
			{
				scheduleRetryOrCallback(requestType, CONNECTION_ERROR_MAX_RETRY_REACHED, bundle);
				return;
			}

			maxRetry--;
			bundle.putInt(PARAM_RETRY, maxRetry);

			Intent intent = new Intent(ACTION_RETRY_REGISTER);
			long nwMillis = System.currentTimeMillis() + retryBackOff;
			// The left shift doubles the delay for the next attempt: 20000 becomes 40000.
			bundle.putLong(PARAM_BACKOFF, retryBackOff << 1);

			intent.putExtra(EXTRA_REQUEST_TYPE, requestType);
			intent.putExtra(EXTRA_REQUEST_PARAMS, bundle);

			// The slot is marked before the alarm is armed, so onReceive accepts the broadcast
			// when it arrives.
			retrySlotActive[requestType] = true;
			retryParams[requestType] = bundle;

			IntentFilter f = new IntentFilter();
			f.addAction(ACTION_RETRY_REGISTER);
			// The receiver is registered on the activity for each scheduled retry and unregistered
			// only when no slot is active.
			activity.registerReceiver(this.instance, f);

			// The request code requestType + 1 gives each type its own PendingIntent.
			// FLAG_UPDATE_CURRENT makes a newer retry of the same type replace the older extras.
			PendingIntent pintent = PendingIntent.getBroadcast(activity, requestType + 1, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

			// Schedule the alarm!
			alarm.set(AlarmManager.RTC_WAKEUP, nwMillis, pintent);
		}
		else
		{
			retrySlotActive[requestType] = false;
			retryParams[requestType] = null;

			// Unregistering a receiver that is not registered throws, so the exception is
			// swallowed.
			if (!hasActiveRetry())
				try
				{
					activity.unregisterReceiver(this.instance);
				}
				catch (Exception e)
				{
				}
		}

		// Runs on both branches, so native code also hears about each -1 that led to a retry.
		nativeCallBack(requestType, result, bundle);
	}

	/**
	 * Hands out the saved parameters once and nulls them. A duplicate broadcast for the same slot
	 * then gets null and starts nothing. The slot stays active until the retried request reports
	 * back.
	 */
	private synchronized Bundle takeRetryParams(int requestType)
	{
		if (requestType < 0 || requestType >= retryParams.length || !retrySlotActive[requestType])
			return null;
		Bundle params = retryParams[requestType];
		retryParams[requestType] = null;
		return params;
	}

	private boolean hasActiveRetry()
	{
		boolean ret = false;
		for (int i = 0; i < REQUEST_COUNT; i++)
			if (retrySlotActive[i])
			{
				ret = true;
				break;
			}

		return ret;
	}

	/**
	 * Removes every notification this app has posted, not just push notifications.
	 */
	public static void clearNotification(Context activity)
	{
		final NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	// USER REGISTRATION METHODS
	private int startUserCredentialRequest(Bundle bundle)
	{
		new UserCredentialRequest(this).start(bundle);
		return 0;
	}

	public static String decodeString(String str)
	{
		String result = "";
		try
		{
			result = URLDecoder.decode(str, "UTF-8");
		}
		catch (Exception e)
		{
		}

		return result;
	}

	/**
	 * Sends a DELETE to "/messages/gcm/me" with the stored token. It returns 1 when the server
	 * answers 200 or 404 and 0 otherwise, writing errors to slot 3.
	 */
	static int deletePushFromServer(String pushId)
	{
		int ret = 0;
		// get the message service path
		String pandoraPath = GetPandoraURLService(SERVICE_MESSAGE, 3);

		if (isEmptyOrNull(pandoraPath))
		{
			return 0;
		}

		SharedPreferences prefs = Prefs.get((Context) activityRef.get());
		String userToken = prefs.getString(PREF_RANDOM_USER_TOKEN, null);

		String url = "https://" + pandoraPath + "/messages/gcm/me";
		// get the parameters
		String parameters = "?access_token=" + encodeString(userToken);
		// Without msgids the DELETE targets all of this user's messages.
		if (!pushId.equals(CANCEL_ALL_ID))
			parameters += "&msgids=" + pushId;

		try
		{
			URL deleteURL = new URL(url + parameters);
			// Must be set right before getHttpsURLConnection; that call consumes the flag and
			// switches the method to DELETE.
			deleteRequested = true;
			HttpsURLConnection conn = getHttpsURLConnection(deleteURL, true);

			int responseCode = conn.getResponseCode();

			switch (responseCode)
			{
				case HTTP_OK:
				// A 404 is handled like success: the id is dropped from pushIds either way.
				case HTTP_NOT_FOUND:
					synchronized (pushIds)
					{
						if (pushId.equals(CANCEL_ALL_ID))
						{
							pushIds.clear();
						}
						else
							pushIds.remove(pushId);
					}

					ret = 1;
					break;
				default:
					break;
			}
		}
		catch (UnknownHostException e)
		{
			ret = 0;
			setErrorCode(3, RESULT_ERROR_EVE);
		}
		catch (Exception e)
		{
			ret = 0;
			setErrorCode(3, RESULT_ERROR_NETWORK);
		}

		return ret;
	}

	/**
	 * Returns "" when encoding fails, including for a null argument, so URLs never carry "null".
	 */
	static String encodeString(String str)
	{
		String result = "";
		try
		{
			result = URLEncoder.encode(str, "UTF-8");
		}
		catch (Exception e)
		{

		}

		return result;
	}

	/**
	 * Each call takes the next id from a counter in preferences. Notifications then do not replace
	 * each other, and each gets its own PendingIntent request code.
	 */
	public static void generateNotification(Context context, String title, String message,
			Intent intent)
	{
		SharedPreferences prefs = Prefs.get(context);
		// Example: stored value 4 gives notification id 4 and stores 5.
		int id = prefs.getInt(PREF_NOTIFICATION_ID, 0);
		prefs.edit().putInt(PREF_NOTIFICATION_ID, id + 1).commit();

		initTheme(context);
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = PushBuilder.create(context).build(title, message, id,
				System.currentTimeMillis(), contentIntent);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	private static int getAppVersion(Context context)
	{
		int appVersion = 0;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appVersion = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return appVersion;
	}

	/**
	 * Splits data into the recipient, the body and an extra query string. Example: {username:
	 * "u1", body: "hi", type: "play"} gives ["u1", "hi", "&X_type=play"]. Extras follow keySet
	 * order, and each value is cast to String. Null data gives null.
	 */
	private static String[] getBundleData(Bundle data)
	{
		String id = new String();
		String body = new String();
		String paramExtra = new String();
		String paramBundle[] = new String[3];

		if (data != null)
		{

			Set<String> setKeys = data.keySet();
			for (String key : setKeys)
			{
				if (key.equals(KEY_BODY))
				{
					body = (String) data.get(KEY_BODY);
				}
				else if (key.equals(KEY_USERNAME))
				{
					id = (String) data.get(KEY_USERNAME);
				}
				else if (isEmptyOrNull(key))
				{

				}
				else
				{
					paramExtra += "&X_" + key + "=";
					paramExtra += encodeString((String) data.get(key));
				}

			}

			paramBundle[0] = id;
			paramBundle[1] = body;
			paramBundle[2] = paramExtra;
		}
		else
			paramBundle = null;

		return paramBundle;
	}

	/**
	 * slot must be 0..6; a larger index throws.
	 */
	public static int getErrorCode(int slot)
	{
		return errorCodes[slot];
	}

	public static String getErrorInfo(int slot)
	{
		return "";
	}

	// Google Cloud Messages methods
	/**
	 * Gets the current registration ID for application on GCM service.
	 * <p>
	 * If result is empty, the registration has failed.
	 * 
	 * @return registration ID, or empty string if there is no existing registration ID.
	 */
	private static String getGCMRegistrationId(Context context)
	{
		SharedPreferences prefs = Prefs.get(context);
		String regId = prefs.getString(PREF_REG_ID, "");
		if (isEmptyOrNull(regId))
		{
			return "";
		}
		// check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PREF_APP_VERSION, Integer.MIN_VALUE);

		int currentVersion = getAppVersion(context);
		// The version default Integer.MIN_VALUE cannot equal a real versionCode, so an id stored
		// without a version counts as missing. An app update also drops the stored id.
		if (registeredVersion != currentVersion || isRegistrationExpired())
		{
			return "";
		}
		return regId;
	}

	/**
	 * Opens the connection with a 5 s connect timeout and no caching. It picks DELETE when
	 * deleteRequested is set, else POST for statelessRequest and GET otherwise. It returns null if
	 * opening fails.
	 */
	static HttpsURLConnection getHttpsURLConnection(URL url, boolean statelessRequest)
	{
		HttpsURLConnection connection = null;

		try
		{
			connection = (HttpsURLConnection) url.openConnection();

			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// setFollowRedirects is static, so this changes redirect handling for every
			// HttpURLConnection in the process.
			HttpsURLConnection.setFollowRedirects(true);
			connection.setRequestProperty("Connection", "Keep-Alive");

			if (deleteRequested)
			{
				// one-shot flag set by deletePushFromServer
				deleteRequested = false;
				// Deleting
				connection.setDoOutput(false);

				connection.setRequestMethod("DELETE");
			}
			else
			{
				// Method
				if (statelessRequest)
				{
					connection.setRequestMethod("POST");
					connection.setDoInput(true);
				}
				else
				{
					connection.setRequestMethod("GET");
				}
			}

		}
		catch (Exception e)
		{}

		return connection;
	}

	/**
	 * Maps a push type to the Intent its notification opens. url/igpcode open url in a viewer and
	 * store data as the pending payload. play/launch start the game activity with data attached.
	 * Other types get an empty intent. type must be non-null.
	 */
	public static Intent getLaunchIntent(Context act, String body, String type, String url,
			Bundle data)
	{
		Intent intent = null;
		// An empty url leaves intent null for these types.
		if (type.equals(TYPE_URL) || type.equals(TYPE_IGP_CODE))
		{
			if (!isEmptyOrNull(url))
			{
				intent = null;
				try
				{
					if (type.equals(TYPE_IGP_CODE))
					{
						String country;
						try
						{
							country = Locale.getDefault().getCountry();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							country = "us"; // default
						}
						// Only igpcode links get the device id, firmware, model and country
						// appended. url must already contain a query, since these start with "&".
						url += "&udid=" + Device.getDeviceId();
						url += "&f=" + Device.getDeviceFirmware();
						url += "&d=" + Build.MODEL;
						url += "&country=" + country;
					}

					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					bundleData = new Bundle();
					if (data != null)
						bundleData.putAll(data);
					hasPendingNotification = true;

					bundleData.putInt(PN_LAUNCH_GAME, launchedFromPush ? 1 : 0);
					bundleData.putInt(PN_GOTO_MULTIPLAYER, gotoMultiplayer ? 1 : 0);
				}
				catch (Exception e)
				{}
			}
		}
		else if (type.equals(TYPE_PLAY) || type.equals(TYPE_LAUNCH))
		{

			// SINGLE_TOP with CLEAR_TOP brings a running game activity forward instead of stacking
			// a new one; onNewIntent then reads the extras.
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClassName(APP_PACKAGE_NAME, GAME_ACTIVITY_CLASS);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			if (data != null)
			{
				intent.putExtra(PN_DATA_BUNDLE, data);
			}
			if (type.equals(TYPE_PLAY))
			{
				intent.putExtra(PN_GOTO_MULTIPLAYER, true);
			}
		}
		else
		{
			// Other types, such as info, get an intent with no target.
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * Joins the package, manufacturer, model and device id with dots and turns spaces into
	 * underscores. Example: manufacturer "M" and model "X 2" give "<package>.M.X_2.<id>". Returns
	 * null if any part is empty.
	 */
	static String getRandomCredential()
	{
		String credential = null;

		if (!isEmptyOrNull(APP_PACKAGE_NAME) && !isEmptyOrNull(Device.getDeviceId())
				&& !isEmptyOrNull(Build.MANUFACTURER) && !isEmptyOrNull(Build.MODEL))
		{
			credential = APP_PACKAGE_NAME + "." + Build.MANUFACTURER + "." + Build.MODEL + "."
					+ Device.getDeviceId();
			credential = credential.replace(" ", "_");
		}

		return credential;
	}

	/**
	 * Returns "" for REQUEST_DEVICE_ID_READ_PHONE_STATE_PERMISSION, REQUEST_REGISTER_GCM and
	 * unknown types.
	 */
	private static String getRequestName(int requestType)
	{
		String name = "";

		switch (requestType)
		{
			case REQUEST_DEVICE_REGISTRATION:
				name = "DeviceRegistration";
				break;
			case REQUEST_USER_LOGIN:
				name = "UserRegistration";
				break;
			case REQUEST_SEND_PUSH:
				name = "SendPush";
				break;
			case REQUEST_DELETE_PUSH:
				name = "DeletePush";
				break;
			case REQUEST_DEVICE_ID_READ_PHONE_STATE_PERMISSION:
				break;
			case REQUEST_AUTHENTICATION_UPDATE:
				name = "Authentication";
			default:
				break;
		}

		return name;
	}

	static void initTheme(Context c)
	{
		PushTheme.init(c);
	}

	/**
	 * Copies the push data from the intent's PN_DATA_BUNDLE extra into bundleData and marks a
	 * notification as pending.
	 */
	static void initWithIntent(Intent intent)
	{
		if (intent != null)
		{
			Bundle data = intent.getExtras();
			if (data != null)
			{
				// Skipped when the activity was reopened from history, so an old launch intent
				// does not replay its push.
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
				{
					gotoMultiplayer = data.getBoolean(PN_GOTO_MULTIPLAYER, false);
					bundleData = new Bundle();
					Bundle userData = data.getBundle(PN_DATA_BUNDLE);
					if (userData != null)
						bundleData.putAll(userData);
					hasPendingNotification = true;

					bundleData.putInt(PN_LAUNCH_GAME, launchedFromPush ? 1 : 0);
					bundleData.putInt(PN_GOTO_MULTIPLAYER, gotoMultiplayer ? 1 : 0);

					data.remove(PN_GOTO_MULTIPLAYER);
					data.remove(PN_DATA_BUNDLE);
				}
			}
		}
	}

	public static boolean isAutostart()
	{
		return gotoMultiplayer;
	}

	static boolean isEmptyOrNull(String st)
	{
		return st == null || st.length() == 0;
	}

	/**
	 * A missing expiration reads as -1, which always counts as expired.
	 */
	private static boolean isRegistrationExpired()
	{
		final SharedPreferences prefs = Prefs.get((Context) activityRef.get());

		long expirationTime = prefs.getLong(PREF_REG_EXPIRATION_MS, -1);

		return System.currentTimeMillis() > expirationTime;
	}

	/**
	 * In installer mode, play and launch pushes are blocked.
	 */
	public static boolean isTypeBlock(String typeStr)
	{
		return m_bInstallerMode && typeStr != null
				&& (typeStr.equals(TYPE_PLAY) || typeStr.equals(TYPE_LAUNCH));
	}

	/**
	 * Implemented in native code; nativeInit is called once per Init. Each result from
	 * scheduleRetryOrCallback is delivered here.
	 */
	public native static synchronized void nativeCallBack(int requestType, int result, Bundle values);
	public native static void nativeInit();

	/**
	 * Handles a push arriving while the activity is running. launchedFromPush is cleared first, so
	 * the payload records PN_LAUNCH_GAME = 0. Nothing is read while pushes are disabled.
	 */
	public static void onNewIntent(Intent newIntent)
	{
		if (activityRef.get() != null)
		{
			boolean isEnable = Prefs.isEnabled((Context) activityRef.get());

			launchedFromPush = false;
			if (isEnable)
			{
				initWithIntent(newIntent);
			}
		}
	}

	static void requestDeletePushAsync(Bundle bdl)
	{
		instance.startDeletePushRequest(bdl);
	}

	/**
	 * Uses a valid stored id when there is one; otherwise it starts a new GCM registration.
	 */
	private static void requestGoogleToken()
	{
		if (IS_LEGACY_SDK)
		{
			setErrorCode(5, ERR_NOT_SUPPORTED);
			tokenReady = false;
			return;
		}

		if (isEmptyOrNull(GetRegistrationID()))
		{
			if (instance == null)
				instance = new C2DMAndroidUtils();
			// Slot 5 is set to RESULT_ERROR_SERVICE_LOCATE while registration runs. DeletePush and
			// SetOfflineUserCredential let this value through; SendPush does not.
			setErrorCode(5, RESULT_ERROR_SERVICE_LOCATE);
			instance.registerGcm();
		}
		else
		{
			setTokenReady(); // will set errorCodes[5] to RESULT_OK (0)
		}
	}

	/**
	 * Overwrites any retry count in the bundle with MAX_RETRY_SEND_PUSH.
	 */
	static void requestSendPushAsync(Bundle bundle)
	{
		bundle.putInt(PARAM_RETRY, MAX_RETRY_SEND_PUSH);
		instance.startSendPushRequest(bundle);
	}

	/**
	 * POSTs the message to "/messages/gcm/<userid>" on the message service. On 200 it returns the
	 * "id" from the reply and records it in pushIds. Otherwise it returns "e", with the reason in
	 * slot 2.
	 */
	static String sendPushToServer(String userid, String senderID, String body, String delay,
			String userToken, String paramExtra)
	{
		String result = RESULT_ERROR;
		String pandoraPath = GetPandoraURLService(SERVICE_MESSAGE, 2);

		if (isEmptyOrNull(pandoraPath))
		{
			return RESULT_ERROR;
		}

		String url = "https://" + pandoraPath + "/messages/gcm/" + userid;
		// get the parameters
		String parameters;
		// replace_label is sent only when a sender id is given.
		if (!isEmptyOrNull(senderID))
		{
			parameters = "body=" + encodeString(body) + "&delay=" + delay + "&replace_label="
					+ encodeString(senderID) + "&access_token=" + userToken + paramExtra;
		}
		else
		{
			parameters = "body=" + encodeString(body) + "&delay=" + delay + "&access_token="
					+ userToken + paramExtra;
		}

		try
		{
			URL sendURL = new URL(url);
			HttpsURLConnection conn = getHttpsURLConnection(sendURL, true);
			// Set the output buffer
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes(parameters);
			out.close();

			int responseCode = conn.getResponseCode();

			switch (responseCode)
			{
				case HTTP_OK:
					// get the body
					InputStream is = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuffer buffer = new StringBuffer();
					String line;
					while ((line = reader.readLine()) != null)
					{
						buffer.append(line);
						buffer.append('\r');
					}

					reader.close();
					try
					{
						JSONObject json = new JSONObject(buffer.toString());
						result = json.getString("id");

					}
					catch (JSONException je)
					{
						try
						{
							JSONArray jsnArray = new JSONArray(buffer.toString());
							String jsonRequest = jsnArray.get(0).toString();
							JSONObject json = new JSONObject(jsonRequest);
							result = json.getString("id");
						}
						catch (JSONException e)
						{
							setErrorCode(2, RESULT_ERROR_JSON_PARSING);
						}

					}

					// Only a parsed id is recorded, so pushIds never holds the "e" marker.
					if (!RESULT_ERROR.equals(result))
						synchronized (pushIds)
						{
							pushIds.add(result);
						}

					break;
				// 404 is reported as RESULT_ERROR_SERVER; other non-200 codes are reported as
				// RESULT_ERROR_NETWORK.
				case HTTP_NOT_FOUND:
					setErrorCode(2, RESULT_ERROR_SERVER);
					break;
				default:
					setErrorCode(2, RESULT_ERROR_NETWORK);
					break;
			}
		}
		catch (UnknownHostException e)
		{
			setErrorCode(2, RESULT_ERROR_EVE);
		}
		catch (Exception e)
		{
			setErrorCode(2, RESULT_ERROR_NETWORK);
		}

		return result;
	}

	static void setErrorCode(int slot, int code)
	{
		errorCodes[slot] = code;
	}

	/**
	 * Stores the currently registered GCM id as well as the application's version and the
	 * registration expiration time.
	 */
	public static void setGCMRegistrationId(Context context, String regId)
	{
		final SharedPreferences prefs = Prefs.get(context);
		int appVersion = getAppVersion(context);
		// The id stays valid for REGISTRATION_TTL_MS, seven days, after this call.
		// getGCMRegistrationId then reports it as missing.
		long expirationTime = System.currentTimeMillis() + REGISTRATION_TTL_MS;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_REG_ID, regId);
		editor.putInt(PREF_APP_VERSION, appVersion);
		editor.putLong(PREF_REG_EXPIRATION_MS, expirationTime);
		editor.commit();
	}

	/**
	 * Zeroing slot 5 lets the server send and delete paths stop reporting a GCM registration
	 * error.
	 */
	public static void setTokenReady()
	{
		tokenReady = true;
		setErrorCode(5, 0);
	}

	// SEND PUSH METHODS
	void startSendPushRequest(Bundle bundle)
	{
		new SendPushRequest(this).start(bundle);
	}

	// DELETE PUSH METHODS
	void startDeletePushRequest(Bundle bundle)
	{
		new DeletePushRequest(this).start(bundle);
	}

	// OFFLINE USER METHODS
	public int startDeviceCredentialRequest(Bundle bundle)
	{
		new AnonymousLoginTask(this).start(bundle);
		return 0;
	}

	/**
	 * Restarts the request saved for the broadcast's type. Types without a saved bundle, or
	 * outside 0..3, are ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			if (intent.getAction().compareTo(ACTION_RETRY_REGISTER) == 0)
			{
				int rqstType = intent.getIntExtra(EXTRA_REQUEST_TYPE, -1);
				// A missing type extra gives -1, which takeRetryParams rejects.
				Bundle rqstParams = takeRetryParams(rqstType);

				if (rqstParams == null)
					return;

				switch (rqstType)
				{
					case REQUEST_DEVICE_REGISTRATION: // scheduled for android device
														// register
						startDeviceCredentialRequest(rqstParams);
						break;

					case REQUEST_USER_LOGIN: // scheduled user credential login
						startUserCredentialRequest(rqstParams);
						break;

					case REQUEST_SEND_PUSH: // scheduled for send push
						startSendPushRequest(rqstParams);
						break;

					case REQUEST_DELETE_PUSH: // scheduled for delete push
						startDeletePushRequest(rqstParams);
						break;

					default:
						break;
				}
			}

		}

	}

}
