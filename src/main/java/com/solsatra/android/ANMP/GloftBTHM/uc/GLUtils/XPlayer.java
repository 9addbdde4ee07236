/*
 * Sends billing, account, notification and carrier requests over one shared HTTP object and reads
 * the '|'-separated replies. Each send method cancels any request in flight, sets lastErrorCode to
 * -100 (pending), stamps requestStartTime and posts a body. The caller then polls a check method,
 * which returns false while the request runs, cancels and stores -2 once its time limit passes,
 * and otherwise turns http.response into lastErrorCode (0 for success, 40 for a generic failure,
 * or a number from the server), sometimes also filling errorCodeString, umpMo1/umpMo2 or
 * updateInfo. The connection, device, credentials and last result are static, so every instance
 * shares them and only one request is outstanding at a time. Many checkers first decode a reply
 * that has no '|' with Encoder.Blob2String, compare the Encrypter.crypt form of field 0 with fixed
 * constants, and check a validation field with the LManager's isValidCode.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModel;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingConfig;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.UserInfo;
import com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling.GLOFTHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements Config and BillingConfig, which must supply PRESET_VALUE since the class does not
 * declare it; each instance holds only per-request data (info, requestType, requestUrl,
 * updateInfo), and the connection, device and results live in static fields.
 */
public final class XPlayer
    implements Config, BillingConfig
{

    public static final boolean DEBUG_ENABLED = true;
    /**
     * No check method reads these two constants; each compares elapsed time with a literal: 60000
     * ms for most, 15000 ms in checkVersionUpdate, 10000 ms in checkErrorPresence and 8000 ms in
     * the short, result, wifi, roaming and device checks. Editing these constants alone therefore
     * changes no time limit here.
     */
    public static final int LONG_TIMEOUT_MS = 60000;
    public static final int SHORT_TIMEOUT_MS = 15000;
    public static final boolean USE_TEST_SERVER = false;
    public static final boolean USE_LOCAL_SERVER = false;
    public static final String ENCRYPTED_KEY_A = "eBFyC3+q+/A2AYUKclS/w1D1ENkvNoVcrGXq7CvZ1Oo=";
    public static final String ENCRYPTED_KEY_B = "TzmUL0kURnAGxKcCxRCfrVD1ENkvNoVcrGXq7CvZ1Oo=";
    /**
     * These match the literals the methods write into lastErrorCode: -100 while a request is
     * pending, -2 when a check method gives up on time, and 40 (ERROR_GENERIC) for an empty,
     * unrecognised or unvalidated reply, with RESULT_OK's 0 for success; the methods use the
     * literals, not these names.
     */
    public static final int ERROR_PENDING = -100;
    public static final int ERROR_TIMEOUT = -2;
    public static final int ERROR_UNKNOWN = -1;
    public static final int RESULT_OK = 0;
    public static final int RESULT_ALT = 1;
    /**
     * No method in this class reads these codes. Several share a value (CODE_1_A, CODE_1_B,
     * CODE_1_C, CODE_1_D and CODE_1_E are all 1), so a lastErrorCode value cannot tell them apart.
     */
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int ERROR_GENERIC = 40;
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10005 = 10005;
    public static final int CODE_100006 = 100006;
    public static final int CODE_100008 = 100008;
    public static final int CODE_100009 = 100009;
    public static final int CODE_100011 = 100011;
    public static final int CODE_100012 = 100012;
    public static final int CODE_100020 = 100020;
    public static final int CODE_900001 = 900001;
    public static final int CODE_900002 = 900002;
    public static final int CODE_900003 = 900003;
    public static final int CODE_900004 = 900004;
    public static final int CODE_900005 = 900005;
    public static final int CODE_900021 = 900021;
    public static final int CODE_900022 = 900022;
    public static final int CODE_900023 = 900023;
    public static final int CODE_900024 = 900024;
    public static final int CODE_900025 = 900025;
    public static final int CODE_900026 = 900026;
    public static final int CODE_900030 = 900030;
    public static final int CODE_900157 = 900157;
    public static final int CODE_1_A = 1;
    public static final int CODE_2_A = 2;
    public static final int CODE_1_B = 1;
    public static final int CODE_10003_B = 10003;
    public static final int CODE_10010 = 10010;
    public static final int CODE_1_C = 1;
    public static final int CODE_4 = 4;
    public static final int CODE_10009 = 10009;
    public static final int CODE_40010 = 40010;
    public static final int CODE_40030 = 40030;
    public static final int CODE_40040 = 40040;
    public static final int CODE_40041 = 40041;
    public static final int CODE_42020 = 42020;
    public static final int CODE_63490 = 63490;
    public static final int CODE_99999 = 99999;
    public static final int CODE_1_D = 1;
    public static final int CODE_2_B = 2;
    public static final int CODE_0_A = 0;
    public static final int CODE_0_B = 0;
    public static final int CODE_1_E = 1;
    public static final int CODE_2_C = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4_B = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_100001 = 100001;
    public static final int CODE_100002 = 100002;
    public static final int CODE_100003 = 100003;
    public static final int CODE_100004 = 100004;
    public static final int CODE_100005 = 100005;
    public static final int CODE_100006_B = 100006;
    public static final int CODE_200005 = 200005;
    public static final int CODE_200006 = 200006;
    public static final int CODE_100004_B = 100004;

    private static final String ENCRYPTED_KEY_C = "3JHvql5Lf+PtFSCKPZM28s1Z+25b0rLO39DqQFrYGtZQ9RDZLzaFXKxl6uwr2dTq";
    private static final String ENCRYPTED_KEY_D = "TRkoKdbYEkMNHnxr3n5YFFD1ENkvNoVcrGXq7CvZ1Oo=";
    private static final byte STATE_NONE = 0;
    private static final byte STATE_HTTP = 1;
    private static final byte STATE_SMS = 2;
    private static final byte MODE_A = 1;
    private static final byte MODE_B = 1;
    private static final byte MODE_C = 2;
    private static final byte MODE_D = 3;
    /**
     * Shared result of the last request: -100 pending, -2 timed out, 0 success, 40 generic
     * failure, or a number taken from the reply; buildErrorUrl embeds its current value.
     */
    private static int lastErrorCode;
    /**
     * Set by several check methods to field 1 of the reply, to the whole reply, or to one of the
     * fixed constants; getLastErrorCodeString substitutes "ERROR" while it is null.
     */
    public static String errorCodeString;
    /**
     * ggiId, gliveId and userSecret are set through setGGIUID or setUserCreds and go into
     * sendSignedPurchase's signature and query; checkAndClearCreds and checkRequestResult set them
     * back to null.
     */
    public static String ggiId;
    public static String userSecret;
    /**
     * umpMo1 and umpMo2 are filled from fields 2 and 3 of a successful checkUmpStatus reply; their
     * getters return "ERROR" while they are null.
     */
    public static String umpMo1;
    public static String umpMo2;
    /**
     * Holds the last md5 signature built by sendUmpRequest or sendSignedPurchase; each of them
     * overwrites it before building its query.
     */
    private static String requestSignature;
    public static long lastTimestamp;
    /**
     * initialize sets this to null and the constructor then turns that null into the empty string.
     */
    public static String lastMessage;
    public static final int CODE_5_B = 5;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_999999 = 999999;
    /**
     * One connection for every instance; each constructor replaces it, so an older XPlayer then
     * works through the newest HTTP object.
     */
    protected static HTTP http;
    /**
     * Time the current request was posted; check methods measure their limit from it, and
     * cancelRequest and abortRequest reset it to 0.
     */
    public static long requestStartTime;
    /**
     * The E and F strings reappear as literals in the check methods: a first field whose
     * Encrypter.crypt form equals F takes the branch that reads field 1 as a server code, and one
     * equal to E takes the success branch.
     */
    private static final String ENCRYPTED_KEY_E = "T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo=";
    private static final String ENCRYPTED_KEY_F = "RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo=";
    private static final String ENCRYPTED_KEY_G = "X/UdzsidlhgyU1XvCAmFlFD1ENkvNoVcrGXq7CvZ1Oo=";
    private static final String ENCRYPTED_KEY_H = "wX4NLAtn5Jp0o/qCUQHvXVD1ENkvNoVcrGXq7CvZ1Oo=";
    private static final String ENCRYPTED_KEY_I = "vmumwPhxuzoLGRoR4dvl9FD1ENkvNoVcrGXq7CvZ1Oo=";
    /**
     * Static and set by the constructor, so getCarrier, buildBaseQuery and every send method need
     * an XPlayer to have been constructed first.
     */
    static Device device;
    public static String gliveId;
    /**
     * setPurchaseID sets purchaseId; the static initializer starts it as the empty string rather
     * than null.
     */
    public static String purchaseId;
    /**
     * The methods below repeat these three addresses as string literals instead of reading these
     * fields, so editing a field does not change where requests go.
     */
    public final String notificationUrl = "https://secure.vendor.example/tryandbuy/notifications/";
    public final String adsUrl = "http://ingameads.vendor.example/redir/hdloading.php";
    public final String carrierUrl = "https://secure.vendor.example/android/3g_carrier.php";
    /**
     * Cleared by sendRawRequest and at the start of every checkVersionUpdate poll; it holds text
     * only after a poll that saw a usable reply.
     */
    public String updateInfo;
    /**
     * Account and card data for buildRequestBody; types 3 to 8 read it, so setInfo must come
     * before sendBillRequest with those types.
     */
    UserInfo info;
    /**
     * Starts at -1; startBilling and sendBillRequest set it, and checkBillResult reads it to pick
     * the validation field and the login result.
     */
    private int requestType;
    /**
     * Address of the last request most send methods posted; sendCheckEmail, sendRawRequest and
     * sendProfileQuery leave it as it was.
     */
    private String requestUrl;

    /**
     * Order matters: device is stored before anything reads it, and initialize runs before the
     * shared HTTP object is replaced. Because initialize has just set lastMessage to null, the
     * final branch leaves it as the empty string.
     */
    public XPlayer(Device newDevice)
    {
        info = null;
        requestType = -1;
        device = newDevice;
        initialize();
        http = new HTTP();
        if(lastMessage == null)
            lastMessage = "";
        else
            lastMessage = lastMessage.trim();
    }

    /**
     * The one-argument constructor creates the HTTP object, so setModel can only run after
     * this(...) returns.
     */
    public XPlayer(Device newDevice, AModel model)
    {
        this(newDevice);
        http.setModel(model);
    }

    // Returns the index-th '|'-separated field of the response, or null if there is none.
    private String getSegment(String response, int index)
    {
        // Stays null when index runs past the last field; the early return inside the loop hands
        // back this null.
        String segment = null;
        int start = 0;
        // The search begins at position 1, so a '|' at position 0 is not a separator: for "|X",
        // field 0 is the whole "|X".
        int end = response.indexOf('|', 1);
        int remaining = index;
        // Each pass moves start to the separator in front of the next field and end to the one
        // after it. Trace "A|B|C" with index 2: start 0, end 1, then start 1, end 3, then start 3,
        // end -1.
        while(remaining > 0)
        {
            if(start == -1)
                return segment;
            int next = response.indexOf('|', end + 1);
            remaining--;
            start = end;
            end = next;
        }
        // start is -1 here when index is one past the last field (index 3 in "A|B|C" ends with
        // start -1), so null is returned.
        if(start != -1)
        {
            // The last field has no closing separator and runs to the end of the string; in the
            // index 2 trace end becomes 5.
            if(end == -1)
                end = response.length();
            // For index above 0, start points at the separator itself, so it is stepped over;
            // field 0 begins at position 0 with nothing to skip. In the trace start goes from 3 to
            // 4, giving "C".
            if(index > 0)
                start++;
            // Two adjacent separators give an empty string rather than null: "A||C" with index 1
            // gives "".
            if(start == end)
            {
                segment = "";
            } else
            if(start <= end)
            {
                // Copies characters start to end-1; if the bounds were out of range, the catch
                // leaves segment null.
                try
                {
                    char chars[] = new char[end - start];
                    response.getChars(start, end, chars, 0);
                    segment = new String(chars);
                }
                catch(IndexOutOfBoundsException e) { }
            }
        }
        return segment;
    }

    /**
     * Adds the success action for the channel type to buildBaseQuery: 0 HTTP, 1 PSMS, 2 to 4 all
     * card; any other type returns the base query with no action parameter.
     */
    private String buildSuccessUrl(int type)
    {
        String query = buildBaseQuery();
        switch(type)
        {
        case 0: // '\0'
            query = query + "&action=HTTPBillingSuccess";
            break;
        case 1: // '\001'
            query = query + "&action=PSMSBillingSuccess";
            break;

        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
            query = query + "&action=CCBillingSuccess";
            break;
        }
        return query;
    }

    /**
     * Mirrors buildSuccessUrl for failures; types 0 and 2 to 4 put '|' and the current
     * lastErrorCode inside the action value, so code 40 with type 3 gives
     * "&action=CCBillingError|40", while type 1 sends no code.
     */
    private String buildErrorUrl(int type)
    {
        String query = buildBaseQuery();
        switch(type)
        {
        case 0: // '\0'
            query = query + "&action=HTTPBillingError|" + lastErrorCode;
            break;
        case 1: // '\001'
            query = query + "&action=PSMSBillingError";
            break;

        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
            query = query + "&action=CCBillingError|" + lastErrorCode;
            break;
        }
        return query;
    }

    /**
     * Maps a request type to a '|'-separated body whose first token names the server command: 1
     * ppdwap, 3 login, 4 userbill, 5 newuserbill, 6 singlebill, 7 forgotpw, 8 addcardbill, 9
     * mrcsub. Types 0, 2 and any other value give an empty body. Every body ends with the
     * LManager's validation code.
     */
    private String buildRequestBody(int type)
    {
        String body = "";
        // The item id is fetched for every type but used only by bodies 4, 5, 6 and 8; types 1 and
        // 9 put the demo code in that place instead.
        String itemId = GLOFTHelper.GetItemId();
        switch(type)
        {
        // Order after the product code and price: login, card number, expiry, CVV, validation
        // code; singlebill carries no password, unlike newuserbill and addcardbill.
        case 6: // '\006'
            body = (new StringBuilder()).append("b=singlebill|").append(itemId).append("|").append(device.getProfile().getProductCode()).append("|").append(device.getProfile().getPrice()).append("|").append(info.getLogin()).append("|").append(info.getCardNumber()).append("|").append(info.getCardExpiry()).append("|").append(info.getCardCvv()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
            break;
        // checkBillResult expects the validation code of this reply in field 1 rather than field
        // 2.
        case 7: // '\007'
            body = (new StringBuilder()).append("b=forgotpw|").append(info.getLogin()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
            break;
        case 5: // '\005'
            body = (new StringBuilder()).append("b=newuserbill|").append(itemId).append("|").append(device.getProfile().getProductCode()).append("|").append(device.getProfile().getPrice()).append("|").append(info.getLogin()).append("|").append(info.getPassword()).append("|").append(info.getCardNumber()).append("|").append(info.getCardExpiry()).append("|").append(info.getCardCvv()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
            break;
        case 8: // '\b'
            body = (new StringBuilder()).append("b=addcardbill|").append(itemId).append("|").append(device.getProfile().getProductCode()).append("|").append(device.getProfile().getPrice()).append("|").append(info.getLogin()).append("|").append(info.getPassword()).append("|").append(info.getCardNumber()).append("|").append(info.getCardExpiry()).append("|").append(info.getCardCvv()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
            break;
        // For this type, checkBillResult takes field 1 of a validated reply as lastErrorCode
        // instead of storing 0.
        case 3: // '\003'
            body = (new StringBuilder()).append("b=login|").append(info.getLogin()).append("|").append(info.getPassword()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
            break;
        case 4: // '\004'
            body = (new StringBuilder()).append("b=userbill|").append(itemId).append("|").append(device.getProfile().getProductCode()).append("|").append(device.getProfile().getPrice()).append("|").append(info.getLogin()).append("|").append(info.getPassword()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
            break;
        case 9: // '\t'
            body = (new StringBuilder()).append("b=mrcsub|").append(Device.getDemoCode()).append("|").append(device.getProfile().getPrice()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
            break;
        case 1: // '\001'
            body = (new StringBuilder()).append("b=ppdwap|").append(Device.getDemoCode()).append("|").append(device.getProfile().getPrice()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
            break;
        }
        return body;
    }

    /**
     * Reads the static device, so it throws NullPointerException if no XPlayer has been
     * constructed yet.
     */
    public static Carrier getCarrier()
    {
        return device.getCarrier();
    }

    public static Device getDevice()
    {
        return device;
    }

    public static int getLastErrorCode()
    {
        return lastErrorCode;
    }

    public static String getLastErrorCodeString()
    {
        if(errorCodeString != null)
            return errorCodeString;
        else
            return "ERROR";
    }

    /**
     * Always returns the empty string; getLastErrorMessageId is the lookup keyed by the code.
     */
    public static String getLastErrorMessage()
    {
        return "";
    }

    /**
     * Linear search of errors for an entry whose code equals lastErrorCode, returning the first
     * match. errors starts as an empty array, so unless something assigns a new one every call
     * falls through to the fixed fallback value.
     */
    public static int getLastErrorMessageId()
    {
        for(int i = 0; i < errors.length; i++)
            if(lastErrorCode == errors[i].getCode())
                return errors[i].getMessageId();

        return 0x7f050281;
    }

    public static String getUMPMO1()
    {
        if(umpMo1 != null)
            return umpMo1;
        else
            return "ERROR";
    }

    public static String getUMPMO2()
    {
        if(umpMo2 != null)
            return umpMo2;
        else
            return "ERROR";
    }

    public static HTTP getWHTTP()
    {
        return http;
    }

    /**
     * Keys HmacSHA1 with the platform-default bytes of key and returns the 20-byte MAC as 40
     * lowercase hex digits; any exception, including one from a null argument, yields the empty
     * string instead.
     */
    public static final String hmacSha1(String key, String data)
    {
        String result = "";
        try
        {
            byte keyBytes[] = key.getBytes();
            SecretKeySpec secretkeyspec = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretkeyspec);
            byte digest[] = mac.doFinal(data.getBytes());
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < digest.length; i++)
            {
                String hex;
                // Integer.toHexString drops leading zeros, so byte 0x0a prints as "a" and is
                // padded to "0a"; the 0xff mask makes a negative byte such as -1 print as "ff"
                // rather than "ffffffff".
                for(hex = Integer.toHexString(digest[i] & 0xff); hex.length() < 2; hex = (new StringBuilder()).append("0").append(hex).toString());
                stringbuffer.append(hex);
            }

            result = stringbuffer.toString();
        }
        catch(Exception e) { }
        return result;
    }

    private String encodeBlob(String text)
    {
        return Encoder.String2Blob(text);
    }

    /**
     * Removes every '.' and ',', so "1.234,56" becomes "123456"; each kept character creates a new
     * concatenated string.
     */
    private String stripDotsAndCommas(String text)
    {
        char chars[] = text.toCharArray();
        String result = "";
        for(int i = 0; i < chars.length; i++)
            if(chars[i] != '.' && chars[i] != ',')
                result = (new StringBuilder()).append(result).append(chars[i]).toString();

        return result;
    }

    /**
     * Hashes the platform-default bytes of text and returns 32 lowercase hex digits, padded as in
     * hmacSha1. Only NoSuchAlgorithmException is caught, so a null text throws.
     */
    public static final String md5(String text)
    {
        String result = "";
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(text.getBytes());
            byte digest[] = messagedigest.digest();
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < digest.length; i++)
            {
                String hex;
                for(hex = Integer.toHexString(digest[i] & 0xff); hex.length() < 2; hex = (new StringBuilder()).append("0").append(hex).toString());
                stringbuffer.append(hex);
            }

            result = stringbuffer.toString();
        }
        catch(NoSuchAlgorithmException e) { }
        return result;
    }

    /**
     * Leaves userSecret untouched, unlike the three-argument form.
     */
    public static void setGGIUID(String ggi, String liveId)
    {
        gliveId = liveId;
        ggiId = ggi;
    }

    public static void setGGIUID(String ggi, String liveId, String secret)
    {
        gliveId = liveId;
        ggiId = ggi;
        userSecret = secret;
    }

    public static void setLastErrorMessage(int code)
    {
        lastErrorCode = code;
    }

    public static void setPurchaseID(String id)
    {
        purchaseId = id;
    }

    /**
     * ggiId becomes a fixed literal rather than a caller value, so a later sendSignedPurchase
     * signs and sends that literal.
     */
    public static void setUserCreds(String liveId, String secret)
    {
        gliveId = liveId;
        ggiId = "YOUR_GGI_ID";
        userSecret = secret;
    }

    /**
     * Shared query prefix for the notification, ads and carrier requests: protocol version, demo
     * code, network and SIM operator data, roaming flag, build device and model, and the serial
     * key as d. Values go in as returned, without the ValidateStringforURL step startBilling
     * applies.
     */
    private String buildBaseQuery()
    {
        return (new StringBuilder()).append("version=2&game=").append(Device.getDemoCode()).append("&network_country_ISO=").append(Device.getNetworkCountryIso()).append("&network_operator=").append(Device.getNetworkOperator()).append("&network_operator_name=").append(Device.getNetworkOperatorName()).append("&sim_country_iso=").append(device.getSimCountryIso()).append("&sim_operator=").append(device.getSimOperator()).append("&sim_operator_name=").append(device.getSimOperatorName()).append("&is_network_roaming=").append(device.getNetworkRoaming()).append("&android_build_device=").append(device.getBuildDevice()).append("&android_build_model=").append(device.getBuildModel()).append("&d=").append(SUtils.GetSerialKey()).toString();
    }

    public UserInfo getInfo()
    {
        return info;
    }

    public String getKeyForIndex(int index)
    {
        switch(index)
        {
        case 0: // '\0'
            return "X/UdzsidlhgyU1XvCAmFlFD1ENkvNoVcrGXq7CvZ1Oo=";

        case 1: // '\001'
            return "3JHvql5Lf+PtFSCKPZM28s1Z+25b0rLO39DqQFrYGtZQ9RDZLzaFXKxl6uwr2dTq";

        case 2: // '\002'
            return "vmumwPhxuzoLGRoR4dvl9FD1ENkvNoVcrGXq7CvZ1Oo=";

        case 3: // '\003'
            return "wX4NLAtn5Jp0o/qCUQHvXVD1ENkvNoVcrGXq7CvZ1Oo=";
        }
        return "INVALID_VALUE";
    }

    /**
     * Generic billing call: the body is "b=" plus command, then content code, price, money,
     * validation code and data, each text value passed through Device.ValidateStringforURL.
     * requestType is recorded for checkBillResult.
     */
    public void startBilling(int type, String command, String data)
    {
        requestType = type;
        // The HTTP object is shared, so any request still running is dropped before this one
        // starts.
        http.cancel();
        // A new unique code is set before the validation code is read a few lines below.
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        String contentCode = Device.ValidateStringforURL(device.getProfile().getContentCode());
        String price = Device.ValidateStringforURL(device.getProfile().getPrice());
        String money = Device.ValidateStringforURL(device.getProfile().getMoney());
        int validationCode = SUtils.getLManager().getValidationCode();
        String validatedData = Device.ValidateStringforURL(data);
        // data is overwritten with the whole body; the caller's string survives only as the last
        // field.
        data = (new StringBuilder()).append("b=").append(command).append("|").append(contentCode).append("|").append(price).append("|").append(money).append("|").append(validationCode).append("|").append(validatedData).toString();
        requestUrl = device.getProfile().getBillingUrl();
        // -100 marks the request pending until a check method replaces it, and requestStartTime is
        // the base for that method's time limit.
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, data);
    }

    public void setInfo(UserInfo userInfo)
    {
        info = userInfo;
    }

    /**
     * Builds the same userbill body as buildRequestBody type 4 but takes login and password from
     * the LManager instead of info, so setInfo is not needed; the content argument is replaced,
     * and requestType keeps its old value.
     */
    public void sendUserBill(String content)
    {
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        requestUrl = device.getProfile().getBillingUrl();
        content = (new StringBuilder()).append("b=userbill|").append(GLOFTHelper.GetItemId()).append("|").append(device.getProfile().getProductCode()).append("|").append(device.getProfile().getPrice()).append("|").append(SUtils.getLManager().getUsername()).append("|").append(SUtils.getLManager().getPassword()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, content);
    }

    /**
     * Signs with md5 over transactionId, IMEI, Unix seconds and a fixed salt joined by '_', then
     * sends the transaction id, seconds, IMEI and that signature as form fields. For id T1, IMEI
     * 123 and second 1000 the hashed text starts "T1_123_1000_".
     */
    public void sendUmpRequest(String content, String transactionId)
    {
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        requestUrl = device.getProfile().getUmpCheckUrl();
        requestSignature = md5((new StringBuilder()).append(transactionId).append("_").append(device.getImei()).append("_").append(System.currentTimeMillis() / 1000L).append("_").append("YOUR_SIGNING_SALT").toString());
        content = (new StringBuilder()).append("transactionid=").append(transactionId).append("&timestamp=").append(System.currentTimeMillis() / 1000L).append("&imei=").append(device.getImei()).append("&sign=").append(requestSignature).toString();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, content);
    }

    /**
     * Copies PRESET_VALUE into HTTP's static presetValue before the constructor creates the HTTP
     * object, and clears lastMessage. The trim step acts only when requestUrl already holds text,
     * which it does not on a newly built instance.
     */
    void initialize()
    {
        HTTP.presetValue = PRESET_VALUE;
        lastMessage = null;
        if(requestUrl != null && requestUrl.length() != 0)
        {
            if(HTTP.presetValue != null);
            requestUrl = requestUrl.trim();
        }
    }

    /**
     * Posts buildRequestBody(type) to the profile's billing address and records type so
     * checkBillResult can choose the validation field; the body is built after the unique code is
     * refreshed.
     */
    public void sendBillRequest(int type)
    {
        requestType = type;
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        String body = buildRequestBody(type);
        requestUrl = device.getProfile().getBillingUrl();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, body);
    }

    /**
     * Signs md5 over demo code, price, money, content, ggiId, gliveId, IMEI, the literal R3, Unix
     * seconds, serial key and a fixed salt, joined by '_' in that order. It then sends the same
     * values except the salt as form fields, in the same order, with the hash as sign. A null
     * ggiId or gliveId appears as the text "null" in both.
     */
    public void sendSignedPurchase(String content)
    {
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        requestUrl = device.getProfile().getUmpBillingUrl();
        requestSignature = md5((new StringBuilder()).append(Device.getDemoCode()).append("_").append(device.getProfile().getPrice()).append("_").append(device.getProfile().getMoney()).append("_").append(content).append("_").append(ggiId).append("_").append(gliveId).append("_").append(device.getImei()).append("_").append("R3").append("_").append(System.currentTimeMillis() / 1000L).append("_").append(SUtils.GetSerialKey()).append("_").append("YOUR_SIGNING_SALT").toString());
        content = (new StringBuilder()).append("game=").append(Device.getDemoCode()).append("&content=").append(content).append("&price=").append(device.getProfile().getPrice()).append("&money=").append(device.getProfile().getMoney()).append("&ggi=").append(ggiId).append("&gliveid=").append(gliveId).append("&imei=").append(device.getImei()).append("&umpversion=").append("R3").append("&timestamp=").append(System.currentTimeMillis() / 1000L).append("&d=").append(SUtils.GetSerialKey()).append("&sign=").append(requestSignature).toString();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, content);
    }

    /**
     * Unlike most senders it does not refresh the unique code, so the body carries the validation
     * code the LManager already holds; billingId is reused to hold the body.
     */
    public void sendCheckBilling(String content, String billingId)
    {
        http.cancel();
        requestUrl = device.getProfile().getBillingUrl();
        billingId = (new StringBuilder()).append("b=checkbilling|").append(billingId).append("|").append(Device.getDemoCode()).append("|").append(SUtils.getLManager().getValidationCode()).append("|").append(device.getImei()).append("|").append(content).toString();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, billingId);
    }

    /**
     * Every check method calls this when its time limit passes, before it stores -2.
     */
    public void cancelRequest()
    {
        requestStartTime = 0L;
        http.cancel();
    }

    /**
     * Reports success for the channel type to the fixed notifications address, using
     * buildSuccessUrl's query as the body.
     */
    public void sendNotification(int type)
    {
        http.cancel();
        String query = buildSuccessUrl(type);
        requestUrl = "https://secure.vendor.example/tryandbuy/notifications/";
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, query);
    }

    /**
     * Body order: demo code, validation code, IMEI, content, price, money, short code, keyword,
     * service id, serial key; here the validation code is second, not last as in buildRequestBody.
     */
    public void sendRegisterMo(String content)
    {
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        requestUrl = device.getProfile().getBillingUrl();
        content = (new StringBuilder()).append("b=registermo|").append(Device.getDemoCode()).append("|").append(SUtils.getLManager().getValidationCode()).append("|").append(device.getImei()).append("|").append(content).append("|").append(device.getProfile().getPrice()).append("|").append(device.getProfile().getMoney()).append("|").append(device.getProfile().getShortCode()).append("|").append(device.getProfile().getKeyword()).append("|").append(device.getProfile().getServiceId()).append("|").append(SUtils.GetSerialKey()).toString();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, content);
    }

    /**
     * Posts data to any address without changing requestUrl or the unique code, and clears
     * updateInfo first.
     */
    public void sendRawRequest(String url, String data)
    {
        updateInfo = null;
        http.cancel();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(url, data);
    }

    /**
     * Same reset of requestStartTime as cancelRequest, but it calls http.abort instead of
     * http.cancel.
     */
    public void abortRequest()
    {
        requestStartTime = 0L;
        http.abort();
    }

    public void sendErrorNotification(int type)
    {
        http.cancel();
        // The error query is built before lastErrorCode is set to -100 below, so it carries the
        // code of the failure being reported.
        String query = buildErrorUrl(type);
        requestUrl = "https://secure.vendor.example/tryandbuy/notifications/";
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, query);
    }

    /**
     * Body is contentpurchase, the caller's content, the profile price and the validation code;
     * the content takes the place the item id has in buildRequestBody.
     */
    public void sendContentPurchase(String content)
    {
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        requestUrl = device.getProfile().getBillingUrl();
        content = (new StringBuilder()).append("b=contentpurchase|").append(content).append("|").append(device.getProfile().getPrice()).append("|").append(SUtils.getLManager().getValidationCode()).toString();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, content);
    }

    /**
     * Ignores content and sends only purchase_id, taken from GLOFTHelper.getWAPID, to a fixed
     * validation address.
     */
    public void validateWapPurchase(String content)
    {
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        requestUrl = "https://secure.vendor.example/freemium/wapbilling/validate.php";
        content = (new StringBuilder()).append("purchase_id=").append(GLOFTHelper.getWAPID()).toString();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, content);
    }

    /**
     * Poll after a send: returns false while the request runs and under 60 s have passed,
     * otherwise true with the outcome in lastErrorCode. If the request was cancelled, it returns
     * true and leaves lastErrorCode as it was.
     */
    public boolean checkPurchaseStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            // Once the limit passes, cancelRequest runs before -2 is stored, and the true result
            // tells the caller to stop polling.
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                // false means poll again later; lastErrorCode still holds -100.
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                // responses without a separator arrive blob-encoded
                if(http.response.indexOf("|") == -1)
                {
                    // The decoded text replaces http.response, so the getSegment calls below and
                    // any later poll read the decoded form.
                    http.response = Encoder.Blob2String(http.response);
                }
                // Field 0 is the status token; it is compared in its Encrypter.crypt form with the
                // E and F constants, not as plain text.
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        // F branch: field 1 is the server's numeric code, so a reply whose field 1
                        // is "1234" stores 1234, with the same text in errorCodeString.
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            errorCodeString = getSegment(http.response, 1);
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        // Reached when field 1 is not numeric: the default is 40, but a code such
                        // as "PB17" is read by dropping its first two characters, giving 17; if
                        // the rest is not numeric either, 40 stays. errorCodeString keeps the raw
                        // text set just before the failed parse.
                        lastErrorCode = 40;
                        String code = getSegment(http.response, 1);
                        if(code.contains("PB"))
                            try
                            {
                                lastErrorCode = Integer.parseInt(code.substring(2, code.length()));
                            }
                            catch(NumberFormatException e1) { }
                        return true;
                    }
                // E branch: field 2 must be a validation code the LManager accepts; only then is
                // field 1 stored and 0 set, otherwise 40. A status matching neither constant also
                // gives 40.
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    if(SUtils.getLManager().isValidCode(Integer.parseInt(getSegment(http.response, 2))))
                    {
                        errorCodeString = getSegment(http.response, 1);
                        lastErrorCode = 0;
                    } else
                    {
                        lastErrorCode = 40;
                    }
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * Uses a local address variable, so requestUrl keeps the previous request's value.
     */
    public void sendCheckEmail(String email)
    {
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        email = (new StringBuilder()).append("b=checkemail|").append(email).append("|").append(SUtils.getLManager().getValidationCode()).toString();
        String url = device.getProfile().getBillingUrl();
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(url, email);
    }

    /**
     * Same polling and F branch as checkPurchaseStatus, but a non-numeric code is always 40, and
     * the success branch checks no validation code: it stores field 1 in errorCodeString and
     * fields 2 and 3, which may be null, in umpMo1 and umpMo2.
     */
    public boolean checkUmpStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                if(http.response.indexOf("|") == -1)
                {
                    http.response = Encoder.Blob2String(http.response);
                }
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            errorCodeString = getSegment(http.response, 1);
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                {
                    errorCodeString = getSegment(http.response, 1);
                    // A reply with fewer than four fields leaves umpMo2 null, so getUMPMO2 then
                    // returns "ERROR".
                    umpMo1 = getSegment(http.response, 2);
                    umpMo2 = getSegment(http.response, 3);
                    lastErrorCode = 0;
                } else
                {
                    lastErrorCode = 40;
                }
            }
        }
        return flag;
    }

    /**
     * Posts the single fixed form field gettimestamprequest=1 to url.
     */
    public void requestTimestamp(String url)
    {
        http.cancel();
        SUtils.getLManager().setUniqueCode(Device.createUniqueCode());
        requestUrl = url;
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, "gettimestamprequest=1");
    }

    public boolean checkTimestampResponse()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            errorCodeString = "vmumwPhxuzoLGRoR4dvl9FD1ENkvNoVcrGXq7CvZ1Oo=";
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                {
                    errorCodeString = "T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo=";
                    lastErrorCode = 0;
                } else
                {
                    lastErrorCode = 40;
                }
            }
        }
        return flag;
    }

    public void sendNotificationQuery(String params)
    {
        http.cancel();
        // params is appended directly after the base query, which ends with the d field, so it
        // must begin with '&' (for example "&action=x") to form a separate field.
        params = (new StringBuilder()).append(buildBaseQuery()).append(params).toString();
        requestUrl = "https://secure.vendor.example/tryandbuy/notifications/";
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, params);
    }

    /**
     * Same as checkPurchaseStatus, except that a non-numeric field 1 on the F branch always gives
     * 40, with no PB decoding.
     */
    public boolean checkBillingStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                if(http.response.indexOf("|") == -1)
                {
                    http.response = Encoder.Blob2String(http.response);
                }
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            errorCodeString = getSegment(http.response, 1);
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    if(SUtils.getLManager().isValidCode(Integer.parseInt(getSegment(http.response, 2))))
                    {
                        errorCodeString = getSegment(http.response, 1);
                        lastErrorCode = 0;
                    } else
                    {
                        lastErrorCode = 40;
                    }
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    public void sendAdsQuery(String params)
    {
        http.cancel();
        // As in sendNotificationQuery, params needs a leading '&'; the request goes to the ads
        // redirect address.
        params = (new StringBuilder()).append(buildBaseQuery()).append(params).toString();
        requestUrl = "http://ingameads.vendor.example/redir/hdloading.php";
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, params);
    }

    /**
     * Tests field 0 against H, then G or C, then I, all in crypt form. H: errorCodeString becomes
     * "FAILURE" and field 1 the code. G or C: field 1, not field 2, must pass isValidCode, and
     * errorCodeString is set to G for both. I: same check, with errorCodeString set to I. Anything
     * else gives 40.
     */
    public boolean checkCarrierStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                if(http.response.indexOf("|") == -1)
                {
                    http.response = Encoder.Blob2String(http.response);
                }
                // Here Encrypter.crypt runs on field 0 before the null test, and status holds the
                // crypted form for every comparison below.
                String status = Encrypter.crypt(getSegment(http.response, 0));
                if(status != null)
                    try
                    {
                        if(status.equals("wX4NLAtn5Jp0o/qCUQHvXVD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            errorCodeString = "FAILURE";
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        return true;
                    }
                // G and C both store the G string, so a caller reading errorCodeString cannot tell
                // them apart.
                if(status != null && (status.equals("X/UdzsidlhgyU1XvCAmFlFD1ENkvNoVcrGXq7CvZ1Oo=") || status.equals("3JHvql5Lf+PtFSCKPZM28s1Z+25b0rLO39DqQFrYGtZQ9RDZLzaFXKxl6uwr2dTq")))
                    if(SUtils.getLManager().isValidCode(Integer.parseInt(getSegment(http.response, 1))))
                    {
                        errorCodeString = "X/UdzsidlhgyU1XvCAmFlFD1ENkvNoVcrGXq7CvZ1Oo=";
                        lastErrorCode = 0;
                    } else
                    {
                        lastErrorCode = 40;
                    }
                else
                if(status != null && status.equals("vmumwPhxuzoLGRoR4dvl9FD1ENkvNoVcrGXq7CvZ1Oo="))
                    if(SUtils.getLManager().isValidCode(Integer.parseInt(getSegment(http.response, 1))))
                    {
                        errorCodeString = "vmumwPhxuzoLGRoR4dvl9FD1ENkvNoVcrGXq7CvZ1Oo=";
                        lastErrorCode = 0;
                    } else
                    {
                        lastErrorCode = 40;
                    }
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * The query is one fixed literal, not built from the device, and it is printed to standard
     * output before it is sent.
     */
    public void sendProfileQuery(String url)
    {
        http.cancel();
        Locale.getDefault();
        String query = "";
        query = query + "game=BTHM&network_country_ISO=cn&network_operator=46000&network_operator_name=CMCC&sim_country_iso=cn&is_network_roaming=false&android_build_device=GT-I9000&android_build_model=GT-I9000&lang=zh&unlock_support=0&test=1&channel=1&support_uc=1";
        System.out.println("profileQuery====="+query);
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(url, query);
    }

    /**
     * Same parsing as checkPurchaseStatus, including PB-prefixed error codes and the field 2
     * validation check.
     */
    public boolean checkProfileStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                if(http.response.indexOf("|") == -1)
                {
                    http.response = Encoder.Blob2String(http.response);
                }
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            errorCodeString = getSegment(http.response, 1);
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        String code = getSegment(http.response, 1);
                        if(code.contains("PB"))
                            try
                            {
                                lastErrorCode = Integer.parseInt(code.substring(2, code.length()));
                            }
                            catch(NumberFormatException e1) { }
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    if(SUtils.getLManager().isValidCode(Integer.parseInt(getSegment(http.response, 2))))
                    {
                        errorCodeString = getSegment(http.response, 1);
                        lastErrorCode = 0;
                    } else
                    {
                        lastErrorCode = 40;
                    }
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * Like checkPurchaseStatus with PB handling, but a reply without '|' is not decoded, and
     * success sets 0 without a validation check or errorCodeString.
     */
    public boolean checkSimpleStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            errorCodeString = getSegment(http.response, 1);
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        String code = getSegment(http.response, 1);
                        if(code.contains("PB"))
                            try
                            {
                                lastErrorCode = Integer.parseInt(code.substring(2, code.length()));
                            }
                            catch(NumberFormatException e1) { }
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    lastErrorCode = 0;
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * On timeout it also nulls gliveId and ggiId, keeping userSecret; a finished reply leaves all
     * three set. The F branch sets no errorCodeString.
     */
    public boolean checkAndClearCreds()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
                gliveId = null;
                ggiId = null;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                if(http.response.indexOf("|") == -1)
                {
                    http.response = Encoder.Blob2String(http.response);
                }
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        String code = getSegment(http.response, 1);
                        // Non-numeric codes here use an "E" marker and drop only its first
                        // character: "E42" gives 42.
                        if(code.contains("E"))
                            try
                            {
                                lastErrorCode = Integer.parseInt(code.substring(1, code.length()));
                            }
                            catch(NumberFormatException e1) { }
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                {
                    // The validation code is expected in field 1 here, not field 2 as in
                    // checkPurchaseStatus.
                    if(SUtils.getLManager().isValidCode(Integer.parseInt(getSegment(http.response, 1))))
                        lastErrorCode = 0;
                    else
                        lastErrorCode = 40;
                } else
                {
                    lastErrorCode = 40;
                }
            }
        }
        return flag;
    }

    /**
     * 8 s limit, no blob decoding and no validation check: the F branch takes field 1 as the code
     * (40 if it is not numeric), and a status matching E gives 0.
     */
    public boolean checkShortStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 8000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        getSegment(http.response, 1);
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    lastErrorCode = 0;
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * Same logic and 8 s limit as checkShortStatus.
     */
    public boolean checkShortResult()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 8000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        getSegment(http.response, 1);
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    lastErrorCode = 0;
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * Takes the whole reply, unparsed, as errorCodeString and reports 0 for any reply that is not
     * null or empty.
     */
    public boolean checkRawResponse()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                errorCodeString = http.response;
                lastErrorCode = 0;
            }
        return flag;
    }

    public void sendCarrierRequest()
    {
        http.cancel();
        String query = buildBaseQuery();
        // The base query plus return_allowed=1, posted to the carrier address; no unique code is
        // set by this method.
        query = (new StringBuilder()).append(query).append("&return_allowed=1").toString();
        requestUrl = "https://secure.vendor.example/android/3g_carrier.php";
        lastErrorCode = -100;
        requestStartTime = System.currentTimeMillis();
        http.sendRequest(requestUrl, query);
    }

    /**
     * 8 s limit; success when the raw reply contains any of the three markers anywhere. The reply
     * is neither split nor decoded, and the match is case-sensitive.
     */
    public boolean checkWifiStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 8000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                String response = http.response;
                if(response.contains("WIFI_ONLY") || response.contains("WIFI_3G") || response.contains("WIFI_3G_ORANGE_IL"))
                    lastErrorCode = 0;
                else
                    lastErrorCode = 40;
            }
        return flag;
    }

    /**
     * Same logic and 8 s limit as checkShortStatus.
     */
    public boolean checkRoamingStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 8000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        getSegment(http.response, 1);
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    lastErrorCode = 0;
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * 8 s poll with the same F-branch handling as checkShortStatus.
     */
    public boolean checkDeviceStatus()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 8000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        getSegment(http.response, 1);
                        return true;
                    }
                if(status.equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    lastErrorCode = 0;
                else
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * Reads requestType, which startBilling and sendBillRequest set. Non-numeric F-branch codes
     * containing PB, L or U lose their first two characters whichever marker matched, so "PB17"
     * gives 17. The validation code is in field 2, or field 1 when requestType is 7.
     */
    public boolean checkBillResult()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                if(http.response.indexOf("|") == -1)
                {
                    http.response = Encoder.Blob2String(http.response);
                }
                String status = getSegment(http.response, 0);
                if(status != null)
                    try
                    {
                        if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                        {
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                            return true;
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        lastErrorCode = 40;
                        String code = getSegment(http.response, 1);
                        if(code.contains("PB") || code.contains("L") || code.contains("U"))
                            try
                            {
                                lastErrorCode = Integer.parseInt(code.substring(2, code.length()));
                            }
                            catch(NumberFormatException e1) { }
                        return true;
                    }
                if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                {
                    // the forgotten-password reply carries its validation code one field earlier
                    int i = 2;
                    if(requestType == 7)
                        i = 1;
                    if(SUtils.getLManager().isValidCode(Integer.parseInt(getSegment(http.response, i))))
                    {
                        // This static flag is switched on after every validated success, for any
                        // requestType, and nothing here switches it off.
                        AModel.debugMode = true;
                        // For a login the server's field 1 becomes the result, so a caller may see
                        // a non-zero lastErrorCode even though validation passed.
                        if(requestType == 3)
                            lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                        else
                            lastErrorCode = 0;
                    } else
                    {
                        lastErrorCode = 40;
                    }
                } else
                {
                    lastErrorCode = 40;
                }
            }
        }
        return flag;
    }

    /**
     * 10 s limit. Any non-empty reply without the lower-case substring "error" counts as success,
     * so "OK" gives 0 and "error:5" gives 40, while "ERROR" in capitals does not match.
     */
    public boolean checkErrorPresence()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 10000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            if(http.response == null || http.response == "")
            {
                lastErrorCode = 40;
            } else
            {
                lastErrorCode = 0;
                if(http.response.contains("error"))
                    lastErrorCode = 40;
            }
        }
        return flag;
    }

    /**
     * Clears gliveId, ggiId and userSecret as soon as the request stops running, whether it
     * finished, timed out or was cancelled, so those values serve a single request. Parsing
     * otherwise matches checkPurchaseStatus, except that success sets only 0 and leaves
     * errorCodeString alone.
     */
    public boolean checkRequestResult()
    {
        boolean flag = true;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 60000L)
            {
                cancelRequest();
                lastErrorCode = -2;
                gliveId = null;
                ggiId = null;
                userSecret = null;
            } else
            {
                flag = false;
            }
        } else
        {
            // Cleared before the cancelled test, so a cancelled request drops the credentials too.
            gliveId = null;
            ggiId = null;
            userSecret = null;
            if(!http.cancelled)
            {
                if(http.response == null || http.response == "")
                {
                    lastErrorCode = 40;
                } else
                {
                    if(http.response.indexOf("|") == -1)
                    {
                        http.response = Encoder.Blob2String(http.response);
                    }
                    String status = getSegment(http.response, 0);
                    if(status != null)
                        try
                        {
                            if(Encrypter.crypt(status).equals("RS4zxSt6TWQHptj38oDsSlD1ENkvNoVcrGXq7CvZ1Oo="))
                            {
                                lastErrorCode = Integer.parseInt(getSegment(http.response, 1));
                                return true;
                            }
                        }
                        catch(NumberFormatException e)
                        {
                            lastErrorCode = 40;
                            String code = getSegment(http.response, 1);
                            if(code.contains("PB"))
                                try
                                {
                                    lastErrorCode = Integer.parseInt(code.substring(2, code.length()));
                                }
                                catch(NumberFormatException e1) { }
                            return true;
                        }
                    if(status != null && Encrypter.crypt(status).equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
                    {
                        if(SUtils.getLManager().isValidCode(Integer.parseInt(getSegment(http.response, 2))))
                            lastErrorCode = 0;
                        else
                            lastErrorCode = 40;
                    } else
                    {
                        lastErrorCode = 40;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 15 s limit. updateInfo is reset on every poll, so it holds text only after the call that
     * reads the reply. A null reply or "-1" to "-6" leaves it null, "0" gives a fixed error text,
     * and a reply naming both VERSION_AVAILABLE and DOWNLOAD_URL is kept whole. lastErrorCode
     * changes only on timeout.
     */
    public boolean checkVersionUpdate()
    {
        boolean flag = true;
        updateInfo = null;
        if(http.isInProgress())
        {
            if(System.currentTimeMillis() - requestStartTime > 15000L)
            {
                cancelRequest();
                lastErrorCode = -2;
            } else
            {
                flag = false;
            }
        } else
        if(!http.cancelled)
        {
            String response = http.response;
            if(response == null || response.compareTo("-1") == 0 || response.compareTo("-2") == 0 || response.compareTo("-3") == 0 || response.compareTo("-4") == 0 || response.compareTo("-5") == 0 || response.compareTo("-6") == 0)
                flag = true;
            else
            if(response.compareTo("0") == 0)
                updateInfo = "Error: No live release";
            else
            if(response.contains("VERSION_AVAILABLE") && response.contains("DOWNLOAD_URL"))
            {
                updateInfo = response;
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Lookup table for getLastErrorMessageId; it is public and starts empty, so it holds entries
     * only after code elsewhere assigns a new array.
     */
    public static XPlayerError errors[] = new XPlayerError[0];

    /**
     * Runs once when the class loads, after errors above is set; purchaseId starts as "" rather
     * than null, and lastMessage stays null until a constructor sets it.
     */
    static 
    {
        errorCodeString = null;
        ggiId = null;
        userSecret = null;
        umpMo1 = null;
        umpMo2 = null;
        requestSignature = null;
        purchaseId = "";
        lastTimestamp = 0L;
        lastMessage = null;
    }
}
