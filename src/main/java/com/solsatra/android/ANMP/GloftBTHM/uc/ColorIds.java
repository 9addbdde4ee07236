/*
 * Holds four color ids filling entries 0 to 3 of base 0x7f060000, so the values run from
 * 2131099648 to 2131099651.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * Color ids; colorId7f060002 holds 0x7f060002 = 2131099650.
 */
public final class ColorIds {
    public static final int colorId7f060002 = 2131099650;
    public static final int colorId7f060001 = 2131099649;
    public static final int colorId7f060000 = 2131099648;
    public static final int colorId7f060003 = 2131099651;
}
