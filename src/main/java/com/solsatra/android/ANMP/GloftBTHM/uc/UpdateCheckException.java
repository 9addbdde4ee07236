/*
 * Checked exception with no fields, message or behavior of its own.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

public class UpdateCheckException extends Exception {
}
