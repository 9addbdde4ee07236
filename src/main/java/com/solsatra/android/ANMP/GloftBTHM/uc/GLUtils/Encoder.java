package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import android.util.Base64;

/**
 * The blob form of server texts: UTF-8 text as URL-safe Base64 on one line, so a blob holds no '|'.
 */
public class Encoder
{
    public static String String2Blob(String text)
    {
        try
        {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        catch(java.io.UnsupportedEncodingException e)
        {
            return null;
        }
    }

    /**
     * The text of a blob; a text that isn't a blob is given back as it is.
     */
    public static String Blob2String(String blob)
    {
        try
        {
            return new String(Base64.decode(blob, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
        }
        catch(Exception e)
        {
            return blob;
        }
    }
}
