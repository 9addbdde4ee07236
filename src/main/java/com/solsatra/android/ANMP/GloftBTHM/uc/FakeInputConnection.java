/*
 * Feeds keyboard input into a FakeEditText through appendText and deleteChars while passing most
 * calls on to BaseInputConnection. Committed and composing text both replace the composing region.
 * Delete requests and the delete key remove characters, digit keys append their digit, and back or
 * enter schedule the field's finish.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

class FakeInputConnection extends BaseInputConnection {
    final FakeEditText editText;

    public FakeInputConnection(FakeEditText fakeEditText, View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
        this.editText = fakeEditText;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        replaceComposing(text);
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Anything other than exactly one character before and none after is handled as a word
        // delete.
        if (1 != beforeLength || afterLength != 0) {
            // Delete back to and including the last space
            String allText = this.editText.composingText.toString();
            int wordLength = 0;
            // With no space the whole text is counted and empty text counts 0; for "ab cd" the
            // loop sees d, c, then the space, giving 3.
            for (int i = allText.length() - 1; i >= 0; i--) {
                wordLength++;
                if (allText.charAt(i) == ' ') {
                    break;
                }
            }
            this.editText.deleteChars(wordLength);
            return super.deleteSurroundingText(beforeLength, afterLength);
        } else {
            // This case returns without calling the base class, so the base editable is not
            // changed.
            this.editText.deleteChars(1);
            return true;
        }
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Each key acts once per press, on its release.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // The delete key is fully handled here.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                this.editText.deleteChars(1);
                return true;
            } else if (KeyEvent.KEYCODE_BACK == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                this.editText.scheduleFinish();
            } else if (KeyEvent.KEYCODE_0 <= event.getKeyCode() && KeyEvent.KEYCODE_9 >= event.getKeyCode()) {
                // getNumber gives the digit character for keys 0 to 9, which is appended as
                // one-character text.
                String key = Character.toString(event.getNumber());
                this.editText.appendText(key);
            }
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        replaceComposing(text);
        return super.setComposingText(text, newCursorPosition);
    }

    /** The text replaces the word being composed (the base connection's composing region). */
    private void replaceComposing(CharSequence text) {
        Editable content = getEditable();
        int start = getComposingSpanStart(content);
        // A negative start means no composing region, so nothing is deleted; otherwise its length
        // is removed first so the new text replaces it instead of extending it.
        if (start >= 0) {
            this.editText.deleteChars(getComposingSpanEnd(content) - start);
        }
        this.editText.appendText(text);
    }
}
