/*
 * Prepares a search screen at runtime through a fixed sequence in onCreate. It fills the
 * input-method and service fields, runs the base onCreate, and then sets the layout. Setting the
 * layout makes the notifier call onViewChanged, which binds the search field and panels, attaches
 * the click and text listeners and calls init. The nested builder creates the launching intent and
 * starts it, optionally for a result.
 */
package com.torlelio.customermobile.activity.chinese.doctor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.service.api.AssociateKeyService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.bean.DepartmentGroupBean_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, services and listeners for SearchChineseDoctorActivity. Start it
 * through intent() so that this class, not the base, is the one launched.
 */
public final class SearchChineseDoctorActivity_
    extends SearchChineseDoctorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_. Each setContentView override calls notifyViewChanged
     * on it, and that call is what reaches onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The builder targets this subclass, so the activity it launches gets the field setup and view
     * binding done here.
     */
    public static SearchChineseDoctorIntentBuilder intent(Context context) {
        return new SearchChineseDoctorIntentBuilder(context);
    }

    /**
     * Runs while viewChangedNotifier_ is the current notifier, so registerOnViewChangedListener
     * attaches this activity to it. The four fields are assigned before super.onCreate runs, so
     * they are already set during the base onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        doctorSearchService = DepartmentGroupBean_.getInstance_(this);
        searchHistoryService = CityProvider_.getInstance_(this);
        associateKeyService = AssociateKeyService_.getInstance_(this);
    }

    /**
     * The cast to T is unchecked. A view of the wrong type surfaces as a ClassCastException at the
     * explicit cast in onViewChanged, and an id absent from the layout yields null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current so it can be restored once
        // init_ and the base onCreate have run under this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. This fires onViewChanged, which binds the fields and then calls
        // init, so init sees the views of this layout.
        setContentView(R.layout.activity_search_chinese_doctor);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every content change. A view id absent from the current layout leaves its field
        // null rather than failing.
        searchInput = ((ClearEditText) hasViews.internalFindViewById(R.id.etSearch));
        historyLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutSearchTip));
        noResultLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoContentTip));
        historyContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHistoryContainer));
        resultLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        associateLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAssociateKeyWord));
        View view_imgSearch = hasViews.internalFindViewById(R.id.imgSearch);
        View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
        // Each listener is attached only when its view exists in the current layout.
        if (view_imgSearch!= null) {
            view_imgSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewArg) {
                    onSearchButtonClick();
                }

            }
            );
        }
        if (view_tvCancel!= null) {
            view_tvCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View viewArg) {
                    onBackClick();
                }

            }
            );
        }
        // This is the same etSearch view held in searchInput, looked up again as a plain TextView
        // only to attach the watcher.
        TextView view_etSearch = ((TextView) hasViews.internalFindViewById(R.id.etSearch));
        if (view_etSearch!= null) {
            view_etSearch.addTextChangedListener(new TextWatcher () {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only onTextChanged forwards; the other two callbacks are empty. TextWatcher
                    // fires on every edit, including text set from code, so onSearchTextChanged
                    // runs once per change.
                    onSearchTextChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            }
            );
        }
        // init comes last, after every field and listener above is in place.
        init();
    }

    /**
     * Every setContentView variant re-notifies. Replacing the content therefore rebinds the fields
     * and runs init again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static class SearchChineseDoctorIntentBuilder
        extends ActivityIntentBuilder<SearchChineseDoctorIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public SearchChineseDoctorIntentBuilder(Context context) {
            super(context, SearchChineseDoctorActivity_.class);
        }

        /**
         * Tries a support fragment first, then a platform fragment, then the context. From an
         * Activity context, ActivityCompat passes the request code and lastOptions. From any other
         * context the activity is only started, so the request code is dropped and no result comes
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overloads that take an options Bundle exist from API 16 (JELLY_BEAN).
                    // Older devices start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the same context that was used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
