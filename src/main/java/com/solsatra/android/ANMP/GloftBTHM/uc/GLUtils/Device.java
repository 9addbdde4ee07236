package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.UUID;

/**
 * What the game tells its servers about the device: ids, firmware, user agent, network and SIM.
 * The ids are read once by init(); the network and SIM values are read when asked. An instance
 * adds the billing profile of one item.
 */
public class Device
{
    private static final String DEMO_CODE = "BTHM";
    private static final Random random = new Random();
    private static String deviceId;
    private static String androidId;
    private static String hdidfv;
    private static String userAgent;
    private final Profile profile;

    public Device(BillingData billingData)
    {
        profile = new Profile(billingData);
    }

    /**
     * Reads the device's ids from the game's context.
     */
    public static void init()
    {
        Context context = SUtils.getContext();
        try
        {
            deviceId = telephony().getDeviceId();
        }
        catch(SecurityException e)
        {
            // newer systems give the device id to privileged apps only
            deviceId = null;
        }
        if(deviceId == null)
            deviceId = "";
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(androidId == null)
            androidId = "";
        hdidfv = UUID.nameUUIDFromBytes((androidId + ":" + context.getPackageName()).getBytes()).toString();
        userAgent = System.getProperty("http.agent");
        if(userAgent == null)
            userAgent = "Dalvik (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
    }

    private static TelephonyManager telephony()
    {
        return (TelephonyManager)SUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The game's code on the servers.
     */
    public static String getDemoCode()
    {
        return DEMO_CODE;
    }

    /**
     * The device id (IMEI), "" when the system doesn't give it.
     */
    public static String getDeviceId()
    {
        return deviceId;
    }

    public static String getAndroidId()
    {
        return androidId;
    }

    /**
     * Id of this device for this game's vendor, made from the Android id and the package.
     */
    public static String getHDIDFV()
    {
        return hdidfv;
    }

    public static String getUserAgent()
    {
        return userAgent;
    }

    public static String getDeviceFirmware()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getNetworkCountryIso()
    {
        return telephony().getNetworkCountryIso();
    }

    public static String getNetworkOperator()
    {
        return telephony().getNetworkOperator();
    }

    public static String getNetworkOperatorName()
    {
        return telephony().getNetworkOperatorName();
    }

    /**
     * text encoded to go into a URL.
     */
    public static String ValidateStringforURL(String text)
    {
        if(text == null)
            return "";
        try
        {
            return URLEncoder.encode(text, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            return text;
        }
    }

    /**
     * A new code for one request, from 100000 to 999999.
     */
    public static int createUniqueCode()
    {
        return 100000 + random.nextInt(900000);
    }

    public Profile getProfile()
    {
        return profile;
    }

    public String getSimCountryIso()
    {
        return telephony().getSimCountryIso();
    }

    public String getSimOperator()
    {
        return telephony().getSimOperator();
    }

    public String getSimOperatorName()
    {
        return telephony().getSimOperatorName();
    }

    public boolean getNetworkRoaming()
    {
        return telephony().isNetworkRoaming();
    }

    public String getBuildDevice()
    {
        return Build.DEVICE;
    }

    public String getBuildModel()
    {
        return Build.MODEL;
    }

    public String getImei()
    {
        return getDeviceId();
    }

    public String getIMEI()
    {
        return getDeviceId();
    }

    public Carrier getCarrier()
    {
        return new Carrier(getSimOperatorName());
    }

    public String getCarrierName()
    {
        return getCarrier().getName();
    }
}
