/*
 * A zero-sized EditText captures soft-keyboard input and forwards it to native code as key codes.
 * ShowKeyboard resets the composing buffer, stores the handler and anchor, then posts
 * ShowKeyboardRunnable. Gaining focus shows the keyboard; losing it hides the keyboard, drops the
 * buffer and notifies native code. Input flows through FakeInputConnection into appendText and
 * deleteChars, and runnables are posted on the stored handler. composingText is null when no input
 * is being composed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solsatra.gl2jni.GL2JNILib;

public class FakeEditText extends EditText implements View.OnFocusChangeListener
{
	/**
	 * Mirrors the text already sent to native code, so deletions can be limited to what was typed.
	 */
	public StringBuffer composingText = null;
	View anchorView = null;
	Handler handler = null;
	Context context = null;
	public FakeEditText(Context context)
	{
		super(context);
		
		// set up layout params:
		setWidth(0);
		setHeight(0);
		setMaxHeight(0);
		setMaxWidth(0);
		setEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		this.context = context;
		setOnFocusChangeListener(this);
	}
	
	/**
	 * ShowKeyboard must run before any key or input event, because the handler those events post
	 * to is only set here.
	 */
	public static void ShowKeyboard(FakeEditText fakeText, Handler handler, View anchor, String initialText)
	{
		fakeText.beginComposing(initialText);
		
		fakeText.anchorView = anchor;
		fakeText.handler = handler;
		
		handler.post(new ShowKeyboardRunnable(fakeText));
	}
	
	private FakeEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private FakeEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	void deleteChars(final int count)
	{
		int bufLen = composingText.length();
		
		// Removes the last count characters. The caller must keep count at or below the buffer
		// length; deleteSurroundingText clamps it. Native code gets key code 54 once per removed
		// character.
		if (bufLen > 0)
		{
		    // remove from composing buffer:
			composingText.delete(bufLen - count, bufLen);
			
			// send one key event per removed char to JNI code:
		    for (int i = 0; i < count; ++i)
		    {
		    	GL2JNILib.OnKeyUp(54);
		    }			
		}
	}
	
	void appendText(final CharSequence text)
	{
		// Each character is widened to its int value and sent as its own key event.
		composingText.append(text);
		// send each char separately:
		int cntChars = text.length();
		for (int i = 0; i < cntChars; ++i)
		{
			GL2JNILib.OnKeyUp(text.charAt(i));
		}
	}
	
	public void beginComposing(String initialText)
	{
		// clear text first:
		composingText = new StringBuffer();
		// add initial text:
		composingText.append(initialText);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		// catch keyboard closing event on back button and return key
		if (event.getAction() == KeyEvent.ACTION_UP && 
				(KeyEvent.KEYCODE_BACK == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode()))
		{
			// Hiding is posted rather than done inline, and the event still goes on to the default
			// handling.
			handler.post(new HideKeyboardRunnable(this));
		}
		
		return super.dispatchKeyEventPreIme(event);
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// Every connection the keyboard opens routes its edits through FakeInputConnection.
		return new FakeInputConnection(this, true);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

	    if (hasFocus)
	        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	    else
	    {
	        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
	        // Setting the buffer to null marks composing as finished; the next setComposingText
	        // starts an empty one.
	        composingText = null;
	        GL2JNILib.OnKeyboardClosed();
	    }
	}
	
	public void scheduleFinish()
	{
		handler.post(new FinishComposingRunnable(this));
	}
	
	public class FakeInputConnection extends BaseInputConnection
	{
		FakeEditText outer = null;
		
		public FakeInputConnection(View targetView, boolean fullEditor) {
			super(targetView, fullEditor);
			this.outer = FakeEditText.this;
		}
		
		@Override
		public boolean setComposingText(CharSequence text, int newCursorPosition)
		{
			// don't handle empty strings for now
			if ((null == text) || (0 == text.length()))
				return true;
			
			// Refers to the outer view's buffer, so input arriving after focus loss starts a
			// fresh, empty composition.
			if (null == composingText)
				beginComposing("");
			
			// update "buffer" (used for text display) in JNI code:
			outer.appendText(text);
			
			// tell own code, that composition is now finished:
			outer.scheduleFinish();
			
			// Each call appends the whole given text, not a replacement. Two calls with "a" then
			// "ab" send a, a, b to native code.
			return true;
		}

		@Override
		public boolean finishComposingText() {
		    
			// A null buffer means composing has already finished, so no second hide is posted.
			if (null == composingText)
				return true;
		    
		    super.finishComposingText();
		    
		    composingText = null;
		    
		    // dummy view for resetting focus of text view
			handler.post(new HideKeyboardRunnable(outer));
		    
		    return true;
		}
		
		@Override
		public boolean deleteSurroundingText(int leftLength, int rightLength)
		{
			if ((null == composingText) || (0 == composingText.length()))
				return true;
			
			// Only deletions left of the cursor are mirrored to native code. Any request with
			// rightLength above 0 goes to the base class alone.
			if (0 == rightLength)
			{
				// left length means how many characters should be deleted
				// from current composing buffer
				int displayBufLen = composingText.length();
				boolean deleteUntilEmpty = false;
				if (0 == displayBufLen)
					return false;
				
				// Example: buffer "abc" and leftLength 5 clamp to 3, so three characters are
				// deleted and false is returned.
				if (leftLength > displayBufLen)
				{
					leftLength = displayBufLen;
					deleteUntilEmpty = true;
					if (0 == leftLength)
						leftLength = 1;
				}
				
				super.deleteSurroundingText(leftLength, rightLength);
				
				// tell native code to remove so many chars:
				outer.deleteChars(leftLength);
				
				// Returns false only when the request was larger than the buffer.
				return !deleteUntilEmpty;
			}
			
			return super.deleteSurroundingText(leftLength, rightLength);
		}

	}
}
