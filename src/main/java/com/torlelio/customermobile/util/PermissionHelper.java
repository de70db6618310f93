/*
 * Checks runtime permissions with ContextCompat; hasPermissions is the negation of
 * lacksPermissions.
 */
package com.torlelio.customermobile.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    private final Context context;

    public PermissionHelper(Context context) {
        // Keeps the application context so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * True when at least one of the permissions is not granted.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first denied permission; with no arguments the loop never runs, so
            // lacksPermissions() is false and hasPermissions() true.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public boolean hasPermissions(String... permissions) {
        return !lacksPermissions(permissions);
    }
}
