/*
 * Binds the optional multi-state view for every activity binding, whose constructor calls this one
 * first. The field stays null when the layout lacks the id, and unbind clears it once, failing on
 * a second call.
 */
package com.torlelio.customermobile.ui.base;

import android.view.View;

import butterknife.Unbinder;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.widget.SimpleMultiStateView;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity activity;

    public BaseActivity_ViewBinding(BaseActivity activity, View source) {
        this.activity = activity;

        activity.mSimpleMultiStateView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.simpleMultiStateView, "field 'mSimpleMultiStateView'", SimpleMultiStateView.class);
    }

    @Override
    public void unbind() {
        BaseActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.mSimpleMultiStateView = null;
    }
}
