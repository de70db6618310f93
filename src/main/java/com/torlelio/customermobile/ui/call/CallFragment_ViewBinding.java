/*
 * Binds CallFragment's tips and call-count text views, and wires the call action, history,
 * membership and activity images to their handlers through debouncing listeners. The click views
 * are kept only in this class so that unbind can detach their listeners. unbind also nulls the two
 * text fields and throws if called a second time.
 */
package com.torlelio.customermobile.ui.call;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseFragment_ViewBinding;

public class CallFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CallFragment target;

  private View viewCallAction;

  private View viewHistory;

  private View viewVip;

  private View viewActivity;

  public CallFragment_ViewBinding(final CallFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if either id is missing or not a TextView, so a layout
    // mismatch fails when the fragment's view is bound rather than when call info arrives.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvCallCount = Utils.findRequiredViewAsType(source, R.id.tvCallCount, "field 'tvCallCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutCallAction, "method 'onCallClick'");
    viewCallAction = view;
    // Debouncing means a fast double tap opens one options dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHistory, "method 'onHistoryClick'");
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgVip, "method 'onVipClick'");
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgActivity, "method 'onActivityClick'");
    viewActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    final CallFragment target = this.target;
    this.target = null;

    target.tvTips = null;
    target.tvCallCount = null;

    // Detaching the listeners drops their references to the fragment, whose view can be destroyed
    // while the fragment object lives on.
    viewCallAction.setOnClickListener(null);
    viewCallAction = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewActivity.setOnClickListener(null);
    viewActivity = null;

    super.unbind();
  }
}
