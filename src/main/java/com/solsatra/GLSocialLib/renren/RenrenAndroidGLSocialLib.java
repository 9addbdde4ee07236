/*
 * Connects native game code to the Renren mobile SDK on Android. Static methods called from native
 * code set the app credentials, log in, read user and friend data, and share links. Most results
 * come back through the native callbacks: data as text, often JSON built by string concatenation,
 * through nativeOnRRDataLoad, and failures through nativeOnRRFailWithError. The expected order is:
 * construct an instance (which sets the static SDK handle), call the three setters, call Init,
 * then Login. onActivityResult sends an activity result either to the share callbacks or to the
 * SDK, depending on a flag that shareLink sets.
 */
package com.solsatra.GLSocialLib.renren;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.renren.mobile.rmsdk.app.FriendDetailInfo;
import com.renren.mobile.rmsdk.app.GetFriendsInAppRequest;
import com.renren.mobile.rmsdk.app.GetFriendsInAppResponse;
import com.renren.mobile.rmsdk.component.share.ShareActivity;
import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.async.ResponseListener;
import com.renren.mobile.rmsdk.core.base.UserInfo;
import com.renren.mobile.rmsdk.core.exception.RRException;
import com.renren.mobile.rmsdk.friends.GetFriendsRequest;
import com.renren.mobile.rmsdk.friends.GetFriendsResponse;
import com.renren.mobile.rmsdk.share.PublishLinkShareRequest;
import com.renren.mobile.rmsdk.share.PublishLinkShareResponse;
import com.renren.mobile.rmsdk.user.GetUserInfoRequest;
import com.renren.mobile.rmsdk.user.GetUserInfoResponse;

import org.json.JSONObject;

public class RenrenAndroidGLSocialLib 
{		
	/**
	 * Static SDK handle, assigned only by the constructor. Every static method dereferences it, so
	 * an instance must be built before any of them runs.
	 */
	static RMConnectCenter mRMCenter;
	
	/**
	 * The three credentials are read by Init when it calls setClientInfo, so the setters must run
	 * before Init. Changing them after Init does not reach the SDK.
	 */
	private static String s_apiKey;
	private static String s_appSecret;
	/**
	 * Also parsed with Integer.valueOf in GetFriendsInAppRequest, so it must hold a decimal
	 * integer when that method runs.
	 */
	private static String s_appId;
	public static final int LOGIN_REQUEST_CODE = 1;
	public static Activity m_activity = null;
	/**
	 * Set to true by shareLink and back to false by onActivityResult. While it is true, activity
	 * results bypass mRMCenter.
	 */
	private static Boolean s_bIsShareRequest = false;
	/**
	 * Started by Init. Each call to Init creates and starts a new thread, and this field keeps
	 * only the latest one.
	 */
	private static RenrenAndroidGLSocialLibThread m_Thread;
	public static native void nativeInit();
	public static native void nativeOnRRDialogDidComplete();
	public static native void nativeOnRRDialogDidNotComplete();
	/**
	 * Receives whatever the calling method built: a bare id, name or URL, or JSON text from the
	 * friend and user queries.
	 */
	public static native void nativeOnRRDataLoad(String result);
	public static native void nativeOnRRFailWithError(String message);
	
	/**
	 * Writes static fields, so building a second instance replaces the activity and SDK handle for
	 * all static calls.
	 */
	public RenrenAndroidGLSocialLib(Activity activity){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: RenrenAndroidGLSocialLib(Activity activity)");
		m_activity = activity;
		mRMCenter = RMConnectCenter.getInstance(m_activity);
	}
	
	// Call after the client info is set and before Login()
    public static void Init(){
            // The login listener reports success and cancel through the same two native callbacks
            // that onActivityResult uses for a share dialog. Native code cannot tell the two flows
            // apart from the callback alone.
            ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: Init()"); 
            mRMCenter.setClientInfo(s_apiKey, s_appSecret, s_appId);
            mRMCenter.initOAuthRequest(null, false, false);
            
    		mRMCenter.setLoginListener(new RMConnectCenter.LoginListener() {
    			
    			@Override
    			public void onLoginSuccess() {
    				ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: onLoginSuccess"); 
    				nativeOnRRDialogDidComplete();
    			}
    			
    			@Override
    			public void onLoginCanceled() {
    				ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: onLoginCanceled"); 
    				nativeOnRRDialogDidNotComplete();
    			}
    		});
            
            mRMCenter.initFromLauncher(m_activity);
            m_Thread = new RenrenAndroidGLSocialLibThread();
            m_Thread.start();
            
    }
    
    // Return true if player is logged in
	public static boolean IsLoggedIn(){
            ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: isLoggedIn()");
            // Answered directly through the return value. No native callback is invoked.
            return mRMCenter.hasLogin();
    }
	
	// This shows a popup with Renren login data
	public static void Login(){
        // login() runs on the thread behind RenrenAndroidGLSocialLibThread.m_handler, not on the
        // caller's thread. Its outcome arrives through the listener registered in Init.
        RenrenAndroidGLSocialLibThread.m_handler.post(new Runnable(){
			public void run() {
    			ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: Login()"); 
    			mRMCenter.login();
    		}
    	});
    }
	
	public static void Logout(){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: Logout()");
		mRMCenter.logout();
    }
	
	public static void GetUserId(){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetUserId()");
		// Zero counts as a valid id here, and only negative values are reported as errors. For
		// example, 12345 is sent as the text "12345".
		long uid = mRMCenter.getUserId();
		if(uid >= 0)
			nativeOnRRDataLoad(""+uid);
		else 
			nativeOnRRFailWithError("Renren error: user id is null");
    }
	
	public static void GetMyName(){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetMyName()");
		// The name is passed as plain text, not JSON-quoted, unlike the name fields in the JSON
		// results.
		String name = mRMCenter.getUsername();
		if(name != null)
			nativeOnRRDataLoad(name);
		else
			nativeOnRRFailWithError("Renren error: username is null");
    }
	
	public static void GetPicture(){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetPicture()");
	    // There are two separate failures with different messages: no user info at all, or user
	    // info without a head URL.
	    UserInfo user = mRMCenter.getUserInfo();
	    if(user == null)
	    	nativeOnRRFailWithError("Renren error: user is null");
	    else {
	    	String headUrl = user.getHeadUrl();
	    	if(headUrl != null)
	    		nativeOnRRDataLoad(headUrl);
	    	else
	    		nativeOnRRFailWithError("Renren error: HeadUrl is null");
	    }
    }
	
	public static void GetUserData(String uid){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetUserData uid = " + uid);
		// Long.parseLong runs before any request is sent, so text such as "abc" ends in
		// nativeOnRRFailWithError and the SDK is never contacted.
		try{
			 GetUserInfoRequest request = new GetUserInfoRequest();
			 request.setUid(Long.parseLong(uid));
			 mRMCenter.request(request, new ResponseListener<GetUserInfoResponse>() {
				public void onComplete(GetUserInfoResponse response) {
					if(response != null)
					{
						ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData response = " + response.toString());
						// The result is a one-element JSON array, unlike the friend methods, which
						// wrap entries in a "users" object. The head URL and gender are inserted
						// without escaping, while JSONObject.quote escapes the name and adds its
						// quotes. For uid 42 named Li with no URL or gender, the result is
						// [{"idstr":"42", "name":"Li"}].
						String responseString = "[{\"idstr\":\"";
						responseString += response.getUid();
						responseString += "\"";
						if(response.getHeadUrl() != null)
						{
							responseString += ", \"profile_image_url\":\"";
							responseString += response.getHeadUrl();
							responseString += "\"";
						}
						if(response.getGender() != null)
						{
							responseString += ", \"gender\":\"";
							responseString += response.getGender();
							responseString += "\"";
						}
						if(response.getUserName() != null)
						{
							responseString += ", \"name\":";
							responseString += JSONObject.quote(response.getUserName());
						}
						responseString += "}]";
						ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData responseString" + responseString);
						nativeOnRRDataLoad(responseString);
					}
					else
					{
						 nativeOnRRFailWithError("Renren error: response is null");
					}
				}

				public void onRRException(RRException e) {
					nativeOnRRFailWithError("Renren error: " + e.getMessage());
				}
			 });
		} catch(NumberFormatException e){
	        nativeOnRRFailWithError("Renren NumberFormatException: " + e.getMessage());
	    }
	}
	
	public static void SetApiKey(String apiKey){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: SetApiKey()" + apiKey);
		s_apiKey = apiKey;
    }
	
	public static void SetAppId(String appId){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: SetAppId()" + appId);
		s_appId = appId;
    }
	
	public static void SetAppSecret(String appSecret){
		// Unlike the other two setters, this one keeps the value out of the log line.
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: SetAppSecret()");
		s_appSecret = appSecret;
    }
	
	public static String getAccessToken(){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: getAccessToken()");
		// Returns the token synchronously, or null when no user info is available. No native
		// callback is used.
		UserInfo user = mRMCenter.getUserInfo();
		if(user != null)
			return user.getAccessToken();
		else 
			return null;
    }
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: onActivityResult() requestCode=" + requestCode + " resultCode=" + resultCode);
		// When shareLink has set this flag, the result code is mapped to the three native
		// callbacks and mRMCenter never sees the result. Otherwise the result goes to mRMCenter.
		// The flag is set back to false here, so only the share's own result is taken.
		if(s_bIsShareRequest)
		{ 
			s_bIsShareRequest = false;
	        // requestCode is not checked, so while the flag is set, the first activity result to
	        // arrive is treated as the share result.
	        switch (resultCode) {
	            case Activity.RESULT_OK:
	                nativeOnRRDialogDidComplete();
	                break;
	            case Activity.RESULT_CANCELED:
	                nativeOnRRDialogDidNotComplete();
	                break;
	            default:
	            	nativeOnRRFailWithError("Renren error, result_code: " + resultCode);
	            	break;
	        }
		} else 
			mRMCenter.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * When onlyIds is true, each entry carries only "idstr". Otherwise it also carries the tiny url as
	 * "profile_image_url" and the name, when they are not null.
	 */
	public static void GetFriendsInAppRequest(boolean onlyIds){
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsInAppsRequest");
		GetFriendsInAppRequest request = new GetFriendsInAppRequest();
		// Integer.valueOf throws on a null or non-numeric s_appId, and this method has no catch
		// around it.
		request.setAppId(Integer.valueOf(s_appId));
		// The long user id is narrowed to int, so it is carried over unchanged only when it lies
		// within int range.
		request.setUid((int)mRMCenter.getUserId());
		mRMCenter.request(request,
			new ResponseListener<GetFriendsInAppResponse>() {
		
					public void onComplete(GetFriendsInAppResponse response) {
						// A null response or a null or empty list still reports success with {"users":[]}
						// rather than calling nativeOnRRFailWithError.
						String responseString = "{\"users\":[";
						if(response != null)
						{
							FriendDetailInfo friends[] = response.getList(); 
							if (friends != null && friends.length > 0) {
								int count = friends.length;
								// With onlyIds true and friends 7 and 9, the result is
								// {"users":[{"idstr":"7"},{"idstr":"9"}]}.
								if(onlyIds){
									// The loop stops before the last element so that element can
									// be written without a trailing comma. With three friends, two
									// entries end in "}," and the third in "}".
									for (int i = 0; i < count - 1; i++) {
										responseString += "{\"idstr\":\"";
										responseString += friends[i].getId();
										responseString += "\"},";
									}
									responseString += "{\"idstr\":\"";
									responseString += friends[count-1].getId();
									responseString += "\"}";
								} else {
									// This branch separates entries with ", " rather than ",";
									// both are valid JSON. With one friend the loop body never
									// runs, and only the block after it writes the entry.
									for (int i = 0; i < count - 1; i++) {
										responseString += "{\"idstr\":\"";
										responseString += friends[i].getId();
										responseString += "\"";
										// The image URL is written unescaped, while the name goes
										// through JSONObject.quote, which escapes quotes and
										// backslashes and adds its own surrounding quotes.
										if(friends[i].getTinyUrl() != null){
											responseString += ", \"profile_image_url\":\"";
											responseString += friends[i].getTinyUrl();
											responseString += "\"";
										}
										if(friends[i].getName() != null){
											responseString += ", \"name\":";
											responseString += JSONObject.quote(friends[i].getName());
										}
										responseString += "}, ";
										ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData responseString=" + responseString);
									}
									responseString += "{\"idstr\":\"";
									responseString += friends[count-1].getId();
									responseString += "\"";
									if(friends[count-1].getTinyUrl() != null){
										responseString += ", \"profile_image_url\":\"";
										responseString += friends[count-1].getTinyUrl();
										responseString += "\"";
									}
									if(friends[count-1].getName() != null){
										responseString += ", \"name\":";
										responseString += JSONObject.quote(friends[count-1].getName());
									}
									responseString += "}";
									ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData responseString" + responseString);
								}
							}
						}
				    
						responseString += "]}";
				    
						nativeOnRRDataLoad(responseString);
					}
		
					public void onRRException(RRException e) {
						nativeOnRRFailWithError("Renren error: " + e.getMessage());
					}
				});
	}
	   
	/**
	 * Requests only page 1 at the SDK's default page size, so friends beyond that page are not
	 * included. Each entry carries only "idstr".
	 */
	public static void GetFriends(){
		GetFriendsRequest request = new GetFriendsRequest();
		request.setPage(1);
		
        ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriends");
		mRMCenter.request(request, new ResponseListener<GetFriendsResponse>() {

			public void onComplete(GetFriendsResponse response) {
				// A null response or a null or empty list is reported as {"users":[]} through
				// nativeOnRRDataLoad, not as an error.
				String responseString = "{\"users\":[";
				if(response != null)
				{
					GetFriendsResponse.FriendItem friends[] = response.getFriends(); 
					if (friends != null && friends.length > 0) {
						int count = friends.length;
						// Stops one short of the end so the last id closes without a comma.
						for (int i = 0; i < count - 1; i++) {
							responseString += "{\"idstr\":\"";
							responseString += friends[i].getUserId();
							responseString += "\"},";
						}
						responseString += "{\"idstr\":\"";
						responseString += friends[count-1].getUserId();
						responseString += "\"}";
					}
				}
				responseString += "]}";
				
				nativeOnRRDataLoad(responseString);
			}

			public void onRRException(RRException e) {
				nativeOnRRFailWithError("Renren error: " + e.getMessage());
			}
		});
	}
	
	/**
	 * page and pagesize go to the SDK unchanged. Each entry carries "idstr" and, when present,
	 * "profile_image_url", "gender" and "name", in that order.
	 */
	public static void GetFriendsData(int page, int pagesize)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData");
		GetFriendsRequest request = new GetFriendsRequest();
		request.setPage(page);
		request.setPageSize(pagesize);
		mRMCenter.request(request, new ResponseListener<GetFriendsResponse>() {

			public void onComplete(GetFriendsResponse response) {
				ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData response");
				String responseString = "{\"users\":[";
				if(response != null)
				{
					ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData response=" + response.toString());
					GetFriendsResponse.FriendItem friends[] = response.getFriends(); 
					
					if (friends != null && friends.length > 0) {
						ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData friends!=null");
						int count = friends.length;
						ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData count=" + count);
						// As in the other list builders, the last friend is written after the loop
						// so that the array closes without a trailing separator.
						for (int i = 0; i < count - 1; i++) {
							responseString += "{\"idstr\":\"";
							responseString += friends[i].getUserId();
							responseString += "\"";
							if(friends[i].getHeadUrl() != null){
								responseString += ", \"profile_image_url\":\"";
								responseString += friends[i].getHeadUrl();
								responseString += "\"";
							}
							if(friends[i].getGender() != null){
								responseString += ", \"gender\":\"";
								responseString += friends[i].getGender();
								responseString += "\"";
							}
							if(friends[i].getUserName() != null){
								responseString += ", \"name\":";
								responseString += JSONObject.quote(friends[i].getUserName());
							}
							responseString += "}, ";
							ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData responseString=" + responseString);
						}
						responseString += "{\"idstr\":\"";
						responseString += friends[count-1].getUserId();
						responseString += "\"";
						if(friends[count-1].getHeadUrl() != null){
							responseString += ", \"profile_image_url\":\"";
							responseString += friends[count-1].getHeadUrl();
							responseString += "\"";
						}
						if(friends[count-1].getGender() != null){
							responseString += ", \"gender\":\"";
							responseString += friends[count-1].getGender();
							responseString += "\"";
						}
						if(friends[count-1].getUserName() != null){
							responseString += ", \"name\":";
							responseString += JSONObject.quote(friends[count-1].getUserName());
						}
						responseString += "}";
						ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData responseString" + responseString);
					}
				}
				responseString += "]}";
				
				nativeOnRRDataLoad(responseString);
			}

			public void onRRException(RRException e) {
				ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: GetFriendsData error");
				// Uses toString rather than getMessage, so the text also includes the exception's
				// class name.
				nativeOnRRFailWithError("Renren error: " + e.toString());
			}
		});
	}
	
	/**
	 * Publishes through the SDK request API with no UI. s_bIsShareRequest is not set, so the
	 * outcome arrives through this listener and not through onActivityResult.
	 */
	public static void shareLinkWithoutDialog(String msg, String link, String linkTitle,
			String urlImage, String linkDesc) {
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: shareLink: msg=" + msg + " link=" + link + " title=" + linkTitle + " thumbUrl=" + urlImage + " descr=" + linkDesc);
		PublishLinkShareRequest request = new PublishLinkShareRequest(link,
				linkTitle);
		request.setThumbUrl(urlImage);
		request.setComment(msg);
		request.setDesc(linkDesc);

		mRMCenter.request(request,
				new ResponseListener<PublishLinkShareResponse>() {
					
					public void onComplete(PublishLinkShareResponse response) {
						if(response != null)
							nativeOnRRDataLoad("{\"result\":" + response.getResult() + "}");// Link shared successfully!
						else 
							nativeOnRRFailWithError("Renren error: result is null");
					}
					
					public void onRRException(RRException e) {
						nativeOnRRFailWithError("Renren error: " + e.getMessage());
					}
				});
	}
	
	/**
	 * Shows the SDK share screen. The outcome reaches native code through onActivityResult, not
	 * through a response listener.
	 */
	public static void shareLink(String msg, String link, String linkTitle,
			String linkUrlImage, String linkDesc) {
		ConsoleAndroidGLSocialLib.Log_Debug("RenrenAndroidGLSocialLib: shareLinkWithDialog: msg=" + msg + " link=" + link + " title=" + linkTitle + " thumbUrl=" + linkUrlImage + " descr=" + linkDesc);
		PublishLinkShareRequest request = new PublishLinkShareRequest(link,
				linkTitle);
		request.setThumbUrl(linkUrlImage);
		request.setComment(msg);
		request.setDesc(linkDesc);
		
		// The flag must be set before the share screen opens, so that onActivityResult sends its
		// result to the native callbacks instead of to mRMCenter.
		s_bIsShareRequest = true;

        ShareActivity.share(m_activity, request);
	}
}
