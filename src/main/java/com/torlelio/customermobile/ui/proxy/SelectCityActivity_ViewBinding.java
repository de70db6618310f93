/*
 * Binds SelectCityActivity's recycler view field and routes debounced taps on the nav button to
 * onNavLeftClick. unbind nulls the field, detaches the listener and runs the base cleanup. It may
 * run only once; a second call throws because target is already null.
 */
package com.torlelio.customermobile.ui.proxy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

/**
 * Auto-generated binding for Activity com.torlelio.customermobile.ui.proxy.SelectCityActivity.
 */
public class SelectCityActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null between construction and unbind; null signals that the bindings are cleared.
     */
    private SelectCityActivity target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View navLeftView;

    public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
        SelectCityActivity target = this.target;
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
