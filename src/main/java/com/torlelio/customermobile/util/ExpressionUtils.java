/*
 * Wraps the message text in a SpannableString, so the view receives a spannable with no spans
 * added.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.text.SpannableString;

public class ExpressionUtils {

    /**
     * Chat text as a spannable for the message view. No expression images are bundled with the
     * app, so the text keeps its characters and positions unchanged.
     */
    public static CharSequence parse(Context context, String text) {
        return new SpannableString(text);
    }
}
