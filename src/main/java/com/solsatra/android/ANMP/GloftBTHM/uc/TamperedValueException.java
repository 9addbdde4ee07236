package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * A stored value whose check no longer matches it.
 */
public class TamperedValueException extends Exception {
	public TamperedValueException() {
		super("stored value was tampered with");
	}
}
