/*
 * Fills the article fragment's mRecyclerView and mPtrFrameLayout fields from the inflated source
 * view. unbind clears them again and then runs the base class's unbind. No click listeners are
 * bound here.
 */
package com.torlelio.customermobile.ui.article;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;

import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ArticleListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ArticleListFragment target;

  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if either view is missing from the layout or has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.mPtrFrameLayout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
  }

  @Override
  public void unbind() {
    ArticleListFragment target = this.target;
    // A second unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;

    super.unbind();
  }
}
