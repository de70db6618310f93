/*
 * Subclass of SearchHospitalActivity that supplies its services, intent extras, view references
 * and click and text listeners, plus a builder for launching it. onCreate fills the services and
 * extras before the superclass's onCreate runs. Setting the layout afterwards makes the notifier
 * call onViewChanged, which looks up each view, attaches the listeners and finally calls
 * initViews. Extras are read again whenever setIntent replaces the intent. Callers start the
 * screen through intent(context), whose builder stores each value under the same key that
 * readExtras_ reads back.
 */
package com.torlelio.customermobile.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchHospitalActivity_
  extends SearchHospitalActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this instance; each setContentView overload fires it, so onViewChanged runs
   * once for every new content view.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Entry point for callers: chain origin, regionId, keyword and departmentId on the returned
   * builder, then start it.
   */
  public static SearchHospitalActivityIntentBuilder intent(Context context) {
    return new SearchHospitalActivityIntentBuilder(context);
  }

  /**
   * Runs before super.onCreate, so the superclass and initViews can already use the input method
   * manager, both service fields and the extras. Registering here attaches this activity to
   * whichever notifier onCreate has just made current.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
    hospitalSearchService = DepartmentGroupBean_.getInstance_(this);
    searchHistory = CityProvider_.getInstance_(this);
    readExtras_();
  }

  /**
   * A field is overwritten only when its key is present; a missing key, or no extras at all,
   * leaves the earlier value, so a first launch without regionId keeps the int default 0.
   */
  private void readExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("origin")) {
        this.origin = extras_.getString("origin");
      }
      if (extras_.containsKey("regionId")) {
        this.regionId = extras_.getInt("regionId");
      }
      if (extras_.containsKey("keyword")) {
        this.keyword = extras_.getString("keyword");
      }
      if (extras_.containsKey("departmentId")) {
        this.departmentId = extras_.getString("departmentId");
      }
    }
  }

  /**
   * Lets the notifier look views up through this activity; because the cast is unchecked, a wrong
   * type surfaces as a ClassCastException at the caller's assignment.
   */
  @Override
  @SuppressWarnings({
    "unchecked"
  })
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier current so the registration inside init_ lands on it; the
    // previous notifier is put back after super.onCreate so other setup is left as it was.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // Called after the notifier swap is undone; the overridden setContentView then triggers
    // onViewChanged.
    setContentView(R.layout.activity_search_hospital);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup returns null when the layout lacks that id; the field then stays null, and the
    // listener blocks below attach only to views that were found.
    this.searchInput = ((ClearEditText) hasViews.internalFindViewById(R.id.searchInput));
    this.historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.historyLayout));
    this.emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.emptyLayout));
    this.historyListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.historyListLayout));
    this.resultScroll = ((ScrollView) hasViews.internalFindViewById(R.id.resultScroll));
    this.keywordView = ((TextView) hasViews.internalFindViewById(R.id.keywordView));
    this.keywordSection = ((LinearLayout) hasViews.internalFindViewById(R.id.keywordSection));
    this.keywordArrow = ((ImageView) hasViews.internalFindViewById(R.id.keywordArrow));
    this.doctorHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.doctorHeader));
    this.doctorCountView = ((TextView) hasViews.internalFindViewById(R.id.doctorCountView));
    this.doctorArrow = ((ImageView) hasViews.internalFindViewById(R.id.doctorArrow));
    this.doctorContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.doctorContainer));
    this.hospitalHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.hospitalHeader));
    this.hospitalCountView = ((TextView) hasViews.internalFindViewById(R.id.hospitalCountView));
    this.hospitalArrow = ((ImageView) hasViews.internalFindViewById(R.id.hospitalArrow));
    this.hospitalContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.hospitalContainer));
    this.resultContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.resultContainer));
    this.associateContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.associateContainer));
    View view_consultRecordLayout = hasViews.internalFindViewById(R.id.consultRecordLayout);
    View view_searchBtn = hasViews.internalFindViewById(R.id.searchBtn);
    View view_btn_back = hasViews.internalFindViewById(R.id.btn_back);
    View view_layoutDoctorMore = hasViews.internalFindViewById(R.id.layoutDoctorMore);
    View view_layoutHospitalMore = hasViews.internalFindViewById(R.id.layoutHospitalMore);
    if (view_consultRecordLayout!= null) {
      view_consultRecordLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SearchHospitalActivity_.this.openHealthAssistant();
        }

      });
    }
    {
      // The searchInput view is fetched again as a TextView so the text watcher can be attached to
      // it.
      android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.searchInput));
      if (view!= null) {
        view.addTextChangedListener(new android.text.TextWatcher() {


          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit, including clearing the field; the other two watcher callbacks
            // do nothing.
            SearchHospitalActivity_.this.onKeywordChanged();
          }

          @Override
          public void afterTextChanged(android.text.Editable s) {
            
          }

        });
      }
    }
    if (view_searchBtn!= null) {
      view_searchBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SearchHospitalActivity_.this.onSearchClick();
        }

      });
    }
    if (view_btn_back!= null) {
      view_btn_back.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SearchHospitalActivity_.this.onBackClick();
        }

      });
    }
    if (view_layoutDoctorMore!= null) {
      view_layoutDoctorMore.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SearchHospitalActivity_.this.onDoctorMoreClick();
        }

      });
    }
    if (view_layoutHospitalMore!= null) {
      view_layoutHospitalMore.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SearchHospitalActivity_.this.onHospitalMoreClick();
        }

      });
    }
    // Called last, so initViews sees every bound field and every listener already in place.
    initViews();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Binding runs after the framework has installed the new content, so the lookups find the new
    // view hierarchy.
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
    // Re-reads extras so a replacement intent updates the fields; keys absent from the new intent
    // keep the values taken from the previous one.
    super.setIntent(newIntent);
    readExtras_();
  }

  /**
   * Builds the launch intent with typed extras; each key string must match the one readExtras_
   * checks.
   */
  public static class SearchHospitalActivityIntentBuilder
      extends ActivityIntentBuilder<SearchHospitalActivityIntentBuilder>
  {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public SearchHospitalActivityIntentBuilder(Context context) {
      super(context, SearchHospitalActivity_.class);
    }

    public SearchHospitalActivityIntentBuilder origin(String origin) {
      return super.extra("origin", origin);
    }

    public SearchHospitalActivityIntentBuilder regionId(int regionId) {
      return super.extra("regionId", regionId);
    }

    public SearchHospitalActivityIntentBuilder keyword(String keyword) {
      return super.extra("keyword", keyword);
    }

    public SearchHospitalActivityIntentBuilder departmentId(String departmentId) {
      return super.extra("departmentId", departmentId);
    }

    /**
     * Picks the starter in this order: support fragment, platform fragment, then the context.
     * Option bundles are passed only on API 16 and up, where the overloads that take them exist. A
     * context that is not an Activity uses startActivity, so no result comes back and requestCode
     * goes unused.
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
