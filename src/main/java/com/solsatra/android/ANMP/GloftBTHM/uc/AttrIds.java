/*
 * Holds attribute resource ids as int constants that the compiler copies into any code that reads
 * them, so a changed value only takes effect once the callers are rebuilt. The 32 constants fill
 * entries 0x00 to 0x1f with no gap or repeat, and each equals the base 2130771968 plus its entry.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * Attribute resource ids. In Android's id layout 0x7f is the app package and the next byte the
 * type, so all entries here share 0x7f01. Example: attrId7f01001a holds 0x7f01001a = 2130771994.
 * Declaration order carries no meaning, since each constant stands alone.
 */
public final class AttrIds {
    public static final int attrId7f01001a = 2130771994;
    public static final int attrId7f01001b = 2130771995;
    public static final int attrId7f01001c = 2130771996;
    public static final int attrId7f01001d = 2130771997;
    public static final int attrId7f01001e = 2130771998;
    public static final int attrId7f01001f = 2130771999;
    /**
     * Entry 0x13 is 19, so 2130771968 + 19 = 2130771987.
     */
    public static final int attrId7f010013 = 2130771987;
    public static final int attrId7f010014 = 2130771988;
    public static final int attrId7f010015 = 2130771989;
    public static final int attrId7f010016 = 2130771990;
    public static final int attrId7f010017 = 2130771991;
    public static final int attrId7f01000c = 2130771980;
    public static final int attrId7f010006 = 2130771974;
    public static final int attrId7f010004 = 2130771972;
    public static final int attrId7f010001 = 2130771969;
    public static final int attrId7f01000d = 2130771981;
    public static final int attrId7f010011 = 2130771985;
    public static final int attrId7f01000e = 2130771982;
    public static final int attrId7f01000f = 2130771983;
    public static final int attrId7f010012 = 2130771986;
    public static final int attrId7f010007 = 2130771975;
    public static final int attrId7f010010 = 2130771984;
    public static final int attrId7f010008 = 2130771976;
    public static final int attrId7f010009 = 2130771977;
    public static final int attrId7f01000a = 2130771978;
    /**
     * Entry 0x00 is the base itself: 0x7f010000 = 2130706432 + 65536 = 2130771968.
     */
    public static final int attrId7f010000 = 2130771968;
    public static final int attrId7f01000b = 2130771979;
    public static final int attrId7f010002 = 2130771970;
    public static final int attrId7f010005 = 2130771973;
    public static final int attrId7f010003 = 2130771971;
    public static final int attrId7f010018 = 2130771992;
    /**
     * Entry 0x19 is 25, giving 2130771993; the first unused entry after the series is 0x20, value
     * 2130772000.
     */
    public static final int attrId7f010019 = 2130771993;
}
