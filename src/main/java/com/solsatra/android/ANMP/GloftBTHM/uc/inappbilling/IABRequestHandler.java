/*
 * Performs one HTTP or HTTPS request described by a Bundle and writes the outcome back into that
 * same Bundle. sendGet and sendPost store the URL, data, headers and method under the KEY_
 * constants and hand the Bundle to a RequestTask. performRequest opens the connection, adds
 * headers from a JSON string and sends the data as a query or body. It then replaces the Bundle's
 * contents with the status, response code, body and response headers. hashToHex and urlEncode are
 * string helpers that return an empty string when they fail.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class IABRequestHandler {
    /**
     * STATUS_ERROR means an exception was caught. STATUS_PENDING means a response code other than
     * 200 arrived. STATUS_OK means a 200 response whose body was read.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_OK = 1;
    public static final int STATUS_PENDING = 2;
    /**
     * Used only as the connect timeout; no read timeout is set.
     */
    public static final int TIMEOUT_MS = 5000;
    /**
     * These Bundle keys are shared by the request and its result. KEY_HEADERS carries request
     * headers going in and response headers coming out.
     */
    static final String KEY_BODY = "a4";
    static final String KEY_DATA = "a2";
    static final String KEY_HEADERS = "a7";
    static final String KEY_IS_POST = "a3";
    static final String KEY_RESPONSE_CODE = "a6";
    static final String KEY_STATUS = "a5";
    static final String KEY_URL = "a1";
    private static IABRequestHandler instance;

    private HttpURLConnection openConnection(URL url, boolean post) {
        HttpURLConnection connection = null;
        try {
            if (isHttps(url.toString())) {
                // Both branches call url.openConnection, and only the cast differs. If the cast or
                // any setup call throws, the catch leaves the connection null or partly
                // configured.
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // setFollowRedirects is static, so it sets the default for every HttpURLConnection in
            // the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
            } else {
                connection.setRequestMethod("GET");
            }
        } catch (Exception e) {
        }
        return connection;
    }

    private boolean isHttps(String url) {
        // Matches "https" anywhere in the string, not only in the scheme.
        if (url.indexOf("https") != -1) {
            return true;
        }
        return false;
    }

    Bundle performRequest(Bundle bag) {
        try {
            String url = bag.getString(KEY_URL);
            String data = bag.getString(KEY_DATA);
            String headers = bag.getString(KEY_HEADERS);
            boolean isPost = bag.getBoolean(KEY_IS_POST);
            // Missing data becomes "", so the length checks and concatenation below never see
            // null.
            if (data == null) {
                data = "";
            }
            String separator;
            if (url.contains("?")) {
                separator = "&";
            } else {
                separator = "?";
            }
            URL urlObj;
            JSONObject jsonHeaders;
            if (isPost || TextUtils.isEmpty(data)) {
                urlObj = new URL(url);
            } else {
                urlObj = new URL(url + separator + data);
            }
            HttpURLConnection connection = openConnection(urlObj, isPost);
            // Headers arrive as a JSON object string such as {"Accept":"text/plain"}, and keys
            // with empty values are skipped. A JSONException stops adding headers but the request
            // still goes ahead.
            if (!TextUtils.isEmpty(headers)) {
                try {
                    jsonHeaders = new JSONObject(headers);
                    Iterator it = jsonHeaders.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        String strValue = jsonHeaders.getString(key);
                        if (!TextUtils.isEmpty(strValue)) {
                            connection.setRequestProperty(key, strValue);
                        }
                    }
                } catch (JSONException e) {
                }
            }
            if (isPost && !TextUtils.isEmpty(data)) {
                // The declared length is data.length(), a character count, while the bytes come
                // from getBytes. For ASCII data such as "a=1&b=2" both are 7.
                connection.setFixedLengthStreamingMode(data.length());
                OutputStream os = connection.getOutputStream();
                os.write(data.getBytes(), 0, data.length());
                os.flush();
            }
            // getResponseCode sends the request and waits for the status, so all headers and the
            // body must be set before this point.
            int responseCode = connection.getResponseCode();
            // Clearing removes the input keys, so the returned Bundle holds only result fields.
            bag.clear();
            jsonHeaders = new JSONObject();
            Map<String, List<String>> responseMap = connection.getHeaderFields();
            if (responseMap != null) {
                for (Map.Entry<String, List<String>> entry : responseMap.entrySet()) {
                    try {
                        // The status-line entry has a null key and is skipped. A header with
                        // several values is joined with spaces, so two Set-Cookie values become
                        // one string.
                        if (entry.getKey() != null) {
                            Iterator<String> i = entry.getValue().iterator();
                            StringBuffer sb = new StringBuffer();
                            sb.append(i.next());
                            while (i.hasNext()) {
                                sb.append(" ").append(i.next());
                            }
                            jsonHeaders.put(entry.getKey().toString(), sb.toString());
                        }
                    } catch (JSONException e) {
                    }
                }
            }
            bag.putInt(KEY_RESPONSE_CODE, responseCode);
            // PENDING is the default and stays for any code other than 200, in which case no body
            // or headers are stored.
            bag.putInt(KEY_STATUS, STATUS_PENDING);
            if (responseCode == 200) {
                InputStream iStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(iStream));
                String responseData = "";
                // Lines are joined without their line breaks, so a body "a\nb" is stored as "ab".
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    responseData = responseData + line;
                }
                bag.putInt(KEY_STATUS, STATUS_OK);
                if (TextUtils.isEmpty(responseData)) {
                    responseData = "";
                }
                bag.putString(KEY_BODY, responseData);
                if (jsonHeaders != null) {
                    bag.putString(KEY_HEADERS, jsonHeaders.toString());
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null url or a null connection, discards partial results and
            // stores the exception message as the body.
            bag.clear();
            bag.putInt(KEY_STATUS, STATUS_ERROR);
            bag.putString(KEY_BODY, e.getMessage());
        }
        return bag;
    }

    static IABRequestHandler getInstance() {
        if (instance == null) {
            instance = new IABRequestHandler();
        }
        return instance;
    }

    public String hashToHex(String str) {
        StringBuffer sb = new StringBuffer();
        try {
            // digest algorithm name comes from the app's string table
            MessageDigest md = MessageDigest.getInstance(InAppBilling.getString(0, 144));
            md.reset();
            md.update(str.getBytes("UTF-8"));
            byte[] byteData = md.digest();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 256 forces three hex digits, and the first is then dropped. For example
                // 0x0A gives 266, which is "10a" and becomes "0a".
                sb.append(Integer.toString((byteData[i] & 255) + 256, 16).substring(1));
            }
        } catch (Exception e) {
        }
        // If the algorithm or the encoding is unavailable, the result is an empty string.
        return sb.toString();
    }

    public void sendGet(String url, String data, ResponseCallback callback) {
        sendGet(url, data, null, callback);
    }

    public void sendGet(String url, String data, String headers, ResponseCallback callback) {
        Bundle bag = new Bundle();
        bag.putString(KEY_URL, url);
        bag.putString(KEY_DATA, data);
        bag.putString(KEY_HEADERS, headers);
        bag.putBoolean(KEY_IS_POST, false);
        // execute gets a null context, so the final postResult inherited from IABAsyncTask posts
        // nothing for this task.
        new RequestTask(this, callback).execute(bag, null);
    }

    public String urlEncode(String str) {
        String result = "";
        try {
            // Encodes as form data, so a space becomes "+" and "&" becomes "%26". On failure an
            // empty string is returned.
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return result;
        }
    }

    public void sendPost(String url, String data, ResponseCallback callback) {
        sendPost(url, data, null, callback);
    }

    public void sendPost(String url, String data, String headers, ResponseCallback callback) {
        Bundle bag = new Bundle();
        bag.putString(KEY_URL, url);
        bag.putString(KEY_DATA, data);
        bag.putString(KEY_HEADERS, headers);
        // Only KEY_IS_POST differs from sendGet, and it moves the data from the query string into
        // the request body.
        bag.putBoolean(KEY_IS_POST, true);
        new RequestTask(this, callback).execute(bag, null);
    }
}
