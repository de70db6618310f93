/*
 * Connects the article-list activity's pager, edit icon, tab strip and search text fields to views
 * in the inflated source. It also routes debounced clicks on layoutSearch and btnNavLeft to
 * onSearchClick and onNavLeftClick. unbind clears the fields, detaches both listeners and then
 * runs the base unbind, so it may run only once per binding.
 */
package com.torlelio.customermobile.ui.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;
import com.torlelio.customermobile.widget.CustomViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArticleListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ArticleListActivity target;

  /**
   * Both click views are kept so that unbind can detach the listeners set on them.
   */
  private View viewSearch;
  private View viewNavLeft;

  public ArticleListActivity_ViewBinding(ArticleListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.mIvEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.SlidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    // Each findRequired lookup throws if the layout lacks the id, and its message names the field
    // or method being bound.
    viewSearch = Utils.findRequiredView(source, R.id.layoutSearch, "method 'onSearchClick'");
    viewSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
    viewNavLeft = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleListActivity target = this.target;
    // target also acts as the flag showing that the bindings are still live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mIvEdit = null;
    target.slidingTabLayout = null;
    target.tvSearch = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;

    // The base class releases its own bindings last, after this class has cleared its own.
    super.unbind();
  }
}
