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

/**
 * Subclass that injects services, reads intent extras and binds views for SearchHospitalActivity.
 * Intents must target this class, not the parent, or none of the fields below are filled.
 */
public final class SearchHospitalActivity_
  extends SearchHospitalActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static SearchHospitalActivityIntentBuilder intentBuilder(Context context) {
    return new SearchHospitalActivityIntentBuilder(context);
  }

  /**
   * Runs before super.onCreate, so the system service, the beans and the extras are already set
   * when the parent's onCreate runs.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
    hospitalSearchService = DepartmentGroupBean_.getInstance_(this);
    searchHistory = CityProvider_.getInstance_(this);
    // Extras are read only for keys that are present. A missing key leaves the field at its prior
    // value, so cityId stays 0 when it is absent.
    readExtras_();
  }

  private void readExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("scope")) {
        this.scope = extras_.getString("scope");
      }
      if (extras_.containsKey("cityId")) {
        this.cityId = extras_.getInt("cityId");
      }
      if (extras_.containsKey("searchKey")) {
        this.searchKey = extras_.getString("searchKey");
      }
      if (extras_.containsKey("keyWordType")) {
        this.keyWordType = extras_.getString("keyWordType");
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
    // While super.onCreate runs, this activity's notifier is installed, so beans created there
    // register with it. The previous notifier is restored right after, so other components do not
    // pick it up.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // Inflating the layout here triggers onViewChanged through the setContentView override. View
    // binding and initViews therefore run after onCreate's setup.
    setContentView(R.layout.activity_search_hospital);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Every lookup may return null if the layout lacks the id. Each listener below is attached
    // only when its view exists.
    searchEditText = ((ClearEditText) hasViews.internalFindViewById(R.id.etSearch));
    searchTipLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutSearchTip));
    noContentTipLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoContentTip));
    historyContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHistoryContainer));
    scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
    searchKeyView = ((TextView) hasViews.internalFindViewById(R.id.tvSearchKey));
    filterDialogLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
    xiaoHuImage = ((ImageView) hasViews.internalFindViewById(R.id.imgXiaoHu));
    associateKeyWordLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssociateKeyWord));
    doctorLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDoctor));
    doctorNumView = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorNum));
    doctorArrowImage = ((ImageView) hasViews.internalFindViewById(R.id.imgDoctorArrow));
    doctorContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDoctorContainer));
    hospitalLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHospital));
    hospitalNumView = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalNum));
    hospitalArrowImage = ((ImageView) hasViews.internalFindViewById(R.id.imgHospitalArrow));
    hospitalContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHospitalContainer));
    searchGroupResultLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSearchGroupResult));
    View view_imgSearch = hasViews.internalFindViewById(R.id.imgSearch);
    View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
    if (xiaoHuImage!= null) {
      xiaoHuImage.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onImageClick();
        }

      });
    }
    if (view_imgSearch!= null) {
      view_imgSearch.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onSearchIconClick();
        }

      });
    }
    if (view_tvCancel!= null) {
      view_tvCancel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onCancelClick();
        }

      });
    }
    if (doctorLayout!= null) {
      doctorLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onDoctorClick();
        }

      });
    }
    if (hospitalLayout!= null) {
      hospitalLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onHospitalClick();
        }

      });
    }
    // etSearch is looked up a second time as a plain TextView so the text watcher can be attached.
    // Only onTextChanged forwards to onSearchTextChanged, which runs on every edit, including
    // programmatic setText.
    TextView view_etSearch = ((TextView) hasViews.internalFindViewById(R.id.etSearch));
    if (view_etSearch!= null) {
      view_etSearch.addTextChangedListener(new TextWatcher() {


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    // initViews runs last, so every injected view is already assigned when it executes.
    initViews();
  }

  @Override
  public void setContentView(int layoutResID) {
    // Every setContentView variant notifies listeners, so re-setting content rebinds the views and
    // calls initViews again.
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
    // setIntent re-reads the extras, so a replacement intent overwrites fields for the keys it
    // carries.
    super.setIntent(newIntent);
    readExtras_();
  }

  /**
   * Only cityId and keyWordType have setters. The scope and searchKey extras are read but have to
   * be put into the intent some other way.
   */
  public static class SearchHospitalActivityIntentBuilder
      extends ActivityIntentBuilder<SearchHospitalActivityIntentBuilder>
  {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public SearchHospitalActivityIntentBuilder(Context context) {
      super(context, SearchHospitalActivity_.class);
    }

    public SearchHospitalActivityIntentBuilder setCityId(int city) {
      return super.extra("cityId", city);
    }

    public SearchHospitalActivityIntentBuilder setKeyWordType(String keyword) {
      return super.extra("keyWordType", keyword);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launch target is chosen in order: support fragment, then platform fragment, then an
      // Activity context, then a plain context. A plain context cannot return a result, so
      // requestCode is dropped there.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          // Launch options are only passed on API 16 and above, where the options overloads exist.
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
