/*
 * Fetches text from URLs in two ways. One is a plain HttpURLConnection stream decoded as UTF-8.
 * The other builds a fresh Apache HttpClient for each request, sends a GET or POST with optional
 * headers and reads the body, unzipping it when the server marks it gzip. getUrlResponse records
 * the status code in a static field and hands the response to readHttpResponse before the client's
 * connection manager is shut down. getStatusCode reports the code kept in that static field, which
 * all callers and threads share.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpManager {
    /**
     * Timeouts in milliseconds, used by both the URL connection path and the HttpClient path.
     */
    private static final int connect_timeout = 5000;
    private static final int read_timeout = 20000;
    /**
     * Starts at 200 and changes only when execute returns a response, so after an IOException it
     * still holds the previous request's code.
     */
    private static int statusCode = 200;

    public HttpManager() {
        super();
    }

    /**
     * Reads the whole stream into memory; any failure, including a connect or read timeout, yields
     * null, whereas getUrlResponse yields an empty string.
     */
    static String getHttpFileContent(String url) {
        try {
            byte[] data = Utils.readInputStream(HttpManager.getInputStream(url));
            return new String(data, "UTF-8");
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller owns the returned stream and must close it; connect failures and error responses
     * surface as IOException from connect or getInputStream.
     */
    public static InputStream getInputStream(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setConnectTimeout(connect_timeout);
        connection.setReadTimeout(read_timeout);
        connection.connect();
        return connection.getInputStream();
    }

    /**
     * The 10000 ms values are replaced by 5000 and 20000 on the same params object before the
     * client is built, so the class constants are the ones in effect; if any setup step throws, a
     * default client without these settings is returned.
     */
    private static HttpClient getNewHttpClient() {
        try {
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", socketFactory, 443));
            ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, registry);
            HttpConnectionParams.setConnectionTimeout(params, connect_timeout);
            HttpConnectionParams.setSoTimeout(params, read_timeout);
            return new DefaultHttpClient(connManager, params);
        }
        catch(Exception e) {
        }

        return new DefaultHttpClient();
    }

    public static int getStatusCode() {
        return HttpManager.statusCode;
    }

    public static String getUrlResponse(String url) {
        return HttpManager.getUrlResponse(url, false, null);
    }

    /**
     * A new client is built per call; the finally block shuts its connection manager down only
     * after readHttpResponse has consumed the body, because the return value is computed before
     * finally runs.
     */
    public static String getUrlResponse(String url, boolean post, HashMap headers) {
        HttpClient client = HttpManager.getNewHttpClient();
        try {
            HttpUriRequest request;
            if(post) {
                request = new HttpPost(url);
            }
            else {
                request = new HttpGet(url);
            }

            if(headers != null) {
                // Keys and values are cast to String, so a map holding other types throws
                // ClassCastException, which is not caught here.
                for(Map.Entry header : (Set<Map.Entry>)headers.entrySet()) {
                    request.addHeader((String)header.getKey(), (String)header.getValue());
                }
            }

            HttpResponse response = client.execute(request);
            HttpManager.statusCode = response.getStatusLine().getStatusCode();
            return HttpManager.readHttpResponse(response);
        }
        catch(IOException e) {
            e.printStackTrace();
            // This empty string cannot be told apart from an empty body, and statusCode is left
            // unchanged in this case.
            return "";
        }
        finally {
            client.getConnectionManager().shutdown();
        }
    }

    public static void main(String[] args) {
    }

    public static String postUrlResponse(String url) {
        return HttpManager.getUrlResponse(url, true, null);
    }

    /**
     * Returns an empty string if the body cannot be read; otherwise the content is read fully and
     * decoded as UTF-8.
     */
    private static String readHttpResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        String result = "";
        try {
            InputStream content = entity.getContent();
            Header encoding = response.getFirstHeader("Content-Encoding");
            // Decompress the body when the server sent it gzip-encoded
            InputStream input = encoding != null && encoding.getValue().toLowerCase().indexOf("gzip") > -1
                    ? new GZIPInputStream(content) : content;
            // The header check ignores case and matches "gzip" anywhere in the value, so "x-gzip"
            // also triggers decompression.
            byte[] data = Utils.readInputStream(input);
            result = new String(data, "UTF-8");
        }
        catch(IllegalStateException | IOException e) {
        }

        return result;
    }
}
