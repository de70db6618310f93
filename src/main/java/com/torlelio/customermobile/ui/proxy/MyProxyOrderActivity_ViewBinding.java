/*
 * Connects a MyProxyOrderActivity to its inflated layout. The constructor looks up the view pager
 * and four tab labels into the activity's fields. It also attaches debounced click listeners to
 * the back button and the four tab containers, which call the matching activity handlers. The
 * clickable views are kept in private fields so unbind can detach their listeners. unbind then
 * nulls everything, hands off to the base binding, and throws if it is called a second time.
 */
package com.torlelio.customermobile.ui.proxy;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

/**
 * Auto-generated binding for Activity com.torlelio.customermobile.ui.proxy.MyProxyOrderActivity.
 */
public class MyProxyOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set by the constructor and nulled by unbind; null is what marks the binding as already
     * cleared.
     */
    private MyProxyOrderActivity target;

    /**
     * Kept only so unbind can remove the listener set on it; the four tab container fields below
     * serve the same purpose.
     */
    private View navLeftView;

    private View layoutTab0View;

    private View layoutTab1View;

    private View layoutTab2View;

    private View layoutTab3View;

    public MyProxyOrderActivity_ViewBinding(final MyProxyOrderActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing or the view is not of the
        // given class; the quoted text names the field in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tvTab_0 = Utils.findRequiredViewAsType(source, R.id.tvTab_0, "field 'tvTab_0'", TextView.class);
        target.tvTab_1 = Utils.findRequiredViewAsType(source, R.id.tvTab_1, "field 'tvTab_1'", TextView.class);
        target.tvTab_2 = Utils.findRequiredViewAsType(source, R.id.tvTab_2, "field 'tvTab_2'", TextView.class);
        target.tvTab_3 = Utils.findRequiredViewAsType(source, R.id.tvTab_3, "field 'tvTab_3'", TextView.class);
        View view;
        // One local is reused for every clickable view, and each view is saved to its own field
        // before its listener is set.
        view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        navLeftView = view;
        // The debouncing listener ignores a burst of repeated taps, so a fast double tap calls
        // onNavLeftClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutTab_0, "method 'onTabClick_0'");
        layoutTab0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTabClick_0();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutTab_1, "method 'onTabClick_1'");
        layoutTab1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTabClick_1();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutTab_2, "method 'onTabClick_2'");
        layoutTab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTabClick_2();
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutTab_3, "method 'onTabClick_3'");
        layoutTab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTabClick_3();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local before the field is cleared, so the activity's fields can still be
        // nulled through it.
        MyProxyOrderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other step, so a repeated unbind reaches the exception above rather
        // than a null view.
        this.target = null;

        target.viewPager = null;
        target.tvTab_0 = null;
        target.tvTab_1 = null;
        target.tvTab_2 = null;
        target.tvTab_3 = null;

        // Removing the listeners drops their captured reference to the activity along with the
        // view references.
        navLeftView.setOnClickListener(null);
        navLeftView = null;
        layoutTab0View.setOnClickListener(null);
        layoutTab0View = null;
        layoutTab1View.setOnClickListener(null);
        layoutTab1View = null;
        layoutTab2View.setOnClickListener(null);
        layoutTab2View = null;
        layoutTab3View.setOnClickListener(null);
        layoutTab3View = null;

        // Base cleanup runs last, after this class has released its own views.
        super.unbind();
    }
}
