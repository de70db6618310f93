/*
 * Connects AddProxyDoctorSuccessActivity to its layout. It stores the tip view in the activity's
 * field and forwards taps on the right nav button and the two action views to the activity's
 * handlers. unbind detaches those listeners and clears all references. Calling unbind again
 * throws.
 */
package com.torlelio.customermobile.ui.proxy;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class AddProxyDoctorSuccessActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AddProxyDoctorSuccessActivity target;

    public AddProxyDoctorSuccessActivity_ViewBinding(AddProxyDoctorSuccessActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout has no tvTip or if that view is not a TextView.
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);

        // Each listener is debounced, so a rapid double tap on an action cannot start the next
        // screen twice.
        navRightView = Utils.findRequiredView(source, R.id.btnNavRight, "method 'onNavRightClick'");
        navRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavRightClick();
            }
        });
        addDoctorView = Utils.findRequiredView(source, R.id.tvAddDoctor, "method 'onAddDoctorClick'");
        addDoctorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddDoctorClick();
            }
        });
        myDoctorView = Utils.findRequiredView(source, R.id.tvMyDoctor, "method 'onMyDoctorClick'");
        myDoctorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMyDoctorClick();
            }
        });
    }

    private View navRightView;
    private View addDoctorView;
    private View myDoctorView;

    @Override
    public void unbind() {
        AddProxyDoctorSuccessActivity target = this.target;
        // A second unbind call fails here because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTip = null;

        // Listeners are cleared before the references are dropped, so a late tap cannot reach a
        // finished activity.
        navRightView.setOnClickListener(null);
        navRightView = null;
        addDoctorView.setOnClickListener(null);
        addDoctorView = null;
        myDoctorView.setOnClickListener(null);
        myDoctorView = null;

        super.unbind();
    }
}
