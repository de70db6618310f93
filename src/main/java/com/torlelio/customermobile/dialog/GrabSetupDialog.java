/*
 * Same confirm and cancel wiring as GrabMonitorDialog, on the dialog_grab_setup layout; build is
 * overridden to return the subclass type.
 */
package com.torlelio.customermobile.dialog;

import android.content.Context;

import com.torlelio.customermobile.R;

public class GrabSetupDialog extends GrabMonitorDialog {

    public GrabSetupDialog(Context context) {
        super(context);
    }

    @Override
    public GrabSetupDialog build() {
        build(R.layout.dialog_grab_setup);
        return this;
    }
}
