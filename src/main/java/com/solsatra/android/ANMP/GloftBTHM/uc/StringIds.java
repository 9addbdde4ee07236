/*
 * Declares string resource ids as int constants in one statement; as compile-time constants they
 * are copied into callers, which must be rebuilt when a value changes.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * The 46 constants fill entries 0x00 to 0x2d of base 2131296256 with no gap or repeat, and each
 * value's low four hex digits equal the name's last four; stringId7f090020, for instance, is
 * 2131296256 + 32 = 2131296288. The class has no methods, so there is no state and no call order
 * to keep. The first unused entry after the series is 0x2e, value 2131296302.
 */
public final class StringIds {

    /**
     * String resource ids, all with the 0x7f09 prefix; e.g. stringId7f09002d is 0x7f09002d =
     * 2131296301. One declaration holds them all, so every name must stay unique, and the listing
     * order means nothing.
     */
    public static final int stringId7f09000f = 2131296271, stringId7f090013 = 2131296275, stringId7f090011 = 2131296273,
            stringId7f090010 = 2131296272, stringId7f090012 = 2131296274, stringId7f090009 = 2131296265,
            stringId7f090000 = 2131296256, stringId7f090002 = 2131296258, stringId7f090003 = 2131296259,
            stringId7f090001 = 2131296257, stringId7f090008 = 2131296264, stringId7f090004 = 2131296260,
            stringId7f090006 = 2131296262, stringId7f090007 = 2131296263, stringId7f090005 = 2131296261,
            stringId7f09002c = 2131296300, stringId7f09002d = 2131296301, stringId7f09000b = 2131296267,
            stringId7f09000c = 2131296268, stringId7f09000d = 2131296269, stringId7f09000a = 2131296266,
            stringId7f090017 = 2131296279, stringId7f090014 = 2131296276, stringId7f09000e = 2131296270,
            stringId7f090015 = 2131296277, stringId7f090016 = 2131296278, stringId7f09001f = 2131296287,
            stringId7f09001c = 2131296284, stringId7f090020 = 2131296288, stringId7f09001a = 2131296282, stringId7f09001d = 2131296285,
            stringId7f09001e = 2131296286, stringId7f09001b = 2131296283, stringId7f090019 = 2131296281, stringId7f090018 = 2131296280,
            stringId7f090025 = 2131296293, stringId7f090024 = 2131296292, stringId7f090021 = 2131296289, stringId7f09002b = 2131296299,
            stringId7f090029 = 2131296297, stringId7f090022 = 2131296290, stringId7f090028 = 2131296296, stringId7f09002a = 2131296298,
            stringId7f090026 = 2131296294, stringId7f090023 = 2131296291, stringId7f090027 = 2131296295;
}
