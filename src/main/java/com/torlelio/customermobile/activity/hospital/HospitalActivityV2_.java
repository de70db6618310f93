package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.cycleview.ImageCycleView;
import com.torlelio.customermobile.ui.controller.CommentControllerFactory;
import com.torlelio.customermobile.ui.controller.DataService;
import com.torlelio.customermobile.ui.controller.DepartmentControllerFactory2;
import com.torlelio.customermobile.ui.controller.DoctorControllerFactory;
import com.torlelio.customermobile.ui.controller.FacilityControllerFactory2;
import com.torlelio.customermobile.ui.controller.HospitalInfoControllerFactory;
import com.torlelio.customermobile.ui.controller.ActivityBeanProvider;
import com.torlelio.customermobile.service.api.HospitalApiFactory;
import com.torlelio.customermobile.service.account.LoginCheckerFactory;
import com.torlelio.customermobile.views.StickyScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects beans, extras and views, and wires clicks for HospitalActivityV2. Intents
 * must target this class.
 */
public final class HospitalActivityV2_ extends HospitalActivityV2 implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is installed while init_ and super.onCreate run, so beans created there
    // register with this activity's notifier. The previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // setContentView fires notifyViewChanged, which binds the views and then calls initViews.
    // Views therefore exist only after this line.
    setContentView(R.layout.activity_hospital_v2);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    serviceOrderController = ActivityBeanProvider.getInstance(this);
    hospitalApi = HospitalApiFactory.getInstance(this);
    hospitalInfoController = HospitalInfoControllerFactory.getInstance(this);
    facilityController = FacilityControllerFactory2.getInstance(this);
    commentController = CommentControllerFactory.getInstance(this);
    doctorController = DoctorControllerFactory.getInstance(this);
    departmentController = DepartmentControllerFactory2.getInstance(this);
    videoController = DataService.getInstance(this);
    loginManager = LoginCheckerFactory.getInstance(this);
    // Extras are injected after the beans, still before super.onCreate, so hospitalId is set
    // before any lifecycle code reads it.
    injectExtras_();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("hospitalId")) {
        hospitalId = extras_.getInt("hospitalId");
      }
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes must match the @OnActivityResult values in HospitalActivityV2. Any other code
    // is ignored.
    switch(requestCode) {
      case 12:
      onDeleteResult(resultCode, data);
      break;
      case 53:
      onLoginResult(resultCode, data);
      break;
      case 62:
      onStatusResult(resultCode, data);
      break;
      case 52:
      onCommentResult(resultCode, data);
      break;
      default:
      break;
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Re-reads extras so a new intent updates hospitalId. An intent without the key keeps the old
    // value.
    injectExtras_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    scrollView = ((StickyScrollView) hasViews.internalFindViewById(R.id.scrollView));
    navigatorLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutNavigator));
    navTitle = ((TextView) hasViews.internalFindViewById(R.id.tvNavTitle));
    navigatorDivider = ((View) hasViews.internalFindViewById(R.id.viewNavigatorDivider));
    imageCycleView = ((ImageCycleView) hasViews.internalFindViewById(R.id.imageCycleView));
    {
      View view = hasViews.internalFindViewById(R.id.tvComment);
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            onCommentClick();
          }
        }
        );
      }
    }
    // Runs after every view field is assigned. initViews dereferences them.
    initViews();
  }

}
