package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import com.solsatra.android.ANMP.GloftBTHM.uc.Utils;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModel;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request at a time to the billing servers, sent on its own thread. XPlayer polls
 * isInProgress() and then reads response; a model set with setModel is started when the reply is in.
 */
public class HTTP
{
    private static final int TIMEOUT_MS = 60000;
    public static String presetValue;
    /**
     * Body of the last reply; null when the request failed or the server didn't answer 200.
     */
    public volatile String response;
    public volatile boolean cancelled;
    private volatile boolean inProgress;
    private volatile HttpURLConnection connection;
    private AModel model;
    private int requestCount;

    public HTTP()
    {
    }

    public void setModel(AModel newModel)
    {
        model = newModel;
    }

    public boolean isInProgress()
    {
        return inProgress;
    }

    /**
     * Posts data (a form string) to url on a new thread.
     */
    public void sendRequest(String url, String data)
    {
        final int request;
        synchronized(this)
        {
            request = ++requestCount;
            response = null;
            cancelled = false;
            inProgress = true;
        }
        final String requestUrl = url;
        final String requestData = data;
        new Thread(new Runnable() {

            public void run()
            {
                String body = post(requestUrl, requestData);
                synchronized(HTTP.this)
                {
                    // a cancelled or newer request owns the state now
                    if(request != requestCount || cancelled)
                        return;
                    response = body;
                    inProgress = false;
                }
                if(model != null)
                    model.start();
            }

        }).start();
    }

    private String post(String url, String data)
    {
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection)(new URL(url)).openConnection();
            connection = conn;
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write((data != null ? data : "").getBytes("UTF-8"));
            out.close();
            if(conn.getResponseCode() != 200)
                return null;
            String text = new String(Utils.readInputStream(conn.getInputStream()), "UTF-8").trim();
            if(text.length() == 0)
                // the literal, which XPlayer tests with ==
                return "";
            return text;
        }
        catch(Exception e)
        {
            return null;
        }
        finally
        {
            if(conn != null)
                conn.disconnect();
        }
    }

    /**
     * Drops the request in progress: its reply, if one comes, is not kept.
     */
    public synchronized void cancel()
    {
        if(inProgress)
        {
            cancelled = true;
            inProgress = false;
        }
    }

    /**
     * Drops the request in progress and closes its connection.
     */
    public void abort()
    {
        cancel();
        HttpURLConnection conn = connection;
        if(conn != null)
            conn.disconnect();
    }
}
