/*
 * Shows no layout, asks once for the permissions in its extra, and finishes with the verdict as
 * its result code.
 */
package com.torlelio.customermobile.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Asks for the permissions given in the extra and returns RESULT_OK when all were granted,
 * RESULT_CANCELED otherwise.
 */
@EActivity
public class PermissionsActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 0;

    @Extra
    String[] permissions;

    @AfterExtras
    protected void requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers to any other request code are ignored, and the activity stays open.
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as refused; a single denial
        // also gives RESULT_CANCELED.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
