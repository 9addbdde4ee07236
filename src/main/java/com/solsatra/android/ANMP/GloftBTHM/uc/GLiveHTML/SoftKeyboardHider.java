/*
 * Closes the in-app text bar. It hides the soft keyboard, moves focus back to the parent layout,
 * escapes the typed text and passes it to the page's UpdateKeyboardInput function along with the
 * field id, then removes the bar's container from the layout.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class SoftKeyboardHider implements Runnable {

  final GLLiveActivity.SoftKeyboard keyboard;

  SoftKeyboardHider(GLLiveActivity.SoftKeyboard kb) {
    this.keyboard = kb;
  }

  public void run()
  {
    // Hiding the keyboard uses the input's window token, so this must run while the input is still
    // attached, before the container is removed at the end.
    InputMethodManager imm = (InputMethodManager) this.keyboard.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.keyboard.input.getWindowToken(), 0);

    keyboard.parentLayout.requestFocus();

    // Get expression and escape it for a JS string : \ -> \\ and " -> \"
    this.keyboard.inputText = this.keyboard.input.getText().toString();
    // Newlines are dropped, so multi-line input becomes a single line inside the JavaScript string
    // literal.
    this.keyboard.inputText = this.keyboard.inputText.replaceAll("\n", "");
    // Backslashes are doubled before quotes are escaped. Otherwise the backslash added in front of
    // each quote would itself be doubled. For example, a"b\c becomes a\"b\\c.
    this.keyboard.inputText = this.keyboard.inputText.replace("\\", "\\\\");
    this.keyboard.inputText = this.keyboard.inputText.replaceAll("\"", "\\\\\"");

    // If the WebView is gone, the text is discarded, but the bar is still removed below.
    if (this.keyboard.activity.webView != null) {
      this.keyboard.activity.webView.loadUrl("javascript:UpdateKeyboardInput(\"" + this.keyboard.inputText + "\", \"" + keyboard.fieldId + "\")");
    }

    this.keyboard.parentLayout.removeView(this.keyboard.container);
  }
}
