/*
 * Callback type that receives the response Bundle a RequestTask obtains.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.os.Bundle;

abstract class ResponseCallback {

    ResponseCallback() {
    }

    public abstract void onResponse(Bundle response);
}
