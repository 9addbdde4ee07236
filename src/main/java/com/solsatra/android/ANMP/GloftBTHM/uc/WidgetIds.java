/*
 * Declares 148 int resource ids across two field declarations, 27 in the first and 121 in the
 * second. Together they fill entries 0x00 through 0x93 of base 2131361792 with no gap and no
 * repeat. Every field is a compile-time constant, so code that reads one holds its own copy of the
 * number and must be rebuilt if a value changes here. The class has no methods, so it keeps no
 * state beyond the constants and needs no call order.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * Widget resource ids sharing the 0x7f0a prefix; each name's hex suffix equals its value, e.g.
 * widgetId7f0a0000 = 0x7f0a0000 = 2131361792.
 */
public final class WidgetIds {

    /**
     * Entries in this first declaration are scattered between 0x00 and 0x3f, and the rest of the
     * range is in the next declaration. To check any value, add the hex suffix to 2131361792: in
     * widgetId7f0a0032, 0x32 is 50, so 2131361792 + 50 = 2131361842, and widgetId7f0a003f gives
     * 63, so 2131361855. The first unused entry after the whole series is 0x94, value 2131361792 +
     * 148 = 2131361940. Both declarations have the same static final int type, so an id can sit in
     * either one without changing its value.
     */
    public static final int widgetId7f0a000f = 2131361807, widgetId7f0a0013 = 2131361811, widgetId7f0a0016 = 2131361814,
            widgetId7f0a0017 = 2131361815, widgetId7f0a0015 = 2131361813, widgetId7f0a0014 = 2131361812, widgetId7f0a0000 = 2131361792,
            widgetId7f0a0003 = 2131361795, widgetId7f0a0004 = 2131361796, widgetId7f0a0005 = 2131361797, widgetId7f0a0002 = 2131361794,
            widgetId7f0a0001 = 2131361793, widgetId7f0a0021 = 2131361825, widgetId7f0a002a = 2131361834, widgetId7f0a0032 = 2131361842,
            widgetId7f0a0028 = 2131361832, widgetId7f0a0027 = 2131361831, widgetId7f0a002b = 2131361835, widgetId7f0a0029 = 2131361833,
            widgetId7f0a0026 = 2131361830, widgetId7f0a003f = 2131361855, widgetId7f0a002c = 2131361836, widgetId7f0a0033 = 2131361843,
            widgetId7f0a0034 = 2131361844, widgetId7f0a0035 = 2131361845, widgetId7f0a0030 = 2131361840, widgetId7f0a003d = 2131361853;

    /**
     * Continues the same series in a second declaration; the split and the order carry no meaning.
     * Example: widgetId7f0a0093 = 2131361792 + 0x93 (147) = 2131361939. A new entry needs a name
     * not used in either statement.
     */
    public static final int widgetId7f0a0040 = 2131361856, widgetId7f0a003e = 2131361854,
            widgetId7f0a0041 = 2131361857, widgetId7f0a0043 = 2131361859, widgetId7f0a0042 = 2131361858,
            widgetId7f0a0044 = 2131361860, widgetId7f0a0036 = 2131361846, widgetId7f0a002e = 2131361838,
            widgetId7f0a002d = 2131361837, widgetId7f0a0031 = 2131361841, widgetId7f0a003a = 2131361850,
            widgetId7f0a0038 = 2131361848, widgetId7f0a0039 = 2131361849, widgetId7f0a002f = 2131361839,
            widgetId7f0a003c = 2131361852, widgetId7f0a003b = 2131361851, widgetId7f0a0047 = 2131361863,
            widgetId7f0a004e = 2131361870, widgetId7f0a004c = 2131361868, widgetId7f0a004b = 2131361867,
            widgetId7f0a0051 = 2131361873, widgetId7f0a004d = 2131361869, widgetId7f0a0049 = 2131361865,
            widgetId7f0a0048 = 2131361864, widgetId7f0a0052 = 2131361874, widgetId7f0a004f = 2131361871,
            widgetId7f0a0053 = 2131361875, widgetId7f0a0045 = 2131361861, widgetId7f0a0050 = 2131361872,
            widgetId7f0a004a = 2131361866, widgetId7f0a0046 = 2131361862, widgetId7f0a007d = 2131361917,
            widgetId7f0a007e = 2131361918, widgetId7f0a005e = 2131361886, widgetId7f0a0062 = 2131361890,
            widgetId7f0a006d = 2131361901, widgetId7f0a006e = 2131361902, widgetId7f0a006f = 2131361903,
            widgetId7f0a0074 = 2131361908, widgetId7f0a0075 = 2131361909, widgetId7f0a0073 = 2131361907,
            widgetId7f0a0076 = 2131361910, widgetId7f0a0070 = 2131361904, widgetId7f0a0079 = 2131361913,
            widgetId7f0a0066 = 2131361894, widgetId7f0a0065 = 2131361893, widgetId7f0a0067 = 2131361895,
            widgetId7f0a0068 = 2131361896, widgetId7f0a0069 = 2131361897, widgetId7f0a0060 = 2131361888,
            widgetId7f0a005f = 2131361887, widgetId7f0a0064 = 2131361892, widgetId7f0a0063 = 2131361891,
            widgetId7f0a0061 = 2131361889, widgetId7f0a0083 = 2131361923, widgetId7f0a0082 = 2131361922,
            widgetId7f0a0092 = 2131361938, widgetId7f0a0093 = 2131361939, widgetId7f0a007f = 2131361919,
            widgetId7f0a0056 = 2131361878, widgetId7f0a0087 = 2131361927, widgetId7f0a0086 = 2131361926,
            widgetId7f0a0085 = 2131361925, widgetId7f0a0077 = 2131361911, widgetId7f0a0084 = 2131361924,
            widgetId7f0a008c = 2131361932, widgetId7f0a0058 = 2131361880, widgetId7f0a0054 = 2131361876,
            widgetId7f0a0055 = 2131361877, widgetId7f0a0081 = 2131361921, widgetId7f0a0089 = 2131361929,
            widgetId7f0a0088 = 2131361928, widgetId7f0a008d = 2131361933, widgetId7f0a0080 = 2131361920,
            widgetId7f0a0091 = 2131361937, widgetId7f0a008f = 2131361935, widgetId7f0a0090 = 2131361936,
            widgetId7f0a008a = 2131361930, widgetId7f0a008b = 2131361931, widgetId7f0a0078 = 2131361912,
            widgetId7f0a006c = 2131361900, widgetId7f0a006a = 2131361898, widgetId7f0a006b = 2131361899,
            widgetId7f0a005d = 2131361885, widgetId7f0a0059 = 2131361881, widgetId7f0a005c = 2131361884,
            widgetId7f0a005b = 2131361883, widgetId7f0a005a = 2131361882, widgetId7f0a0057 = 2131361879,
            widgetId7f0a008e = 2131361934, widgetId7f0a007a = 2131361914, widgetId7f0a007c = 2131361916,
            widgetId7f0a007b = 2131361915, widgetId7f0a0072 = 2131361906, widgetId7f0a0071 = 2131361905,
            widgetId7f0a0037 = 2131361847, widgetId7f0a001f = 2131361823, widgetId7f0a001c = 2131361820,
            widgetId7f0a001d = 2131361821, widgetId7f0a001e = 2131361822, widgetId7f0a0022 = 2131361826,
            widgetId7f0a0020 = 2131361824, widgetId7f0a0025 = 2131361829, widgetId7f0a0024 = 2131361828,
            widgetId7f0a0023 = 2131361827, widgetId7f0a001b = 2131361819, widgetId7f0a001a = 2131361818,
            widgetId7f0a0006 = 2131361798, widgetId7f0a000c = 2131361804, widgetId7f0a0009 = 2131361801,
            widgetId7f0a000a = 2131361802, widgetId7f0a000b = 2131361803, widgetId7f0a0008 = 2131361800,
            widgetId7f0a0007 = 2131361799, widgetId7f0a0019 = 2131361817, widgetId7f0a0018 = 2131361816,
            widgetId7f0a000d = 2131361805, widgetId7f0a000e = 2131361806, widgetId7f0a0010 = 2131361808,
            widgetId7f0a0011 = 2131361809, widgetId7f0a0012 = 2131361810;
}
