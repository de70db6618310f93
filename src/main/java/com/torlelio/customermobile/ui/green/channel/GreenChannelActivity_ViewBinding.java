/*
 * Links the green channel home screen's five tappable views to the activity. The back button, the
 * Beijing access image and the operation, hospital and book building tiles each get a debouncing
 * listener that calls the matching handler. No view fields are assigned. unbind detaches all five
 * listeners and fails if run twice.
 */
package com.torlelio.customermobile.ui.green.channel;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

public class GreenChannelActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GreenChannelActivity target;

  private View btnNavLeftClickView;

  /**
   * Each click view is held only so that unbind can detach its listener.
   */
  private View beijingAccessClickView;

  private View operationClickView;

  private View hospitalClickView;

  private View bookBuildingClickView;

  public GreenChannelActivity_ViewBinding(GreenChannelActivity target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, if the id is missing from the layout.
    // A layout that drops one of these ids therefore fails at binding time rather than on a tap.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAccessBeijing, "method 'onBeijingHealthAccessClick'");
    beijingAccessClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBeijingHealthAccessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOperation, "method 'onOperationClick'");
    operationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutHospital, "method 'onHospitalClick'");
    hospitalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHospitalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutBookBuilding, "method 'onBookBuildingClick'");
    bookBuildingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookBuildingClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A repeated unbind fails here, before touching the click views that have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnNavLeftClickView.setOnClickListener(null);
    btnNavLeftClickView = null;
    beijingAccessClickView.setOnClickListener(null);
    beijingAccessClickView = null;
    operationClickView.setOnClickListener(null);
    operationClickView = null;
    hospitalClickView.setOnClickListener(null);
    hospitalClickView = null;
    bookBuildingClickView.setOnClickListener(null);
    bookBuildingClickView = null;

    super.unbind();
  }
}
