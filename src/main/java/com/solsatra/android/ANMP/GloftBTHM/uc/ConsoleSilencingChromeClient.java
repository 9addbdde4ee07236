/*
 * A web chrome client whose console hook returns true, which marks every page console message as
 * handled, so the default handling of those messages is skipped.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleSilencingChromeClient extends WebChromeClient {
    final IGPFreemiumActivity activity;

    ConsoleSilencingChromeClient(IGPFreemiumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consolemessage) {
        return true;
    }
}
