/*
 * Builds the search-hospital screen around its superclass. The intent() builder packs an optional
 * "city" extra. onCreate fills the input-method service, the department-group bean and the city
 * from the intent before the superclass onCreate runs. Inflating the layout then makes the
 * notifier call onViewChanged, which binds the search field and the content and empty layouts,
 * attaches the cancel and text-change listeners, and finally calls initViews. Every setContentView
 * variant repeats that binding, and setIntent re-reads the city so the field tracks the latest
 * intent.
 */
package com.torlelio.customermobile.activity.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.City;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SearchHospitalForAuthActivity that wires services, intent extras and views around
 * the lifecycle; start it through intent so the "city" extra is read.
 */
public final class SearchHospitalForAuthActivity_
    extends SearchHospitalForAuthActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity registers with this notifier during init_; setContentView fires it so
     * onViewChanged runs once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static SearchHospitalForAuthActivityIntentBuilder intent(Context context) {
        return new SearchHospitalForAuthActivityIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so the superclass onCreate already sees the services and
     * selectedCity. Registration lands on this activity's own notifier because onCreate swapped it
     * in first.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        hospitalSearchService = DepartmentGroupBean_.getInstance_(this);
        loadCityFromIntent();
    }

    /**
     * Assigns selectedCity only when the intent carries a "city" extra; with no extras or no such
     * key the field keeps its current value. The extra must be a serialized City or the cast
     * fails.
     */
    private void loadCityFromIntent() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("city")) {
                selectedCity = ((City) extras_.getSerializable("city"));
            }
        }
    }

    /**
     * The cast is unchecked, so a view of the wrong type surfaces as a ClassCastException where
     * the caller assigns it; an unknown id yields null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so registerOnViewChangedListener in init_ attaches
        // here; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating the layout triggers notifyViewChanged, which calls onViewChanged to bind views
        // and run initViews.
        setContentView(R.layout.activity_search_hospital_for_auth);
    }

    @Override
    public void onViewChanged(HasViews aHasViews) {
        // etSearch is looked up twice: here as the EditText field and again below as a TextView
        // for the watcher.
        searchEditText = ((EditText) aHasViews.internalFindViewById(R.id.etSearch));
        resultLayout = aHasViews.internalFindViewById(R.id.layoutContent);
        emptyView = aHasViews.internalFindViewById(R.id.layoutEmpty);
        {
            // Listeners are attached only when the view exists in the layout; a missing view is
            // skipped silently.
            View view = aHasViews.internalFindViewById(R.id.tvCancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SearchHospitalForAuthActivity_.this.onBackClicked();
                    }

                });
            }
        }
        {
            TextView textView = ((TextView) aHasViews.internalFindViewById(R.id.etSearch));
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Fires on every edit of the search field, including each keystroke and
                    // programmatic setText, so onSearchTextChanged must cope with rapid repeats.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        SearchHospitalForAuthActivity_.this.onSearchTextChanged();
                    }

                });
            }
        }
        // Called last so initViews sees every bound field.
        initViews();
    }

    /**
     * Each setContentView overload re-notifies, so replacing the content rebinds the fields and
     * runs initViews again.
     */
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

    /**
     * Keeps selectedCity in step with a replacement intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadCityFromIntent();
    }

    public static class SearchHospitalForAuthActivityIntentBuilder
        extends ActivityIntentBuilder<SearchHospitalForAuthActivityIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public SearchHospitalForAuthActivityIntentBuilder(Context context) {
            super(context, SearchHospitalForAuthActivity_.class);
        }

        /**
         * Stores the city under the same "city" key that loadCityFromIntent reads.
         */
        public SearchHospitalForAuthActivityIntentBuilder setCity(City city) {
            return super.extra("city", city);
        }

        /**
         * Picks the launcher in order: support fragment, framework fragment (passing launch
         * options only on Jelly Bean and later), an Activity context via ActivityCompat, and
         * otherwise a plain startActivity, where the request code is dropped and no result comes
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
