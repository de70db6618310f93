/*
 * Binds SelectHospitalActivity's recycler view field and routes debounced nav-button taps to
 * onNavLeftClcik. unbind nulls the field, detaches the listener and runs the base cleanup. A
 * second unbind throws because target is already null.
 */
package com.torlelio.customermobile.ui.proxy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

/**
 * Auto-generated binding for Activity com.torlelio.customermobile.ui.proxy.SelectHospitalActivity.
 */
public class SelectHospitalActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null once unbind has run; unbind checks it to reject repeated calls.
     */
    private SelectHospitalActivity target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View navLeftView;

    public SelectHospitalActivity_ViewBinding(final SelectHospitalActivity target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // Both the description string and the call in doClick use the activity's handler name as
        // spelled there, so they must change together with it.
        view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClcik'");
        navLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavLeftClcik();
            }
        });
    }

    @Override
    public void unbind() {
        SelectHospitalActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;

        // Detaching the listener releases its captured reference to the activity.
        navLeftView.setOnClickListener(null);
        navLeftView = null;

        super.unbind();
    }
}
