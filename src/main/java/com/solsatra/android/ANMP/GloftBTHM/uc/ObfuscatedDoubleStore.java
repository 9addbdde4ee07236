/*
 * Keeps doubles under string keys in an in-memory map, each stored as a masked string that carries
 * a checksum, and raises TamperedValueException when a stored string no longer checks out. put
 * joins five parts with ":" (padding, value head, checksum, value tail, timestamp), XORs the
 * result with KEY and stores it. get undoes the XOR, splits on ":", verifies the checksum and
 * rejoins the two value parts. getInstance creates a shared instance on first use.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import java.util.HashMap;
import java.util.Random;

public class ObfuscatedDoubleStore {
    public static final int DEFAULT_STATE = 0;
    private static final boolean DEBUG_LOGGING = false;
    private static final int CODE_ZERO = 0;
    private static final int CODE_ONE = 1;
    private static final int CODE_TWO = 2;
    private static final int CODE_THREE = 3;
    private static final int CODE_FOUR = 4;
    private static final int CODE_FIVE = 5;
    private static final String SEPARATOR = ":";
    private static final String KEY = "exception";
    private static ObfuscatedDoubleStore instance;
    private HashMap values = null;
    private Random random = null;

    private static void Log(String msg) {
    }

    public ObfuscatedDoubleStore() {
        values = new HashMap();
        random = new Random();
        random.setSeed(System.nanoTime());
    }

    private int hashDouble(double d) {
        String s = String.valueOf(d);
        return hashString(s);
    }

    private int randomInt(int min, int max) {
        // A float in [0,1) is scaled over the range and truncated, so results run from min to
        // max-1; e.g. min 0 and max 3 give 0, 1 or 2.
        return ((int)(((float) max - (float) min) * random.nextFloat())) + min;
    }

    /**
     * Segment 2 must equal the hash of segment 0 (padding) plus the hash of segment 4 (timestamp)
     * plus the hash of segments 1 and 3 rejoined, which is the value text hashed in put; a
     * non-numeric checksum fails.
     */
    private boolean verify(String[] segments) {
        String verifier = segments[CODE_ZERO];
        String ending = segments[CODE_FOUR];
        String s = new StringBuffer().append(segments[CODE_ONE]).append(segments[CODE_THREE]).toString();

        int code = hashString(verifier) + hashString(ending) + hashString(s);

        int c;
        try {
            c = Integer.parseInt(segments[CODE_TWO]);
        } catch(Exception e) {
            return false;
        }

        return (c == code);
    }

    private int hashString(String s) {
        int code = CODE_ZERO;
        int idx = CODE_ZERO;
        int len = s.length();

        while(idx < len) {
            // Each char is weighted by its index, so the first char adds nothing; e.g. "12" gives
            // '2'*1 = 50. Large sums wrap as int, the same way in put and in verify.
            code += s.charAt(idx) * idx;
            idx++;
        }

        return code;
    }

    private static String xor(String key, Object obj) {
        StringBuffer sb = new StringBuffer();
        String s = obj.toString();
        int len = s.length();
        int keyLen = key.length();

        for(int i = CODE_ZERO; i < len; i++) {
            // The key repeats over the input, so applying the same XOR twice restores the text;
            // this is how get undoes put.
            sb.append((char)(s.charAt(i) ^ key.charAt(i % keyLen)));
        }

        return sb.toString();
    }

    public static ObfuscatedDoubleStore getInstance() {
        if(instance == null) {
            instance = new ObfuscatedDoubleStore();
        }
        return instance;
    }

    public double get(String key) throws TamperedValueException {
        // A key that was never put returns DEFAULT_STATE, 0, without any check.
        double value = CODE_ZERO;
        String s = (String) values.get(key);

        if(s == null) {
            value = DEFAULT_STATE;
        } else {
            // de-masquerade code
            String code = xor(KEY, s);

            // strip out randomizers
            String[] segments = code.split(SEPARATOR);

            // perform validation
            if(segments.length != 5 || !verify(segments)) {
                // throw exception for tampering!
                throw new TamperedValueException();
            }

            // concat useful parts
            String finalStr = new StringBuffer().append(segments[CODE_ONE]).append(segments[CODE_THREE]).toString();

            // Rejoins the text at the point put split it, e.g. "1.5" split at 1 is stored as "1"
            // and ".5". A parse failure also counts as tampering.
            try {
                value = Double.parseDouble(finalStr);
            } catch(Exception e) {
                throw new TamperedValueException();
            }
        }

        return value;
    }

    public void put(String key, double value) throws TamperedValueException {
        // check tampering
        get(key);

        // add some chaos via randomizing
        long longPadding = random.nextLong();
        // Negative draws are negated before being turned into padding digits.
        if(longPadding < 0) {
            longPadding *= -1;
        }
        // Drops the first longPadding % 7 digits so the padding length varies; e.g. 123456789 % 7
        // = 1 leaves "23456789".
        String stringPadding = String.valueOf(longPadding).substring((int)(longPadding % 7));
        StringBuffer sb = new StringBuffer();
        // The nanoTime text becomes segment 4 and feeds the checksum, so the same value is stored
        // differently on each call.
        String verifierNumber = String.valueOf(System.nanoTime());

        // add some chaos to the chaos by randomizing the location of the value inside the chaos
        String base = String.valueOf(value);
        // The split index runs from 0 to length-1, so the tail segment always holds at least one
        // char while the head may be empty.
        int baseSplit = randomInt(CODE_ZERO, base.length());

        // compute the checksum
        int code = hashString(stringPadding) + hashString(verifierNumber) + hashDouble(value);

        // The joined layout is padding:head:checksum:tail:time, the five segments get requires.
        sb.append(stringPadding);
        sb.append(SEPARATOR);
        sb.append(base.substring(CODE_ZERO, baseSplit));
        sb.append(SEPARATOR);
        sb.append(code);
        sb.append(SEPARATOR);
        sb.append(base.substring(baseSplit));
        sb.append(SEPARATOR);
        sb.append(verifierNumber);

        String s = sb.toString();

        // masquerade code
        s = xor(KEY, s);

        // store the masqueraded value
        values.put(key, s);
    }
}
