/*
 * Subclass that wires DoctorVisitTimeV2Activity. Before the parent's onCreate runs, it fills the
 * bean fields and reads the consultantId extra. It then sets the layout, and the resulting
 * view-changed notification calls initViews. Swapping the static notifier around super.onCreate
 * makes any view-aware helper created during that call register with this activity's notifier.
 * Activity results with request codes 50 and 58 go to onPaymentResult and onCommentSubmitted, and
 * other codes are ignored.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.module.bean.CommentBean_;
import com.torlelio.customermobile.request.search.DoctorHospitalBean_;
import com.torlelio.customermobile.module.bean.CommentListBean_;
import com.torlelio.customermobile.module.bean.CouponBean_;
import com.torlelio.customermobile.module.bean.DoctorHeaderBinder_;
import com.torlelio.customermobile.module.bean.DoctorInfoBean_;
import com.torlelio.customermobile.service.api.DoctorInfoService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorVisitTimeV2Activity_
  extends DoctorVisitTimeV2Activity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier. Listeners registered while it is the current notifier are called each
   * time a setContentView overload runs.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the previous notifier is restored. The overridden setContentView notifies this
    // activity's listeners, which leads to initViews once the layout is inflated.
    setContentView(R.layout.activity_doctor_visit_time_v2);
  }

  private void init_(Bundle savedInstanceState) {
    doctorInfoService = DoctorInfoService_.getInstance_(this);
    doctorInfoBean = DoctorInfoBean_.getInstance_(this);
    commentListBean = CommentListBean_.getInstance_(this);
    visitPresenter = CommentBean_.getInstance_(this);
    couponBean = CouponBean_.getInstance_(this);
    tabBean = DoctorHeaderBinder_.getInstance_(this);
    hospitalBean = DoctorHospitalBean_.getInstance_(this);
    // Reads the extra before super.onCreate, so consultantId is set before any parent code runs.
    loadBundleExtra();
    // Registers while this activity's notifier is current, so onViewChanged fires after the layout
    // is set.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    initViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 50:
        onPaymentResult(resultCode, data);
        break;
      case 58:
        onCommentSubmitted(resultCode, data);
        break;
      default:
        break;
    }
  }

  private void loadBundleExtra() {
    Bundle args = getIntent().getExtras();
    // With no extras, or no consultantId key, the field keeps its current value, which is 0 for a
    // fresh instance.
    if (args!= null) {
      if (args.containsKey("consultantId")) {
        this.consultantId = args.getInt("consultantId");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extra so a replaced intent also updates consultantId.
    loadBundleExtra();
  }

}
