/*
 * Receives a registration request's outcome; the failure message can be null.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

public interface RegisterListener {
    void onFailure(String message);

    void onSuccess();
}
