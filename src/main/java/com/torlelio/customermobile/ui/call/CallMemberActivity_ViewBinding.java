/*
 * Connects CallMemberActivity's ten view fields and five click handlers to the inflated layout,
 * and undoes all of it on unbind. The constructor resolves each id, assigns the fields, and keeps
 * each clickable view so its listener can be detached later. Unbind clears the target reference
 * first, so a second call throws. It then nulls the fields, detaches the listeners and finally
 * releases the base binding.
 */
package com.torlelio.customermobile.ui.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class CallMemberActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; it doubles as the already-cleared flag.
   */
  private CallMemberActivity target;

  /**
   * Each clickable view gets its own field because the activity holds no reference to it, and
   * unbind must still remove its listener.
   */
  private View tvBuyView;

  private View tvBuyForOtherView;

  private View layoutGiftView;

  private View imgActivityView;

  private View btnNavLeftView;

  public CallMemberActivity_ViewBinding(final CallMemberActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Plain findRequiredView returns a View for fields declared as View, while the typed variant
    // also casts and throws on a class mismatch. Any missing id throws with the quoted description
    // in the message.
    target.layoutBottomAction = Utils.findRequiredView(source, R.id.layoutBottomAction, "field 'layoutBottomAction'");
    target.layoutNotVip = Utils.findRequiredView(source, R.id.layoutNotVip, "field 'layoutNotVip'");
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.imgInfo, "field 'imgInfo'", ImageView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvOriginalPrice, "field 'tvOriginalPrice'", TextView.class);
    target.layoutVip = Utils.findRequiredView(source, R.id.layoutVip, "field 'layoutVip'");
    target.imgVipHeader = Utils.findRequiredViewAsType(source, R.id.imgVipHeader, "field 'imgVipHeader'", ImageView.class);
    target.imgVipHeaderCard = Utils.findRequiredViewAsType(source, R.id.imgVipHeaderCard, "field 'imgVipHeaderCard'", ImageView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tvVipTime, "field 'tvVipTime'", TextView.class);
    target.tvCallCount = Utils.findRequiredViewAsType(source, R.id.tvCallCount, "field 'tvCallCount'", TextView.class);
    target.tvCallDuration = Utils.findRequiredViewAsType(source, R.id.tvCallDuration, "field 'tvCallDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBuy, "method 'onBuyClick'");
    tvBuyView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap starts the purchase flow only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBuyForOther, "method 'onBuyForOtherClick'");
    tvBuyForOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyForOtherClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutGift, "method 'onGiftClick'");
    layoutGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgActivity, "method 'onActivityClick'");
    imgActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    CallMemberActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBottomAction = null;
    target.layoutNotVip = null;
    target.imgInfo = null;
    target.tvOriginalPrice = null;
    target.layoutVip = null;
    target.imgVipHeader = null;
    target.imgVipHeaderCard = null;
    target.tvVipTime = null;
    target.tvCallCount = null;
    target.tvCallDuration = null;

    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    tvBuyForOtherView.setOnClickListener(null);
    tvBuyForOtherView = null;
    layoutGiftView.setOnClickListener(null);
    layoutGiftView = null;
    imgActivityView.setOnClickListener(null);
    imgActivityView = null;
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;

    // The base binding is released last, after this class has cleared its own references.
    super.unbind();
  }
}
