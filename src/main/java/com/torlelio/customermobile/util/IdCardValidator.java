/*
 * Validates a mainland identity card number held by an instance and, through static methods, masks
 * a card number for display. isValid upper-cases the number and checks its length and digits. It
 * then checks a calendar date through isDate and, for 18 characters, a weighted check character.
 * maskCardNo and its three same-result wrappers keep the first and last four characters.
 */
package com.torlelio.customermobile.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident identity card number and masks card numbers for display.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private final String cardNo;

    public IdCardValidator(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * An 18-character number needs 17 digits, a real birth date (characters 7 to 14) and the
     * right check character (0-9 or X, case ignored). A 15-digit number (old format) needs a real
     * birth date yyMMdd (characters 7 to 12).
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(cardNo)) {
            return false;
        }
        // Upper-casing lets a trailing 'x' match the 'X' in CHECK_CODES.
        String no = cardNo.toUpperCase(Locale.US);
        if (no.length() == 15) {
            // The two-digit year is read as 19yy, so a 15-digit number always gets a
            // twentieth-century birth date.
            return no.matches("\\d{15}") && isDate("19" + no.substring(6, 12));
        }
        if (no.length() != 18 || !no.substring(0, 17).matches("\\d{17}")) {
            return false;
        }
        if (!isDate(no.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: the first 17 digits 11010119900307123 weigh to 174, 174 % 11 = 9, and
        // CHECK_CODES[9] is '3', so only a final '3' passes.
        return no.charAt(17) == CHECK_CODES[sum % 11];
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as 19900230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // A birth date after the current moment fails; today's date passes.
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Keeps the first and last four characters and shows "*" for the rest, e.g.
     * "110101199003071234" gives "1101**********1234". Numbers of 8 characters or fewer, null and
     * "" are returned as they are.
     */
    public static String maskCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() <= 8) {
            return cardNo;
        }
        StringBuilder builder = new StringBuilder(cardNo.substring(0, 4));
        for (int i = 4; i < cardNo.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(cardNo.substring(cardNo.length() - 4)).toString();
    }

    public static String formatCardNo(String cardNo) {
        return maskCardNo(cardNo);
    }

    public static String mask(String cardNo) {
        return maskCardNo(cardNo);
    }

    public static String format(String cardNo) {
        return maskCardNo(cardNo);
    }
}
