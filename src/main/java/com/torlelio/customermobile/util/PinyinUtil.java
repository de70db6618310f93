/*
 * getFirstLetter and its wrapper getCapital look at the first character only. An ASCII letter is
 * upper-cased; any other character is encoded as GB2312, and its two bytes become a code looked up
 * in SECTION_STARTS.
 */
package com.torlelio.customermobile.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Index letter of a (Chinese) name: the upper-case first letter of the pinyin of its first
 * character, found from the character's GB2312 area/position code. Latin letters give themselves
 * in upper case; anything else (digits, rare characters outside the GB2312 level-1 set, an empty
 * name) gives "#".
 */
public class PinyinUtil {

    /** First area/position code of each initial, for the initials below; 5590 ends the table. */
    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    public static String getFirstLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.US);
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return "#";
        }
        // A character GB2312 cannot encode is replaced by a single byte, as are ASCII digits and
        // symbols, so these end here as "#".
        if (bytes.length < 2) {
            return "#";
        }
        // Each byte minus 160 gives the area and the position: bytes 0xB0 0xA1 give (176 - 160) *
        // 100 + (161 - 160) = 1601, the first start, so 'A'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < INITIALS.length; i++) {
            // Ranges are half-open, and the extra last start closes the final letter's range;
            // codes below the first start or from the last start onward give "#".
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                return String.valueOf(INITIALS[i]);
            }
        }
        return "#";
    }

    public static String getCapital(String name) {
        return getFirstLetter(name);
    }
}
