/*
 * Sets up the department selection screen. On creation it takes an OrderTask instance and the
 * cityId, hospitalName, hospitalId and orderType extras, then inflates the layout. That inflation
 * triggers a notification that binds the navigator and search layouts, attaches click handlers to
 * the left navigation area and the search area, and finally calls init(). The extras and the task
 * are in place before super.onCreate, and the views and listeners are in place before init().
 * IntentBuilder_ writes the four extras under the keys read back here and can start the screen
 * from a context, a framework fragment or a support fragment.
 */
package com.torlelio.customermobile.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.search.SearchActivity_;
import com.torlelio.customermobile.adapter.DepartmentListAdapter;
import com.torlelio.customermobile.adapter.DepartmentPartListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetDepartmentListEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;
import java.util.List;

public final class SelectDepartmentActivity_
    extends SelectDepartmentActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Fired by each setContentView call. It delivers the bound activity to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SelectDepartmentActivity_.IntentBuilder_ intent(Context context) {
        return new SelectDepartmentActivity_.IntentBuilder_(context);
    }
    public static SelectDepartmentActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectDepartmentActivity_.IntentBuilder_(fragment);
    }
    public static SelectDepartmentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectDepartmentActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in first, so the listener registration inside init_
        // attaches to it and not to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The superclass's onCreate already sees the task and the extra-backed fields, because
        // init_ ran just before.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Only after this call do layoutNavigator and layoutSearch hold views, because
        // onViewChanged runs from inside it.
        setContentView(R.layout.activity_select_department);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The task is obtained before super.onCreate, so the superclass can already use it.
        this.task = OrderTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each variant notifies. Replacing the content view therefore binds the fields again,
        // attaches fresh click listeners to the views found and calls init() again.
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
        // Unchecked cast whose type comes from the receiving field. A mismatched view class throws
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutNavigator = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNavigator));
        this.layoutSearch = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSearch));
        // layoutLeft is kept only as a local, because only its click is needed, not the view.
        View view_layoutLeft = hasViews.internalFindViewById(R.id.layoutLeft);
        // With this null check, a layout without layoutLeft skips the listener instead of failing,
        // and onNavLeftClick is then never reached.
        if (view_layoutLeft!= null) {
            view_layoutLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDepartmentActivity_.this.onNavLeftClick();
                }

            });
        }
        // This relies on the field assigned a few lines above, so the lookup must come before this
        // check. A missing layoutSearch means onNavSearchClick is never called.
        if (layoutSearch!= null) {
            layoutSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDepartmentActivity_.this.onNavSearchClick();
                }

            });
        }
        // Called last, once the fields and both click listeners are set.
        init();
    }

    private void injectExtras_() {
        // Only keys that are present are copied. For example, an intent carrying cityId 3 and no
        // hospitalId sets cityId to 3 and leaves hospitalId at its prior value, which is 0 on
        // first creation. getIntent() returns the intent delivered at creation or the one last
        // passed to setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                this.cityId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("orderType")) {
                this.orderType = extras_.getInt("orderType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the four extras from the new intent. The department views and init() are not
        // refreshed by this call.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectDepartmentActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectDepartmentActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is built.
            super(fragment.getActivity(), SelectDepartmentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectDepartmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to a support fragment first, then a framework fragment, then an Activity
            // context. The support fragment call passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload exists only from API 16. Below that, lastOptions is
                    // dropped.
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
                        // A non-Activity context cannot receive a result, so requestCode is
                        // ignored and the screen is just started.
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
         * Each setter stores under the key injectExtras_ reads. cityId, hospitalId and orderType
         * go in as ints, so they must stay read with getInt.
         */
        public SelectDepartmentActivity_.IntentBuilder_ cityId(int cityId) {
            return super.extra("cityId", cityId);
        }

        public SelectDepartmentActivity_.IntentBuilder_ hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public SelectDepartmentActivity_.IntentBuilder_ hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public SelectDepartmentActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

    }

}
