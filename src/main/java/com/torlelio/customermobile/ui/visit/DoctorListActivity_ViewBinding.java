/*
 * Binds DoctorListActivity's refresh layout, list, filter views and tip text, and routes the
 * filter and back clicks to its handlers. The constructor throws on any missing id or wrong view
 * type. The clickable views are also kept in private fields so unbind() can remove their listeners
 * after nulling the activity's fields. unbind() works once; a repeat throws.
 */
package com.torlelio.customermobile.ui.visit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.ui.base.BaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DoctorListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind(), which then rejects any later call.
   */
  private DoctorListActivity activity;

  /**
   * Kept here so the listener can be removed even after the activity's field is nulled.
   */
  private View layoutFilterFamousView;

  private View layoutFilterDefaultView;

  /**
   * The activity has no field for the back button, so this is the only reference kept.
   */
  private View btnNavLeftView;

  public DoctorListActivity_ViewBinding(final DoctorListActivity activity, View source) {
    super(activity,source);
    this.activity = activity;
    // Typed lookups throw if the view under this id is not a PtrFrameLayout or RecyclerView.
    activity.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View layoutFilterFamous;
    // Bound as plain View. The activity uses it for its selected state and its click.
    layoutFilterFamous = Utils.findRequiredView(source, R.id.layoutFilterFamous, "field 'layoutFilterFamous' and method 'onFilterFamousClick'");
    activity.layoutFilterFamous = layoutFilterFamous;
    layoutFilterFamousView = layoutFilterFamous;
    // Debounced, so a double tap triggers one reload with the famous sort.
    layoutFilterFamousView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onFilterFamousClick();
      }
    });
    View layoutFilterDefault;
    layoutFilterDefault = Utils.findRequiredView(source, R.id.layoutFilterDefault, "field 'layoutFilterDefault' and method 'onFilterDefaultClick'");
    activity.layoutFilterDefault = layoutFilterDefault;
    layoutFilterDefaultView = layoutFilterDefault;
    layoutFilterDefaultView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onFilterDefaultClick();
      }
    });
    activity.tvTipInfo = Utils.findRequiredViewAsType(source, R.id.tvTipInfo, "field 'tvTipInfo'", TextView.class);
    View view;
    // Bound for its click only; the local view holds it until it is stored in btnNavLeftView.
    view = Utils.findRequiredView(source, R.id.btnNavLeft, "method 'onNavLeftClick'");
    btnNavLeftView = view;
    btnNavLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onNavLeftClick();
      }
    });
  }

  @Override
  public void unbind() {
    DoctorListActivity activity = this.activity;
    // A second unbind() fails here before anything is changed.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.ptrFrameLayout = null;
    activity.recyclerView = null;
    activity.layoutFilterFamous = null;
    activity.layoutFilterDefault = null;
    activity.tvTipInfo = null;
    // Detaching listeners first keeps the views from calling into an unbound activity.
    layoutFilterFamousView.setOnClickListener(null);
    layoutFilterFamousView = null;
    layoutFilterDefaultView.setOnClickListener(null);
    layoutFilterDefaultView = null;
    btnNavLeftView.setOnClickListener(null);
    btnNavLeftView = null;
    // Base-class bindings are released last.
    super.unbind();
  }
}
