/*
 * Converts dp to whole pixels and hides the soft keyboard. dp2px, dpToPx and hideKeyboard are
 * aliases that forward to dip2px and hideSoftInput.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * dp to pixel conversion (rounded to the nearest pixel) and small view helpers.
 */
public class ViewUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: for
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If there is no InputMethodManager, nothing is hidden. Otherwise the keyboard is closed
        // through the window token of the given field.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        hideSoftInput(context, editText);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
