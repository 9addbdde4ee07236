/*
 * Task that requests focus for the FakeEditText's anchorView when run.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class FinishComposingRunnable implements Runnable {
    final FakeEditText editText;

    FinishComposingRunnable(FakeEditText fakeEditText) {
        this.editText = fakeEditText;
    }

    @Override
    public void run() {
        this.editText.anchorView.requestFocus();
    }
}
