/*
 * matches needs the whole string to fit: "12345678901" passes, while "+12345678901" and ten digits
 * fail.
 */
package com.torlelio.customermobile.util;

import android.text.TextUtils;

public class MobileUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1. Null or empty is not valid.
     */
    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }
}
