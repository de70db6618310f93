/*
 * Binds MyHealthCardActivity's recycler view and pull-to-refresh frame into its fields, and sends
 * taps on btnNavLeft to onNavLeftClick through a debounced listener. The header buy row is wired
 * in the activity itself, not here. unbind clears the two fields and the listener, and throws if
 * it is called twice.
 */
package com.torlelio.customermobile.ui.health.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyHealthCardActivity_ViewBinding extends BaseActivity_ViewBinding {


    private MyHealthCardActivity target;


    /**
     * Only the nav-left button is kept, since it is the only view given a listener here.
     */
    private View navLeftView;


    public MyHealthCardActivity_ViewBinding(final MyHealthCardActivity target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ptrFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);

        navLeftView = butterknife.internal.Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        navLeftView.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onNavLeftClick();
                    }
                });

    }

    @Override
    public void unbind() {
        MyHealthCardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call fail the check above.
        this.target = null;
        target.recyclerView = null;
        target.ptrFrameLayout = null;


        navLeftView.setOnClickListener(null);
        navLeftView = null;
        super.unbind();
    }


}
