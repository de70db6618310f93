/*
 * Subclass that wires HospitalActivityV2 to AndroidAnnotations. In onCreate it installs its own
 * OnViewChangedNotifier, fetches every @Bean instance and reads the hospitalId extra, then calls
 * the parent's onCreate and sets the layout. Setting the content view fires onViewChanged, which
 * looks up the views, attaches the comment click and runs initViews last, so initViews sees bound
 * views and beans. onActivityResult routes the four request codes to the parent's handlers.
 */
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
import com.torlelio.customermobile.service.api.HospitalService2_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.views.StickyScrollView;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.manager.bean.LiveController_;
import com.torlelio.customermobile.ui.controller.CommentController_;
import com.torlelio.customermobile.ui.controller.DepartmentController_;
import com.torlelio.customermobile.ui.controller.DoctorController_;
import com.torlelio.customermobile.ui.controller.FacilityController_;
import com.torlelio.customermobile.ui.controller.HospitalInfoController_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalActivityV2_ extends HospitalActivityV2 implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes the registerOnViewChangedListener call in init_ attach this activity to its
    // own notifier; the previous notifier is restored right after the parent's onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Must come after init_: it triggers onViewChanged, which calls initViews, and initViews uses
    // the beans and hospitalId.
    setContentView(R.layout.activity_hospital_v2);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    serviceOrderController = HospitalListBean3_.getInstance_(this);
    hospitalApi = HospitalService2_.getInstance_(this);
    hospitalInfoController = HospitalInfoController_.getInstance_(this);
    facilityController = FacilityController_.getInstance_(this);
    commentController = CommentController_.getInstance_(this);
    doctorController = DoctorController_.getInstance_(this);
    departmentController = DepartmentController_.getInstance_(this);
    videoController = LiveController_.getInstance_(this);
    loginManager = LoginChecker_.getInstance_(this);
    injectExtras_();
  }

  /**
   * Overwrites hospitalId only when the key is present, so an intent without it keeps the previous
   * value, which is 0 on first launch.
   */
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
    // Unchecked cast: the caller's declared type must match the view actually found.
    return (T) findViewById(id);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Dispatches to the annotated handlers: 12 to onDeleteResult, 53 to onLoginResult, 62 to
    // onStatusResult and 52 to onCommentResult. Other codes stop after the super call.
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

  /**
   * Each overload notifies, so views are rebound and initViews runs again whenever the content
   * view is replaced.
   */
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
    injectExtras_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Layout IDs differ from the field names: navigatorLayout is R.id.layoutNavigator, navTitle is
    // R.id.tvNavTitle and navigatorDivider is R.id.viewNavigatorDivider.
    scrollView = ((StickyScrollView) hasViews.internalFindViewById(R.id.scrollView));
    navigatorLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutNavigator));
    navTitle = ((TextView) hasViews.internalFindViewById(R.id.tvNavTitle));
    navigatorDivider = ((View) hasViews.internalFindViewById(R.id.viewNavigatorDivider));
    imageCycleView = ((ImageCycleView) hasViews.internalFindViewById(R.id.imageCycleView));
    {
      View view = hasViews.internalFindViewById(R.id.tvComment);
      // The click listener is attached only if the layout contains tvComment.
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
    initViews();
  }

}
