/*
 * Holds eleven integer constants whose values run consecutively from 2131492864 to 2131492874,
 * though the fields are not declared in numeric order, so refer to them by name rather than
 * position.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

public final class ItemIds {
    public static final int itemId7f0c0000 = 2131492864;
    public static final int itemId7f0c0006 = 2131492870;
    public static final int itemId7f0c0007 = 2131492871;
    public static final int itemId7f0c0008 = 2131492872;
    public static final int itemId7f0c0001 = 2131492865;
    public static final int itemId7f0c0009 = 2131492873;
    public static final int itemId7f0c0002 = 2131492866;
    public static final int itemId7f0c000a = 2131492874;
    public static final int itemId7f0c0003 = 2131492867;
    public static final int itemId7f0c0004 = 2131492868;
    public static final int itemId7f0c0005 = 2131492869;
}
