/*
 * Builds a "tel:" Uri from the phone string with no checking and starts the matching activity.
 */
package com.torlelio.customermobile.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * call and callPhone place the call at once (ACTION_CALL, needs the CALL_PHONE permission);
 * dial only opens the dialer with the number filled in.
 */
public class PhoneUtils {

    public static void call(Activity activity, String phone) {
        // Without the CALL_PHONE permission granted, Android refuses ACTION_CALL with a
        // SecurityException; dial needs no permission.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    public static void callPhone(Activity activity, String phone) {
        call(activity, phone);
    }

    public static void dial(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
