package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * Status constants; InitCallback treats only CODE_OK as success.
 */
interface ResultCodes {
    public static final int CODE_CANCELLED = 3;
    public static final int CODE_FAILED = 2;
    public static final int CODE_NONE = -1;
    public static final int CODE_OK = 0;
    public static final int CODE_RETRY = 1;
}
