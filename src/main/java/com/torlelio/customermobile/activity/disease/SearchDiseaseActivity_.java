/*
 * Prepares the search screen. Before the base onCreate it registers for view notification and
 * fills the keyboard manager, the disease API and the history provider. After it, setContentView
 * loads the search layout and notifies, so onViewChanged binds five views, attaches a text watcher
 * and calls initViews. The layout ids differ from the field names (etSearch for searchInput,
 * layoutContent for contentLayout, and so on), so renaming either side means editing the lookups
 * here. The nested builder carries no extras and only chooses how to launch.
 */
package com.torlelio.customermobile.activity.disease;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchDiseaseActivity_ extends SearchDiseaseActivity
        implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The registration in init_ must land on this notifier, so it is made current first and the
    // previous one is put back after the base onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    init_(savedInstanceState);
    // The base onCreate registers with the EventBus while the view fields are still null.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_search_disease);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    diseaseApi = DiseaseApi_.getInstance_(this);
    historyService = CityProvider_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after the content is set, so each call binds the views again and
    // reruns initViews.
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
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a wrong expected type fails only where the result is assigned.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each id must exist in activity_search_disease, because initViews dereferences these fields.
    searchInput = ((ClearEditText) hasViews.internalFindViewById(R.id.etSearch));
    noContentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoContent));
    historyContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHistoryContainer));
    contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
    searchKeyView = ((TextView) hasViews.internalFindViewById(R.id.tvSearchKey));
    {
      // etSearch is looked up again as a TextView to attach the watcher; the null check skips the
      // watcher if the view is absent.
      TextView view = ((TextView) hasViews.internalFindViewById(R.id.etSearch));
      if (view!= null) {
        view.addTextChangedListener(new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Called for every edit, before afterTextChanged, which is how the @TextChange method
            // on etSearch gets run.
            SearchDiseaseActivity_.this.onSearchTextChanged();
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
    // initViews runs after the bindings and the watcher, so showHistory and the listeners find
    // every field set.
    initViews();
  }

  public static SearchDiseaseIntentBuilder intent(Context context) {
    return new SearchDiseaseIntentBuilder(context);
  }

  public static class SearchDiseaseIntentBuilder
      extends ActivityIntentBuilder<SearchDiseaseIntentBuilder> {

    private android.support.v4.app.Fragment fragmentSupport_;

    private Fragment fragment_;

    public SearchDiseaseIntentBuilder(Context context) {
      super(context, SearchDiseaseActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Routes through a support fragment, then a platform fragment, then an Activity context,
      // then a plain context. The options are passed only on API 16 and up, and the last route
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
