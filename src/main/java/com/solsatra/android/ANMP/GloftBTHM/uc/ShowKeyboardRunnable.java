/*
 * Task that gives focus to the FakeEditText itself, rather than to its anchorView as the hide task
 * does.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

final class ShowKeyboardRunnable implements Runnable {
    final FakeEditText editText;

    ShowKeyboardRunnable(FakeEditText fakeEditText) {
        this.editText = fakeEditText;
    }

    @Override
    public void run() {
        this.editText.requestFocus();
    }
}
