package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

/**
 * Shared helpers of the game: the context every part works in (the game's activity), the
 * billing session manager, free storage space and preference reads.
 */
public class SUtils
{
    private static Context context;
    private static LManager lManager;

    public static void init()
    {
        if(lManager == null)
            lManager = new LManager();
    }

    public static void setContext(Context newContext)
    {
        context = newContext;
    }

    public static Context getContext()
    {
        return context;
    }

    public static LManager getLManager()
    {
        if(lManager == null)
            lManager = new LManager();
        return lManager;
    }

    /**
     * Free space of the file system that holds path, in MB; 0 when the path can't be read.
     */
    public static float getFreeSpace(String path)
    {
        try
        {
            StatFs stat = new StatFs(path);
            return (float)((double)stat.getAvailableBlocksLong() * (double)stat.getBlockSizeLong() / (1024.0 * 1024.0));
        }
        catch(Exception e)
        {
            return 0.0F;
        }
    }

    /**
     * The string stored under key in the preferences file prefsName; def itself when there is none.
     */
    public static String getPreferenceString(String key, String def, String prefsName)
    {
        String value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
        if(value == null)
            return def;
        return value;
    }

    /**
     * The device's serial number, sent as the d= parameter of the billing requests.
     */
    public static String GetSerialKey()
    {
        return Build.SERIAL;
    }
}
