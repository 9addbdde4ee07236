/*
 * Groups three int mode constants, numbered 0, 1 and 2.
 */
package com.solsatra.gl2jni;

interface ModeConstants {
    public static final int MODE_NONE = 0;
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
}
