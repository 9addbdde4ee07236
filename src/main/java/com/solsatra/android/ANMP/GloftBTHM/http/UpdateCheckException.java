package com.solsatra.android.ANMP.GloftBTHM.http;

/**
 * Checked exception with no message or fields of its own.
 */
public class UpdateCheckException extends Exception {
}
