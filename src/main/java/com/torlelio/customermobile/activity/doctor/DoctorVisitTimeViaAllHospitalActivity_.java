/*
 * Subclass that wires DoctorVisitTimeViaAllHospitalActivity. init_ fills its bean fields and reads
 * the consultantId extra before the parent's onCreate registers with EventBus. setContentView then
 * inflates the layout and notifies onViewChanged. onViewChanged binds the five view fields, hooks
 * the two arrow images to showPreviousWeek and showNextWeek, and only then calls setupViews.
 * Activity results with request code 36 go to onLoginResult.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.request.search.DoctorHospitalBean_;
import com.torlelio.customermobile.request.search.DoctorPrefs_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.service.logic.LoginChecker_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorVisitTimeViaAllHospitalActivity_
  extends DoctorVisitTimeViaAllHospitalActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_doctor_visit_time_via_all_hospital);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    userService = CityProvider_.getInstance_(this);
    doctorStore = ConfirmPayHelperBean_.getInstance_(this);
    doctorPrefs = DoctorPrefs_.getInstance_(this);
    consultantBroker = DoctorHospitalBean_.getInstance_(this);
    orderService = CommentService_.getInstance_(this);
    loginChecker = LoginChecker_.getInstance_(this);
    orderDialogHelper = MemberBean_.getInstance_(this);
    // consultantId is read before super.onCreate, and so before setupViews sends requests with it.
    loadBundleExtra();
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
    // Some layout ids differ from the field names: layoutCalendarTag binds calendarTagLayout and
    // tvCalendarTime binds calendarTimeText. An id missing from the layout leaves its field null.
    weekViewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(R.id.weekViewPager));
    calendarTagLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCalendarTag));
    arrowLeft = ((ImageView) hasViews.internalFindViewById(R.id.imgArrowLeft));
    calendarTimeText = ((TextView) hasViews.internalFindViewById(R.id.tvCalendarTime));
    arrowRight = ((ImageView) hasViews.internalFindViewById(R.id.imgArrowRight));
    // A missing arrow view just gets no click listener, instead of causing a null dereference.
    View view_arrowLeft = hasViews.internalFindViewById(R.id.imgArrowLeft);
    if (view_arrowLeft!= null) {
      view_arrowLeft.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          showPreviousWeek();
        }

      }
      );
    }
    View view_arrowRight = hasViews.internalFindViewById(R.id.imgArrowRight);
    if (view_arrowRight!= null) {
      view_arrowRight.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          showNextWeek();
        }

      }
      );
    }
    // Runs last, so every view field and arrow listener is set before setupViews sends its
    // requests.
    setupViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // 36 is the same request code startOrder uses when it opens the login screen.
      case 36:
        onLoginResult(resultCode, data);
        break;
      default:
        break;
    }
  }

  private void loadBundleExtra() {
    Bundle args = getIntent().getExtras();
    if (args!= null) {
      // Without this key, consultantId keeps its current value, 0 on a fresh instance.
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
