// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk, not served by any registry).
// There is no update server: a check finds no update and completes at once, unless a test has
// set one with setUpdate; then the update is shown in a dialog and the check completes when the
// dialog is closed. Nothing is downloaded.
package com.baidu.autoupdatesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class BDAutoUpdateSDK {

    private static String updateVersion;

    private static String updateNote;

    private BDAutoUpdateSDK() {
    }

    /** Makes the next checks find the given version; null means no update. */
    public static void setUpdate(String version, String note) {
        updateVersion = version;
        updateNote = note;
    }

    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        if (updateVersion == null) {
            callback.onCheckComplete();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(updateVersion)
                .setMessage(updateNote)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onCheckComplete();
                    }
                })
                .show();
    }
}
