/*
 * Wires the menu layout for VipMainActivity. The constructor looks up the back button and fourteen
 * tile layouts by id, and gives each a click listener that calls one handler on the activity. None
 * of these views is stored on the activity; the binding keeps each in its own field so unbind can
 * remove the listeners. unbind marks the binding as released, detaches every listener and drops
 * the stored views, then lets the superclass release its part. A second call throws.
 */
package com.torlelio.customermobile.ui.vip;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class VipMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only so unbind can tell a first call from a repeat; this class sets no activity fields.
   */
  private VipMainActivity target;

  /**
   * One field per clickable view, each written once in the constructor and nulled in unbind.
   */
  private View viewNavLeft;

  private View viewServicePei;

  private View viewServiceDai;

  private View viewServiceCar;

  private View viewServiceGreen;

  private View viewServiceCustom;

  private View viewServiceBeijing;

  private View viewChild;

  private View viewGrab;

  private View viewPrivate;

  private View viewPhone;

  private View viewCard;

  private View viewMother;

  private View viewJapan;

  private View viewBingGan;

  public VipMainActivity_ViewBinding(final VipMainActivity target, View source) {
    // Base bindings are made first; unbind releases them last.
    super(target, source);

    this.target = target;

    View view;
    // The description passed to each lookup names the handler, so a layout missing one of these
    // ids fails at bind time with a message saying which method could not be wired.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    viewNavLeft = view;
    // Every listener is a DebouncingOnClickListener, so a quick second tap on any tile is ignored
    // while the first is still being handled; one tap cannot open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNavLeftClick();
      }
    });
    // Each service tile's layout id maps to exactly one handler; the order of these bindings has
    // no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.layoutServicePei, "method 'onPeiClick'");
    viewServicePei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPeiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutServiceDai, "method 'onDaiClick'");
    viewServiceDai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDaiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutServiceCar, "method 'onCarClick'");
    viewServiceCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutServiceGreen, "method 'onGreenClick'");
    viewServiceGreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGreenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutServiceCustom, "method 'onCustomClick'");
    viewServiceCustom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCustomClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutServiceBeijing, "method 'onBeijingClick'");
    viewServiceBeijing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBeijingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutChild, "method 'onChildClick'");
    viewChild = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onChildClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutGrab, "method 'onGrabClick'");
    viewGrab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGrabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivate, "method 'onPrivateClick'");
    viewPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPrivateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPhone, "method 'onPhoneClick'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPhoneClick();
      }
    });
    // layoutCard routes to onCardClick, which opens CallActivity through an explicit Intent.
    view = Utils.findRequiredView(source, R.id.layoutCard, "method 'onCardClick'");
    viewCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMother, "method 'onMotherClick'");
    viewMother = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onMotherClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutJapan, "method 'onJapanClick'");
    viewJapan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onJapanClick();
      }
    });
    // Any tile added to the layout needs a field above, a lookup here and an entry in unbind, or
    // its listener outlives the binding.
    view = Utils.findRequiredView(source, R.id.layoutBingGan, "method 'onBingGanClick'");
    viewBingGan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBingGanClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is checked and cleared directly, without a local copy, since no activity fields
    // need nulling afterwards; a repeat call still throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its view reference is dropped, so no view keeps a listener
    // that captures the activity.
    viewNavLeft.setOnClickListener(null);
    viewNavLeft = null;
    viewServicePei.setOnClickListener(null);
    viewServicePei = null;
    viewServiceDai.setOnClickListener(null);
    viewServiceDai = null;
    viewServiceCar.setOnClickListener(null);
    viewServiceCar = null;
    viewServiceGreen.setOnClickListener(null);
    viewServiceGreen = null;
    viewServiceCustom.setOnClickListener(null);
    viewServiceCustom = null;
    viewServiceBeijing.setOnClickListener(null);
    viewServiceBeijing = null;
    viewChild.setOnClickListener(null);
    viewChild = null;
    viewGrab.setOnClickListener(null);
    viewGrab = null;
    viewPrivate.setOnClickListener(null);
    viewPrivate = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewCard.setOnClickListener(null);
    viewCard = null;
    viewMother.setOnClickListener(null);
    viewMother = null;
    viewJapan.setOnClickListener(null);
    viewJapan = null;
    viewBingGan.setOnClickListener(null);
    viewBingGan = null;

    // Superclass cleanup runs last, after this class has released all fifteen of its views.
    super.unbind();
  }
}
