/*
 * Binds the optional multi-state view for every fragment binding, whose constructor calls this one
 * first. The field stays null when the layout lacks the id, and unbind clears it once, failing on
 * a second call.
 */
package com.torlelio.customermobile.ui.base;

import android.view.View;

import butterknife.Unbinder;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.widget.SimpleMultiStateView;

public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment fragment;

    public BaseFragment_ViewBinding(BaseFragment fragment, View source) {
        this.fragment = fragment;

        fragment.mSimpleMultiStateView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.simpleMultiStateView, "field 'mSimpleMultiStateView'", SimpleMultiStateView.class);
    }

    @Override
    public void unbind() {
        BaseFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.mSimpleMultiStateView = null;
    }
}
