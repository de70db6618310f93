/*
 * Extends the search result activity to fill in its services, copy launch extras into its fields
 * and bind its views along with click and text listeners. onCreate sets up services and reads
 * extras before the base onCreate runs. It then sets the layout, whose notification drives
 * onViewChanged to look up each view, attach listeners and finally call initViews. setIntent reads
 * extras again when a new intent arrives. The nested builder assembles the launching Intent and
 * chooses whether to start it from a fragment, an activity or a plain context.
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

public final class SearchGroupResultActivity_ extends SearchGroupResultActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_. onCreate installs it as the current notifier so
     * that registration lands here, and each setContentView overload fires it to bind views.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The Intent builder for the "SearchGroupResult" activity.
     *
     * Use this class to launch the activity
     */
    public static class SearchGroupResultActivityIntentBuilder extends ActivityIntentBuilder<SearchGroupResultActivityIntentBuilder> {

        /**
         * Checked first by startForResult, ahead of the framework fragment and the context.
         */
        private android.support.v4.app.Fragment fragment_;
        private Fragment fragment16_;

        public SearchGroupResultActivityIntentBuilder(Context context) {
            // Targets this subclass rather than the base activity, so the launched instance gets
            // the service setup and view binding below.
            super(context, com.torlelio.customermobile.activity.search.SearchGroupResultActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries launchers in order: support fragment, framework fragment, Activity, then any
            // other context. The framework fragment passes lastOptions only from API 16 up. A
            // non-Activity context uses plain startActivity, so requestCode is dropped and no
            // result comes back. For example, an application context given request 5 still opens
            // the screen, but nothing ever receives code 5.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment16_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment16_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment16_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity == true) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode,lastOptions);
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

        public SearchGroupResultActivityIntentBuilder scope(String scope) {
            // Stored under the key "scope", which onSearchSubmit reads into sourceType.
            return super.extra("scope", scope);
        }

    }

    public static SearchGroupResultActivityIntentBuilder intent(Context context) {
        return new SearchGroupResultActivityIntentBuilder(context);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current. onCreate has already swapped in
        // viewChangedNotifier_, so onViewChanged is tied to this activity.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        this.searchService = DepartmentGroupBean_.getInstance_(this);
        this.sessionManager = CityProvider_.getInstance_(this);
        // Extras are read here, before the base onCreate, so sourceType, categoryId and
        // searchKeyword are already set when it runs.
        onSearchSubmit();
    }

    private void onSearchSubmit() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, nothing is assigned. Each key is copied only if present, so a
        // missing key leaves that field's earlier value in place; this matters when setIntent
        // calls this method again.
        if (extras_!= null) {
            if (extras_.containsKey("scope")) {
                sourceType = extras_.getString("scope");
            }
            if (extras_.containsKey("cityId")) {
                // The int stored under "cityId" goes into categoryId.
                categoryId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("searchKey")) {
                searchKeyword = extras_.getString("searchKey");
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the result
        // is assigned, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so registration in init_ reaches it. The previous
        // notifier is restored after the base onCreate, leaving any other notifier undisturbed.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set last, so the view fields stay null throughout the base onCreate. This
        // call triggers onViewChanged.
        setContentView(R.layout.activity_search_group_result);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id. The listener blocks below skip any
        // such view.
        searchInput = ((ClearEditText) hasViews.internalFindViewById(R.id.etSearch));
        emptyHistoryLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutSearchTip));
        noResultLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoContentTip));
        historyContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHistoryContainer));
        resultScroll = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        keywordText = ((TextView) hasViews.internalFindViewById(R.id.tvSearchKey));
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        searchIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgXiaoHu));
        associateLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssociateKeyWord));
        headerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDoctor));
        cancelText = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorNum));
        deleteIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgDoctorArrow));
        toolbarLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDoctorContainer));
        tipLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHospital));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalNum));
        voiceIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgHospitalArrow));
        doctorLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHospitalContainer));
        resultContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSearchGroupResult));
        View view_search_submit = hasViews.internalFindViewById(R.id.imgSearch);
        View view_back = hasViews.internalFindViewById(R.id.tvCancel);
        if (searchIcon!= null) {
            searchIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAssistantClick();
                }

            }
            );
        }
        if (view_search_submit!= null) {
            view_search_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSearchClick();
                }

            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        if (headerLayout!= null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMoreDoctorsClick();
                }

            }
            );
        }
        if (tipLayout!= null) {
            tipLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMoreHospitalsClick();
                }

            }
            );
        }
        // The same etSearch view is looked up again as a TextView to attach the watcher.
        // onKeywordChanged runs on every change to its text, whether typed or set in code.
        TextView view_username = ((TextView) hasViews.internalFindViewById(R.id.etSearch));
        if (view_username!= null) {
            view_username.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onKeywordChanged();
                }

            }
            );
        }
        // Runs only after every field and listener above is bound, so initViews can use them.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the base call so the views exist when onViewChanged looks
        // them up. A second call rebinds the fields and attaches the listeners again.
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
        // Reads extras from the new intent. Any key it lacks keeps its previous value.
        onSearchSubmit();
    }

}
