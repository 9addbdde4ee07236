/*
 * Creates and tracks server-side purchase orders over HTTP GET. GetOrderID fills the create-order
 * URL template, reads an order id from the reply, stores a pending record under "ZeroCheck" and
 * calls UCUtils.Pay. CheckOrderValid polls the query URL and reports success, failure or delay
 * through GLOFTHelper. When the reply code is "0" it moves the order to "FirstCheck" and starts
 * OrderRetryTask on a new thread. Records are pipe-joined strings kept encrypted in the
 * "CHECKINFO" preferences. The synchronized static methods share the class lock.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.SharedPreferences;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Encrypter;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModelActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling.GLOFTHelper;
import com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling.InAppBilling;
import com.solsatra.gl2jni.GL2JNIActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ChinaIAPHelper {
	public static int orderPending = 1;
	public static int retryCount = 0;
	public static int orderSaved = 0;
	/**
	 * checkValidAlong starts a new OrderRetryTask only while this is false.
	 */
	public static boolean checkRunning = false;
	/**
	 * Returns "" instead of throwing when encoding fails.
	 */
	public static String encodeString(String in) {
		String out="";
		try {
			out=  URLEncoder.encode(in, "UTF-8");
		} catch (Exception e) {
		}
		return out;
	}
	
	public static void checkValidAlong() {

    	if(!ChinaIAPHelper.checkRunning)
    	{
	   		Thread thread = new Thread(new OrderRetryTask());
	    	thread.start();
    	}
	}
	
	public static void GetOrderID() {
		String result="";
		// Each "name=%s" placeholder is replaced as literal text. A placeholder missing from the
		// template is left alone, and gliveId and ggi are sent empty.
		String url = InAppBilling.instance.getCreateOrderUrl().replace("imei=%s", "imei="+Device.getDeviceId());
		url = url.replace("gliveId=%s", "gliveId=");
		url =url.replace("ggi=%s", "ggi=");
		 
		String uid = UCUtils.loginId;
		url =url.replace("uid=%s", "uid="+uid );
		
		String playName = encodeString(GL2JNIActivity.sGetPlayerName());
		// The username is added to the end of the URL instead of filling a placeholder.
		url =url+ "&username="+playName ;
		
		// Spaces are stripped so the user agent fits in the query string unescaped.
		String ua = Device.getUserAgent().replaceAll(" ","");
		url =url.replace("ua=%s", "ua="+ua);
		
		// The signature is the MD5 of item id, sign key and secret joined by underscores.
		String sign = GLOFTHelper.GetItemId() +"_"+InAppBilling.instance.getSignKey() +"_" +"SIGN_SECRET_PLACEHOLDER";

		url =url.replace("sign=%s", "sign="+AModelActivity.md5(sign));	

		try {
			HttpClient httpClient = TrustAllSocketFactory.getNewHttpClient();
			HttpGet request = new HttpGet(url);
			
			request.addHeader("contentId", GLOFTHelper.GetItemId());
			request.addHeader("price", GLOFTHelper.GetItemPriceNoFmt());
			request.addHeader("x-up-uid", uid);
			request.addHeader("x-up-username", playName);

			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";

			while ((line = in.readLine()) != null) {
				sb.append(line + "\n");
			}
			in.close();
			result = sb.toString();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		// A reply holding SUCCESS is split on "|", and the second field, without CR and LF, is the
		// order id. Any other reply, including "" after a network exception, is recorded as a
		// failure.
		if (result.contains("SUCCESS")) {
			String sucLine = result;
			String[] params = sucLine.split("\\|");
			UCUtils.customInfo = params[1].replaceAll("\r|\n", "");
			SaveZeroOderId(UCUtils.customInfo);
			UCUtils.Pay();
			
		} else {
			GLOFTHelper.saveFail();
		}
	}
	
	/**
	 * Builds the status and query URLs, both signed with the MD5 of orderId_secret, and appends a
	 * five-field record: item id, query URL, "30", status URL and price.
	 */
	public static void SaveZeroOderId(String orderID) {
		String purchaseID = orderID;
		String orderIDUrl = InAppBilling.instance.getOrderStatusUrl().replace("purchase_id=%s",
				"purchase_id=" + purchaseID).replaceAll(" ","%20");

		String orderKey = purchaseID + "_" + "SIGN_SECRET_PLACEHOLDER";
		String orderKeyMd5 = AModelActivity.md5(orderKey);

		orderIDUrl = orderIDUrl.replace("sign=%s", "sign=" + orderKeyMd5);

		String orderQueryUrl = InAppBilling.instance.getQueryOrderUrl()
				.replace("purchase_id=%s", "purchase_id=" + purchaseID)
				.replace("sign=%s", "sign=" + orderKeyMd5).replaceAll(" ","%20");

		String oldString = ChinaIAPHelper
				.getSharedPreferenceString("ZeroCheck");
		String newString = ""; 
		// An empty store gets the record alone. Otherwise "|" joins it to the earlier ones, so
		// several orders form one flat sequence of five-field groups.
		if(oldString.equals(""))
			newString =	GLOFTHelper.GetItemId() + "|" + orderQueryUrl + "|" + "30" + "|" + orderIDUrl + "|" + GLOFTHelper.GetItemPriceNoFmt();
		else 
			newString =oldString + "|" +	GLOFTHelper.GetItemId() + "|" + orderQueryUrl + "|" + "30" + "|" + orderIDUrl + "|" + GLOFTHelper.GetItemPriceNoFmt();
		ChinaIAPHelper.setSharedPreferenceString("ZeroCheck",
				newString);
	}
	
	/**
	 * Records the failure, clears every pending "ZeroCheck" record, then reports status 2 for the
	 * order. SetOrderStatus blocks until the server answers SUCCESS.
	 */
	public static void SetZeroOrderCancle(String orderID)
	{
		GLOFTHelper.saveFail();
		ChinaIAPHelper.setSharedPreferenceString("ZeroCheck", "");
		
		String purchaseID = orderID;
		String orderIDUrl = InAppBilling.instance.getOrderStatusUrl().replace("purchase_id=%s",
				"purchase_id=" + purchaseID);

		String orderKey = purchaseID + "_" + "SIGN_SECRET_PLACEHOLDER";
		String orderKeyMd5 = AModelActivity.md5(orderKey);

		orderIDUrl = orderIDUrl.replace("sign=%s", "sign=" + orderKeyMd5).replaceAll(" ","%20");

		String newStatus = orderIDUrl.replace("status=%s", "status=2");
		SetOrderStatus(newStatus);
	}
	
	/**
	 * Stores the record under "FirstCheck" in the same five-field format as SaveZeroOderId and
	 * raises both flags to 1.
	 */
	public static synchronized void SaveOderId(String purchaseID, String orderQueryUrl, String orderIDUrl) {
		String oldString = ChinaIAPHelper
				.getSharedPreferenceString("FirstCheck");
		String newString = ""; 
		if(oldString.equals(""))
			newString =	GLOFTHelper.GetItemId() + "|" + orderQueryUrl + "|" + "30" + "|" + orderIDUrl + "|" + GLOFTHelper.GetItemPriceNoFmt();
		else 
			newString =oldString + "|" +	GLOFTHelper.GetItemId() + "|" + orderQueryUrl + "|" + "30" + "|" + orderIDUrl + "|" + GLOFTHelper.GetItemPriceNoFmt();
		ChinaIAPHelper.setSharedPreferenceString("FirstCheck",
				newString);
		orderPending = 1; 
		orderSaved = 1;
	}


	/**
	 * Makes a single query attempt. It returns false only when the code after the first "|" is
	 * "0". SUCCESS also reports status 1.
	 */
	public synchronized static Boolean CheckHistoryOrderValid(String purchaseID, String orderQueryUrl,String orderIDUrl, String itemID) {

		String result = "";
		String resultCode = "";
		// get order result
		try {
			HttpClient httpClient = TrustAllSocketFactory.getNewHttpClient();
			HttpGet request = new HttpGet(orderQueryUrl);

			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			BufferedReader in = new BufferedReader(new InputStreamReader(entity
					.getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line + "\n");
			}
			in.close();
			result = sb.toString();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// unknown,valid return true else return false
		if (result.contains("SUCCESS")) {
			GLOFTHelper.saveDelaySuccess(purchaseID,itemID);
			String newStatus = orderIDUrl.replace("status=%s", "status=1");
			SetOrderStatus(newStatus);
			return true;
		} else {
			// The reader adds "\n" after every line, so a reply of "FAIL|0" yields the field
			// "0\n", which is why both forms are compared.
			String[] returns = result.split("\\|"); 
			resultCode = returns[1];
			if (resultCode.equals("0") || resultCode.equals("0\n"))
				return false;
			else {
				GLOFTHelper.saveFail();
				return true;
			}
		}
	} 
	
	public synchronized static void CheckOrderValid(String purchaseID){

		String result = "";
		String resultCode = "";
		
		String orderIDUrl = InAppBilling.instance.getOrderStatusUrl().replace("purchase_id=%s", "purchase_id=" + purchaseID);
		orderIDUrl = orderIDUrl.replaceAll(" ","%20");
		
		String orderKey = purchaseID + "_" + "SIGN_SECRET_PLACEHOLDER";
		String orderKeyMd5 = AModelActivity.md5(orderKey);

		orderIDUrl = orderIDUrl.replace("sign=%s", "sign=" + orderKeyMd5);
		String orderQueryUrl = InAppBilling.instance.getQueryOrderUrl().replace("purchase_id=%s", "purchase_id=" + purchaseID)
				.replace("sign=%s", "sign=" + orderKeyMd5);
		orderQueryUrl = orderQueryUrl.replaceAll(" ","%20");
		// get order result
		for (int i = 0; i < 3; i++) {
			// The query is tried up to three times, with a 4 second sleep after every attempt that
			// has no final answer.
			try {
				HttpClient httpClient = TrustAllSocketFactory.getNewHttpClient();
				HttpGet request = new HttpGet(orderQueryUrl);
 
				HttpResponse response = httpClient.execute(request); 
				HttpEntity entity = response.getEntity();
				BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent())); 
				StringBuffer sb = new StringBuffer("");
				String line = "";
				while ((line = in.readLine()) != null) {
					sb.append(line + "\n");
				}
				in.close();
				result = sb.toString();
			}

			catch (Exception e) {
				e.printStackTrace();
			}
			// stop retrying once the server gives a final answer
			if (result.contains("SUCCESS") || result.contains("FAIL|1")) 
				break;
			else {
				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Every outcome clears "ZeroCheck". SUCCESS reports status 1. Code "0" saves the order to
		// "FirstCheck", marks it delayed and starts the background retry. Any other code marks a
		// failure.
		if (result.contains("SUCCESS")) {
			GLOFTHelper.saveSuccess();
			String newStatus = orderIDUrl.replace("status=%s", "status=1");
			SetOrderStatus(newStatus);
			ChinaIAPHelper.setSharedPreferenceString("ZeroCheck", "");
		} else {
			String[] returns = result.split("\\|");
			resultCode = returns[1];
			if (resultCode.equals("0") || resultCode.equals("0\n"))
			{
				ChinaIAPHelper.SaveOderId(purchaseID,orderQueryUrl,orderIDUrl);
				ChinaIAPHelper.setSharedPreferenceString("ZeroCheck", "");
				GLOFTHelper.saveDelay();
				ChinaIAPHelper.checkValidAlong();
			}
			else {
				GLOFTHelper.saveFail();  
				ChinaIAPHelper.setSharedPreferenceString("ZeroCheck", "");
			}
		}  
	} 
	
	/**
	 * Repeats the same request until the body contains SUCCESS, blocking the calling thread and
	 * holding the class lock, which all other synchronized methods here also need.
	 */
	synchronized public static void SetOrderStatus(String url) {

		HttpClient httpClient = TrustAllSocketFactory.getNewHttpClient();
		HttpGet request = new HttpGet(url);
		String result = "";
		do {
			try { 
				HttpResponse response = httpClient.execute(request);
				HttpEntity entity = response.getEntity();
				BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent()));
				StringBuffer sb = new StringBuffer("");
				String line = "";
				while ((line = in.readLine()) != null) {
					sb.append(line + "\n"); 
				}
				in.close();
				result = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (!result.contains("SUCCESS")); 
	}

	/**
	 * An empty or absent value returns "" without calling Encrypter.decrypt. Anything else is
	 * decrypted before it is returned.
	 */
	public static String getSharedPreferenceString(String key) {
		SharedPreferences pref = SUtils.getContext().getSharedPreferences("CHECKINFO", 0);
		String retString = "";
		if(!"".equals(pref.getString(key, ""))){
			String encryptstring = pref.getString(key, "");
			 retString = Encrypter.decrypt(encryptstring);
		}else {
			retString = "";
		}
		return retString;
	}

	/**
	 * Values are encrypted before storage, and commit writes them synchronously.
	 */
	public static void setSharedPreferenceString(String key, String value) {
		SharedPreferences pref = SUtils.getContext().getSharedPreferences("CHECKINFO", 0);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, Encrypter.crypt(value));
		edit.commit();
	}
	 
}
