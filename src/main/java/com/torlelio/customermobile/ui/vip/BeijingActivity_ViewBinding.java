/*
 * Wires BeijingActivity's views to its fields and click handlers after inflation. The two tab
 * labels and img_3 are both fields and click targets, img_0 to img_2 are fields only, and the left
 * nav button is a click target only. Each clickable view is also kept here so unbind can remove
 * its listener. unbind clears the activity's fields, detaches all four listeners and throws if
 * called twice.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class BeijingActivity_ViewBinding extends BaseActivity_ViewBinding {

    private BeijingActivity target;

    /**
     * Held only so unbind can detach the listeners after the activity's own fields are nulled.
     */
    private View tab0View;
    private View tab1View;
    private View img3View;
    private View navLeftView;

    public BeijingActivity_ViewBinding(BeijingActivity target, View source) {
        super(target, source);
        this.target = target;
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is a TextView.
        View tvTab_0 = Utils.findRequiredView(source, R.id.tvTab_0, "field 'tvTab_0' and method 'onTabClick_0'");
        target.tvTab_0 = Utils.castView(tvTab_0, R.id.tvTab_0, "field 'tvTab_0'", TextView.class);
        this.tab0View = tvTab_0;
        tvTab_0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTabClick_0();
            }
        });
        View tvTab_1 = Utils.findRequiredView(source, R.id.tvTab_1, "field 'tvTab_1' and method 'onTabClick_1'");
        target.tvTab_1 = Utils.castView(tvTab_1, R.id.tvTab_1, "field 'tvTab_1'", TextView.class);
        this.tab1View = tvTab_1;
        tvTab_1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTabClick_1();

            }
        });

        target.img_0 = Utils.findRequiredViewAsType(source, R.id.img_0, "field 'img_0'", ImageView.class);
        target.img_1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img_1'", ImageView.class);
        target.img_2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img_2'", ImageView.class);
        // Tapping the last image runs onClickAction, the purchase-or-login path.
        View img_3 = Utils.findRequiredView(source, R.id.img_3, "field 'img_3' and method 'onClickAction'");
        target.img_3 = Utils.castView(img_3, R.id.img_3, "field 'img_3'", ImageView.class);
        this.img3View = img_3;
        // Debouncing keeps a rapid double tap from running onClickAction twice.
        img_3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickAction();
            }
        });

        View nav_left = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        this.navLeftView = nav_left;
        nav_left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavLeftClick();

            }
        });
    }

    @Override
    public void unbind() {
        BeijingActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeat call fails at the check above.
        this.target = null;

        target.tvTab_0 = null;
        target.tvTab_1 = null;
        target.img_0 = null;
        target.img_1 = null;
        target.img_2 = null;
        target.img_3 = null;

        // Listeners are detached so the views no longer call into the activity after unbind.
        this.tab0View.setOnClickListener(null);
        this.tab0View = null;
        this.tab1View.setOnClickListener(null);
        this.tab1View = null;
        this.img3View.setOnClickListener(null);
        this.img3View = null;
        this.navLeftView.setOnClickListener(null);
        this.navLeftView = null;
        super.unbind();
    }
}
