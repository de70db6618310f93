/*
 * Subclass that wires HospitalCheckServiceListActivity to AndroidAnnotations and supplies its
 * intent builder. onCreate fetches the two beans, reads the serviceList, hospitalName and address
 * extras, registers with a private notifier, calls the parent's onCreate and sets the layout; the
 * layout's notification runs init. The nested builder writes the same extra keys and starts the
 * screen, for a result when the caller can receive one.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.HospitalService;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalCheckServiceListActivity_ extends HospitalCheckServiceListActivity implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping notifiers makes the registration in init_ land on this activity's notifier; the
    // previous one is restored after the parent's onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Must follow init_, because the notification it fires calls init, which reads services.
    setContentView(R.layout.activity_doctor_list);
  }

  /**
   * Extras are injected before super.onCreate, so services and the strings are set before
   * init runs.
   */
  private void init_(Bundle savedInstanceState) {
    loginManager = LoginChecker_.getInstance_(this);
    orderController = HospitalListBean3_.getInstance_(this);
    injectExtras_();
    // Registration comes after the extras are read but still before setContentView, so the
    // notification in onCreate reaches this listener.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  private void injectExtras_() {
    // Each extra is set only when its key is present. The services list is read from
    // "serviceList", the key that withServiceList writes.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("serviceList")) {
        services = ((ArrayList<HospitalService> ) extras_.getSerializable("serviceList"));
      }
      if (extras_.containsKey("hospitalName")) {
        hospitalName = extras_.getString("hospitalName");
      }
      if (extras_.containsKey("address")) {
        address = extras_.getString("address");
      }
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  /**
   * Only request 3, the login started by createOrder, is routed, to onLoginResult.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch(requestCode) {
      case 3:
      onLoginResult(resultCode, data);
      break;
      default:
      break;
    }
  }

  /**
   * Entry point for callers: chain hospitalName, withServiceList and address, then start or
   * startForResult.
   */
  public static HospitalCheckServiceIntentBuilder intent(Context context) {
    return new HospitalCheckServiceIntentBuilder(context);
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
    injectExtras_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // No views are bound here. init runs as soon as setContentView fires the notifier.
    init();
  }

  /**
   * Holds the target class and the extras; the two fragment fields decide in startForResult which
   * object launches the activity.
   */
  public static class HospitalCheckServiceIntentBuilder extends ActivityIntentBuilder<HospitalCheckServiceIntentBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public HospitalCheckServiceIntentBuilder(Context context) {
      super(context, HospitalCheckServiceListActivity_.class);
    }

    public HospitalCheckServiceIntentBuilder hospitalName(String hospitalName) {
      return super.extra("hospitalName", hospitalName);
    }

    public HospitalCheckServiceIntentBuilder withServiceList(ArrayList<HospitalService> serviceList) {
      return super.extra("serviceList", serviceList);
    }

    public HospitalCheckServiceIntentBuilder address(String address) {
      return super.extra("address", address);
    }

    /**
     * Picks the launcher in this order: support fragment, then framework fragment, then the
     * context. Framework fragments on API 16 and above, and Activity contexts, also receive
     * lastOptions. A non-Activity context can only call startActivity, so no result comes back for
     * requestCode. For example, a builder made from an Activity with neither fragment set reaches
     * ActivityCompat.startActivityForResult.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          if (android.os.Build.VERSION.SDK_INT>= 16) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (android.os.Build.VERSION.SDK_INT>= 16) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
      // Returned so the caller can chain a step after the start on the same context.
      return new PostActivityStarter(context);
    }

  }

}
