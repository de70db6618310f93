/*
 * Looks up two required views by id into the fragment's fields and clears them again on unbind,
 * which may run only once.
 */
package com.torlelio.customermobile.ui.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Binding for OrderListFragment: the list and pull-to-refresh views, after the base fragment's.
 */
public class OrderListFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OrderListFragment target;

    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        super(target, source);
        this.target = target;

        // Throws if either id is missing from source or has another type, naming the quoted field
        // in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    }

    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        // The first unbind cleared target, so a second one fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mRecyclerView = null;
        target.mPtrFrameLayout = null;

        // The base class's bindings are released after this class's own.
        super.unbind();
    }
}
