/*
 * Turns a string into single-line Base64 of its UTF-8 bytes; for example, "ab" becomes "YWI=". A
 * null value throws NullPointerException.
 */
package com.torlelio.customermobile.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class UrlUtils {

    /**
     * Encodes a url parameter value as Base64 of its UTF-8 bytes (no line breaks); the caller
     * still url-encodes the result.
     */
    public static String encodeParam(String value) {
        try {
            return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch cannot run in practice.
            throw new IllegalStateException(e);
        }
    }
}
