/*
 * Sets up the question-list screen by injecting the disease API and the diseaseId/diseaseName
 * extras before the base onCreate, then loading the list layout. The setContentView override
 * notifies listeners, so initViews runs with the views in place. The order matters because the
 * base onCreate registers with the EventBus and initViews at once calls loadData, which uses
 * diseaseApi and diseaseId. The nested builder writes the two extras under the keys injectExtras_
 * reads, and picks a launch route by what fragment or context it holds.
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
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionListByDiseaseActivity_ extends QuestionListByDiseaseActivity
        implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current so that init_'s listener registration attaches to it; the old
    // notifier is put back right after the base onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    init_(savedInstanceState);
    // The base onCreate registers with the EventBus. Only afterwards does setContentView trigger
    // initViews and its first request, so the answer event already has a registered receiver.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_list);
  }

  private void init_(Bundle savedInstanceState) {
    // Must be set before initViews, whose first loadData calls it.
    diseaseApi = DiseaseApi_.getInstance_(this);
    injectExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Absent keys keep the field's current value: diseaseId 0 and diseaseName null on a fresh start,
   * and initTitle then receives null.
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
    // Each overload notifies after the content is set, so calling any setContentView again reruns
    // initViews, which builds a new adapter and sends another load.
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
    // A new intent refreshes only the extras; the title and list keep the old disease until
    // initViews runs again.
    injectExtras_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    initViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the type the caller expects is not checked until it is assigned.
    return (T) findViewById(id);
  }

  public static QuestionListIntentBuilder intent(Context context) {
    return new QuestionListIntentBuilder(context);
  }

  public static class QuestionListIntentBuilder
      extends ActivityIntentBuilder<QuestionListIntentBuilder> {

    private android.support.v4.app.Fragment fragmentSupport_;

    private Fragment fragment_;

    public QuestionListIntentBuilder(Context context) {
      super(context, QuestionListByDiseaseActivity_.class);
    }

    public QuestionListIntentBuilder diseaseId(int diseaseId) {
      // Uses the same "diseaseId" key that injectExtras_ checks.
      return super.extra("diseaseId", diseaseId);
    }

    public QuestionListIntentBuilder diseaseName(String diseaseName) {
      return super.extra("diseaseName", diseaseName);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order is support fragment, then platform fragment, then Activity context, then
      // plain context. The options bundle is used only on API 16 and up, and only the last route
      // starts without a request code.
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
