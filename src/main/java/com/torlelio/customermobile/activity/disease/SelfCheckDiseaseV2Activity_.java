/*
 * Subclass of SelfCheckDiseaseV2Activity that creates the DiseaseApi bean, inflates the layout,
 * binds views by id, hooks up the search button and both tabs, and then runs initViews; it also
 * offers a static intent builder for opening the screen. Binding works through an
 * OnViewChangedNotifier that every setContentView overload notifies, which leads to onViewChanged.
 * onCreate sets presenter first and inflates the layout only after the parent's onCreate has
 * registered with EventBus, so replies to the requests sent from initViews have a subscriber.
 * IntentBuilder.startForResult launches through the first of these that is available: a support
 * fragment, then a framework fragment, then an Activity context, then a plain context.
 */
package com.torlelio.customermobile.activity.disease;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfCheckDiseaseV2Activity_
        extends SelfCheckDiseaseV2Activity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; only listeners registered while it is current, as in init_, receive
     * onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a builder whose intent targets this class.
     */
    public static SelfCheckDiseaseV2Activity_.IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current for init_, and puts the previous one back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate fires onViewChanged and so initViews, once the bus
        // registration is in place.
        setContentView(R.layout.activity_self_check_disease);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // presenter must be set before initViews, which sends loadDiseaseClasses straight away.
        presenter = DiseaseApi_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebinds every field and runs initViews again.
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
        // Unchecked cast to the caller's expected type; an id not found in the layout yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        partsListView = ((ListView) hasViews.internalFindViewById(R.id.parts_list_view));
        classTab = ((TextView) hasViews.internalFindViewById(R.id.tvClassTab));
        departmentTab = ((TextView) hasViews.internalFindViewById(R.id.tvDepartmentTab));
        classTabBottomLine = hasViews.internalFindViewById(R.id.viewClassTabBottomLine);
        departmentTabBottomLine = hasViews.internalFindViewById(R.id.viewDepartmentTabBottomLine);
        // Kept as a local, because only its click handler is needed.
        View imgRightButton = hasViews.internalFindViewById(R.id.imgRightButton);
        if (imgRightButton != null) {
            imgRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSearchClick();
                }

            }
            );
        }
        // Tab click handlers are attached only when the view was found.
        if (classTab != null) {
            classTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClassTabClick();
                }

            }
            );
        }
        if (departmentTab != null) {
            departmentTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onDepartmentTabClick();
                }

            }
            );
        }
        // Called last, so initViews sees every bound field.
        initViews();
    }

    /**
     * Builder for the launch intent; how the activity is started depends on which of the fields
     * below is set.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        /**
         * Launchers used instead of the context when set; the support fragment is tried before the
         * framework fragment.
         */
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SelfCheckDiseaseV2Activity_.class);
        }

        /**
         * The request code comes back through onActivityResult only on the fragment and Activity
         * paths, because a context that is not an Activity falls back to plain startActivity,
         * which returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The Fragment overload that takes an options Bundle exists from API 16 (Jelly
                    // Bean), so older devices drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // ActivityCompat deals with the options argument across API levels itself, so
                    // this path needs no version check.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // Context.startActivity with options also requires API 16, so older
                        // devices start the activity without them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so the caller can make follow-up calls on the same context after the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
