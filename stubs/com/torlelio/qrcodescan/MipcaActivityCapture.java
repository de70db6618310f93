// Stand-in for the product's own QR code scanner library module (not in the first commit): a
// screen that scans nothing and returns RESULT_CANCELED as soon as it opens.
package com.torlelio.qrcodescan;

import android.app.Activity;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
