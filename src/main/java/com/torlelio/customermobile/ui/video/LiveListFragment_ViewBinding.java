/*
 * Fills LiveListFragment's list and pull-to-refresh fields from the inflated view by id, and nulls
 * them again on unbind. A second unbind throws, because target is cleared the first time.
 */
package com.torlelio.customermobile.ui.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class LiveListFragment_ViewBinding extends BaseFragment_ViewBinding {

    private LiveListFragment target;

    public LiveListFragment_ViewBinding(LiveListFragment target, View source) {
        super(target, source);
        this.target = target;
        // Throws, naming the field, if the view is missing or not of the stated type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    }

    @Override
    public void unbind() {
        LiveListFragment target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mPtrFrameLayout = null;
        super.unbind();
    }
}
