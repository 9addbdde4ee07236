package com.solsatra.android.ANMP.GloftBTHM.uc;

class HideKeyboardRunnable implements Runnable {
    final FakeEditText editText;

    HideKeyboardRunnable(FakeEditText fakeEditText) {
        this.editText = fakeEditText;
    }

    @Override
    public void run() {
        // Moving focus to anchorView takes it away from the text field.
        this.editText.anchorView.requestFocus();
    }
}
