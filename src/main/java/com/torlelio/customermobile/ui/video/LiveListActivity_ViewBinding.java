/*
 * Connects LiveListActivity's views once its layout is inflated. It looks up the pager and tab
 * strip by id into the activity's fields and sends clicks on the left nav button to
 * onNavLeftClick. unbind reverses this once; a second call throws.
 */
package com.torlelio.customermobile.ui.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;
import com.torlelio.customermobile.widget.CustomViewPager;

public class LiveListActivity_ViewBinding extends BaseActivity_ViewBinding {

    private LiveListActivity target;

    private View navLeftView;

    public LiveListActivity_ViewBinding(LiveListActivity target, View source) {
        super(target, source);
        this.target = target;
        // Fails with the quoted field description if the view is absent or of another type.
        target.viewPager = Utils.findRequiredViewAsType(source,
                R.id.viewpager, "field 'viewPager'",
                CustomViewPager.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source,
                R.id.SlidingTabLayout, "field 'slidingTabLayout'",
                SlidingTabLayout.class);

        View nav_left = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
        // Kept so unbind can detach the listener later.
        this.navLeftView = nav_left;
        // The debouncing listener drops rapid repeat taps, so a double tap does not call
        // onBackPressed twice.
        nav_left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNavLeftClick();

            }
        });
    }

    @Override
    public void unbind() {
        LiveListActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind hit the IllegalStateException above.
        this.target = null;

        target.viewPager = null;
        target.slidingTabLayout = null;

        this.navLeftView.setOnClickListener(null);
        this.navLeftView = null;
        super.unbind();
    }
}
