/*
 * Binds the order list screen. After the base binding runs, it looks up the pager and title views,
 * then the four tab views and the back button. Each of those five gets a debounced click listener
 * that calls the activity's matching handler. unbind may run once only: it nulls the activity's
 * fields, detaches the listeners and then lets the base binding clear its own.
 */
package com.torlelio.customermobile.ui.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;
import com.torlelio.customermobile.widget.CustomViewPager;

public class OrderListActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind; a second unbind sees this and throws.
     */
    private com.torlelio.customermobile.ui.personal.OrderListActivity target;

    /**
     * Tab and back-button views are held only so unbind can remove their listeners.
     */
    private View viewTvTab0;

    private View viewTvTab1;

    private View viewTvTab2;

    private View viewTvTab3;

    private View viewBtnNavLeft;

    public OrderListActivity_ViewBinding(final com.torlelio.customermobile.ui.personal.OrderListActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing or mistyped view fails here with an exception naming the quoted field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
        target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tvNavTitle, "field 'tvNavTitle'", TextView.class);
        View view;
        // Each tab is both a field and a click target: it is found once, cast for the field and
        // reused for its listener.
        view = Utils.findRequiredView(source, R.id.tvTab_0, "field 'tvTab_0' and method 'onTabClick_0'");
        target.tvTab_0 = Utils.castView(view, R.id.tvTab_0, "field 'tvTab_0'", TextView.class);
        viewTvTab0 = view;
        // The debouncing listener drops a click that arrives before it re-enables itself, so a
        // quick double tap runs onTabClick_0 once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick_0();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTab_1, "field 'tvTab_1' and method 'onTabClick_1'");
        target.tvTab_1 = Utils.castView(view, R.id.tvTab_1, "field 'tvTab_1'", TextView.class);
        viewTvTab1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick_1();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTab_2, "field 'tvTab_2' and method 'onTabClick_2'");
        target.tvTab_2 = Utils.castView(view, R.id.tvTab_2, "field 'tvTab_2'", TextView.class);
        viewTvTab2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick_2();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTab_3, "field 'tvTab_3' and method 'onTabClick_3'");
        target.tvTab_3 = Utils.castView(view, R.id.tvTab_3, "field 'tvTab_3'", TextView.class);
        viewTvTab3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabClick_3();
            }
        });
        // Click-only binding: the back button maps to onNavLeftClick without an activity field.
        view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        viewBtnNavLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavLeftClick();
            }
        });
    }

    @Override
    public void unbind() {
        com.torlelio.customermobile.ui.personal.OrderListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.tvNavTitle = null;
        target.tvTab_0 = null;
        target.tvTab_1 = null;
        target.tvTab_2 = null;
        target.tvTab_3 = null;

        // Detaching each listener removes the view's hold on the anonymous listener, which refers
        // to the activity.
        viewTvTab0.setOnClickListener(null);
        viewTvTab0 = null;
        viewTvTab1.setOnClickListener(null);
        viewTvTab1 = null;
        viewTvTab2.setOnClickListener(null);
        viewTvTab2 = null;
        viewTvTab3.setOnClickListener(null);
        viewTvTab3 = null;
        viewBtnNavLeft.setOnClickListener(null);
        viewBtnNavLeft = null;

        // Base bindings are released last, the reverse of the constructor.
        super.unbind();
    }
}
