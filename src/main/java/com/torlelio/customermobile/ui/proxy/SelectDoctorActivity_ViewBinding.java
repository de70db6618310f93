/*
 * Binds SelectDoctorActivity's content and empty-state views and routes debounced nav-button taps
 * to onNavLeftClick. unbind nulls both view fields, detaches the listener and runs the base
 * cleanup. A second unbind throws because target is already null.
 */
package com.torlelio.customermobile.ui.proxy;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

/**
 * Auto-generated binding for Activity com.torlelio.customermobile.ui.proxy.SelectDoctorActivity.
 */
public class SelectDoctorActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null once unbind has run; unbind checks it to reject repeated calls.
     */
    private SelectDoctorActivity target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View navLeftView;

    public SelectDoctorActivity_ViewBinding(final SelectDoctorActivity target, View source) {
        super(target, source);
        this.target = target;

        // Plain findRequiredView with no type check, since both activity fields are declared as
        // View.
        target.layoutContent = Utils.findRequiredView(source, R.id.common_listview, "field 'layoutContent'");
        target.layoutEmpty = Utils.findRequiredView(source, R.id.layoutEmpty, "field 'layoutEmpty'");
        View view;
        view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        navLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavLeftClick();
            }
        });
    }

    @Override
    public void unbind() {
        SelectDoctorActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layoutContent = null;
        target.layoutEmpty = null;

        // Detaching the listener releases its captured reference to the activity.
        navLeftView.setOnClickListener(null);
        navLeftView = null;

        super.unbind();
    }
}
