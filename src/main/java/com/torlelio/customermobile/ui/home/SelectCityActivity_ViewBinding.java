/*
 * Binds the city screen's refresh layout and back button. Debounced taps on the back button go to
 * onNavLeftClick. unbind clears the field, detaches the listener and then releases the base
 * bindings; calling it a second time throws.
 */
package com.torlelio.customermobile.ui.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SelectCityActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectCityActivity target;

    private View viewBtnNavLeft;

    public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks this id, and the quoted text names the field in that error.
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);

        viewBtnNavLeft = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        viewBtnNavLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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

        target.ptrFrameLayout = null;

        // Removing the listener drops the view's reference to the activity before the base
        // bindings are released.
        viewBtnNavLeft.setOnClickListener(null);
        viewBtnNavLeft = null;

        super.unbind();
    }
}
