/*
 * Builds the doctor search screen: on creation it supplies the search and doctor filter helpers,
 * the input method manager and the device service, and reads the city, scope and expert flag from
 * the launching intent. Setting the layout fires the view notifier, which binds the content,
 * filter, history, empty-result and tip areas, the search field and the key label, then wires text
 * changes, the search icon and the cancel label to the activity's handlers before calling init().
 * IntentBuilder_ writes the three extras under the keys injectExtras_ reads, and launches the
 * screen from a context or either kind of fragment.
 */
package com.torlelio.customermobile.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.DeviceService_;
import com.torlelio.customermobile.task.background.DoctorFilterTask_;
import com.torlelio.customermobile.task.background.SearchTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.expert.SelectExpertTimeActivity_;
import com.torlelio.customermobile.activity.expert.TopExpertDetailActivity_;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetSearchDoctorListByKeyEvent;
import com.torlelio.customermobile.event.UpdateDepartmentSearchEvent;
import com.torlelio.customermobile.event.UpdateHospitalSearchEvent;
import com.torlelio.customermobile.event.UpdateSortFieldSearchEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.DeviceService;
import com.torlelio.customermobile.task.background.DoctorFilterTask;
import com.torlelio.customermobile.task.background.SearchTask;
import de.greenrobot.event.EventBus;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class SearchActivity_
    extends SearchActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier that this activity listens on after init_; every setContentView
     * overload asks it to rebind.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SearchActivity_.IntentBuilder_ intent(Context context) {
        return new SearchActivity_.IntentBuilder_(context);
    }
    public static SearchActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SearchActivity_.IntentBuilder_(fragment);
    }
    public static SearchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SearchActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the listener registration in init_ attach
        // here; the previous one is restored once the superclass onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what binds the views and runs init(); without it every view field stays
        // null and no listener is attached.
        setContentView(R.layout.activity_search);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.searchTask = SearchTask_.getInstance_(this);
        this.doctorFilterTask = DoctorFilterTask_.getInstance_(this);
        // The input method manager is fetched once, before the superclass onCreate, so it is
        // already set when any later code uses it.
        this.inputMethodManager = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        this.deviceService = DeviceService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null when the layout has no view with that id; a view of another type
        // under the id throws ClassCastException here.
        this.layoutContent = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        this.layoutFilterDialog = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        this.layoutHistoryContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHistoryContainer));
        this.layoutNoContentTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoContentTip));
        this.etSearch = ((ClearEditText) hasViews.internalFindViewById(R.id.etSearch));
        this.layoutSearchTip = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutSearchTip));
        this.tvSearchKey = ((TextView) hasViews.internalFindViewById(R.id.tvSearchKey));
        View view_ivSearch = hasViews.internalFindViewById(R.id.ivSearch);
        View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
        {
            // The same view as etSearch, fetched again through its TextView type only so a text
            // watcher can be attached.
            android.widget.TextView view = ((android.widget.TextView) hasViews.internalFindViewById(R.id.etSearch));
            if (view!= null) {
                view.addTextChangedListener(new android.text.TextWatcher() {


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires on every change to the field, once per typed or deleted character
                        // and also for programmatic setText; no text is passed, so the handler
                        // must read the field itself, and calling setText on the field from inside
                        // it fires this again.
                        SearchActivity_.this.onSearchEditChange();
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable s) {
                        
                    }

                });
            }
        }
        // Listeners are attached only for ids the layout actually has; a missing icon or cancel
        // label is skipped without error.
        if (view_ivSearch!= null) {
            view_ivSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchActivity_.this.onSearchImgClick();
                }

            });
        }
        if (view_tvCancel!= null) {
            view_tvCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchActivity_.this.onCancelClick();
                }

            });
        }
        // init() runs after all three listeners are attached, and again whenever the content view
        // is replaced.
        init();
    }

    /**
     * Each key is checked on its own. Example: extras holding only cityId 3 set cityId to 3, while
     * scope and isSearchExpert keep their current values.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                this.cityId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("scope")) {
                this.scope = extras_.getString("scope");
            }
            if (extras_.containsKey("isSearchExpert")) {
                this.isSearchExpert = extras_.getBoolean("isSearchExpert");
            }
        }
    }

    /**
     * Re-reading extras updates cityId, scope and isSearchExpert from the new intent, but views
     * are not rebound and init() does not run again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SearchActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SearchActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order: support fragment, platform fragment, Activity context, then a plain start
         * that cannot deliver a result. The support fragment path never passes lastOptions, and
         * before Jelly Bean the options bundle is dropped because those overloads do not exist.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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

        /**
         * These three setters use the exact keys injectExtras_ checks; changing a key on one side
         * only makes that extra silently ignored.
         */
        public SearchActivity_.IntentBuilder_ cityId(int cityId) {
            return super.extra("cityId", cityId);
        }

        public SearchActivity_.IntentBuilder_ scope(String scope) {
            return super.extra("scope", scope);
        }

        public SearchActivity_.IntentBuilder_ isSearchExpert(boolean isSearchExpert) {
            return super.extra("isSearchExpert", isSearchExpert);
        }

    }

}
