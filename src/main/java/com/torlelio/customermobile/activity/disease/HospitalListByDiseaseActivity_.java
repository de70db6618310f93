/*
 * Sets up the hospital-list screen by filling its service fields and the diseaseId/diseaseName
 * extras before the base onCreate runs, then loading the list layout so initViews runs once the
 * views exist. onCreate makes this activity's notifier current so the registration in init_
 * attaches to it, and puts the previous notifier back after the base onCreate. Only then is
 * setContentView called, and its overrides fire notifyViewChanged and so onViewChanged. The nested
 * builder stores the two extras under the same keys injectExtras_ reads back, and picks a launch
 * route from whatever fragment or context it holds.
 */
package com.torlelio.customermobile.activity.disease;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalListByDiseaseActivity_ extends HospitalListByDiseaseActivity
        implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier must be current while init_ calls registerOnViewChangedListener; restoring the
    // old one after the base onCreate leaves the shared notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    // Services and extras are assigned before super.onCreate, so any base-class code in onCreate
    // already sees them set.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here triggers notifyViewChanged, which is how initViews gets called, and
    // always after the base onCreate has finished.
    setContentView(R.layout.activity_list);
  }

  private void init_(Bundle savedInstanceState) {
    locationService = CityProvider_.getInstance_(this);
    hospitalService = DiseaseApi_.getInstance_(this);
    injectExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Only keys that are present are read, so a missing extra leaves its field unchanged (0 or null
   * on a fresh start), and a null extras bundle changes nothing.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("diseaseId")) {
        diseaseId = extras_.getInt("diseaseId");
      }
      if (extras_.containsKey("diseaseName")) {
        diseaseName = extras_.getString("diseaseName");
      }
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after the content is set, so each later setContentView call runs
    // onViewChanged, and thus initViews, again.
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent updates diseaseId and diseaseName, but the views are not rebuilt here.
    injectExtras_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    initViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
    // caller assigns the result.
    return (T) findViewById(id);
  }

  public static HospitalListIntentBuilder intent(Context context) {
    return new HospitalListIntentBuilder(context);
  }

  public static class HospitalListIntentBuilder
      extends ActivityIntentBuilder<HospitalListIntentBuilder> {

    private android.support.v4.app.Fragment fragmentSupport_;

    private Fragment fragment_;

    public HospitalListIntentBuilder(Context context) {
      super(context, HospitalListByDiseaseActivity_.class);
    }

    public HospitalListIntentBuilder diseaseId(int diseaseId) {
      // The key must match the one injectExtras_ checks, or the value is ignored on arrival.
      return super.extra("diseaseId", diseaseId);
    }

    public HospitalListIntentBuilder diseaseName(String diseaseName) {
      return super.extra("diseaseName", diseaseName);
    }

    /**
     * Tries a support fragment first, then a platform fragment, then an Activity context; on API
     * 16 and up the options bundle is passed where the call accepts one. A plain non-Activity
     * context starts the screen without a request code, so no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          if (Build.VERSION.SDK_INT >= 16) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (Build.VERSION.SDK_INT >= 16) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
