/*
 * Binds the tab fragment's pager, edit icon, tab strip and search text to their fields by id,
 * after the base binding has bound the optional multi-state view, and sends clicks on the search
 * layout to onSearchClick. unbind undoes all of this exactly once: it clears the fields and the
 * click listener, then lets the base clear its own field.
 */
package com.torlelio.customermobile.ui.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;
import com.torlelio.customermobile.widget.CustomViewPager;

public class ArticleTabFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ArticleTabFragment target;

    /**
     * Kept only so that unbind can detach the click listener from the search layout.
     */
    private View layoutSearchView;

    public ArticleTabFragment_ViewBinding(final ArticleTabFragment target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
        target.mIvEdit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
        target.slidingTabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.SlidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.tvSearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.layoutSearch, "method 'onSearchClick'");
        layoutSearchView = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a rapid
        // double tap reaches onSearchClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
    }

    @Override
    public void unbind() {
        ArticleTabFragment target = this.target;
        // Clearing target first marks the binding as spent, so a second unbind fails here instead
        // of running the teardown again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.mIvEdit = null;
        target.slidingTabLayout = null;
        target.tvSearch = null;

        layoutSearchView.setOnClickListener(null);
        layoutSearchView = null;

        super.unbind();
    }
}
