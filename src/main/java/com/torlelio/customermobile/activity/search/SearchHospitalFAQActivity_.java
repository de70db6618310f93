/*
 * Subclass of SearchHospitalFAQActivity that fills its input method manager, both services and the
 * searchHint extra before the superclass's onCreate runs. Once the layout is set, it binds the
 * four views and the search text watcher and then calls initViews. Launching goes through
 * intent(context) or intentBuilder(fragment); the second keeps the support fragment so a result
 * returns to it. The builder's extra key matches the one readExtras_ reads.
 */
package com.torlelio.customermobile.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;
import com.torlelio.customermobile.manager.bean.LiveController_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchHospitalFAQActivity_
  extends SearchHospitalFAQActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Fired by each setContentView overload, which makes onViewChanged run for the new content.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static SearchHospitalFAQActivityIntentBuilder intent(Context context) {
    return new SearchHospitalFAQActivityIntentBuilder(context);
  }

  /**
   * Uses the fragment's activity as the context and stores the fragment, so startForResult
   * delivers the result to that fragment.
   */
  public static SearchHospitalFAQActivityIntentBuilder intentBuilder(Fragment supportFragment) {
    return new SearchHospitalFAQActivityIntentBuilder(supportFragment);
  }

  /**
   * Runs before super.onCreate, so the services and searchHint already exist when the superclass
   * sets up.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
    hospitalSearchService = DepartmentGroupBean_.getInstance_(this);
    // The LiveController field is assigned from LiveController_.getInstance_.
    liveFeedService = LiveController_.getInstance_(this);
    readExtras_();
  }

  /**
   * searchHint is overwritten only when the key is present; otherwise it keeps its earlier value,
   * which is null on a first launch.
   */
  private void readExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("searchHint")) {
        this.searchHint = extras_.getString("searchHint");
      }
    }
  }

  @Override
  @SuppressWarnings({
    "unchecked"
  })
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current so init_ registers with it, then restores the
    // previous notifier once the superclass has run.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    setContentView(R.layout.activity_search_hospital_faq);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A failed lookup leaves the field null; the watcher below is attached only if the etSearch
    // view exists.
    searchEditText = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
    emptyTipLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
    listLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.refreshableListview));
    searchTipLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutSearchTip));
    {
      TextView view_etSearch = ((TextView) hasViews.internalFindViewById(R.id.etSearch));
      if (view_etSearch!= null) {
        view_etSearch.addTextChangedListener(new TextWatcher() {


          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit calls onSearchTextChanged, so a search may start on every keystroke.
            onSearchTextChanged();
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void afterTextChanged(Editable s) {
          }

        });
      }
    }
    // Runs after every field is bound, because initViews uses searchEditText, the three layouts
    // and listView.
    initViews();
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
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacement intent refreshes the searchHint field, but the hint that initViews placed on
    // the EditText is not reapplied here.
    readExtras_();
  }

  public static class SearchHospitalFAQActivityIntentBuilder
      extends ActivityIntentBuilder<SearchHospitalFAQActivityIntentBuilder>
  {

    private Fragment fragmentSupport_;
    private android.app.Fragment fragment_;

    public SearchHospitalFAQActivityIntentBuilder(Context context) {
      super(context, SearchHospitalFAQActivity_.class);
    }

    public SearchHospitalFAQActivityIntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), SearchHospitalFAQActivity_.class);
      fragmentSupport_ = fragment;
    }

    public SearchHospitalFAQActivityIntentBuilder setSearchHint(String searchHint) {
      return super.extra("searchHint", searchHint);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment stored by intentBuilder takes priority, so its onActivityResult
      // receives the result. Otherwise an Activity context receives it, and any other context
      // starts the screen without a result.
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
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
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
