/*
 * Wires DoctorListOnServiceActivity into the AndroidAnnotations runtime. It supplies a SearchTask_
 * and a DoctorFilterTask_ instance and the cityId, orderType and scope extras, then binds the
 * search tip text, the filter dialog layout and the search-bar click once the layout is set.
 * Creation runs init_ before the parent's onCreate; the final setContentView fires the notifier,
 * which calls onViewChanged, which binds views and ends in init(). IntentBuilder_ writes the three
 * extras under the keys injectExtras_ expects.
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
import com.torlelio.customermobile.task.background.DoctorFilterTask_;
import com.torlelio.customermobile.task.background.SearchTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.search.SearchActivity_;
import com.torlelio.customermobile.activity.visit.AccessVisitTimeActivity_;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.event.GetSearchDoctorListEvent;
import com.torlelio.customermobile.event.UpdateDepartmentEvent;
import com.torlelio.customermobile.event.UpdateHospitalEvent;
import com.torlelio.customermobile.event.UpdateSortFieldEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.task.background.DoctorFilterTask;
import com.torlelio.customermobile.task.background.SearchTask;
import de.greenrobot.event.EventBus;
import java.util.List;

public final class DoctorListOnServiceActivity_
    extends DoctorListOnServiceActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Receives notifications from setContentView; because init_ registers this object, every
     * notification lands in onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Static launch helpers; choose the Fragment variant when the result of startForResult should
     * go to that fragment.
     */
    public static DoctorListOnServiceActivity_.IntentBuilder_ intent(Context context) {
        return new DoctorListOnServiceActivity_.IntentBuilder_(context);
    }
    public static DoctorListOnServiceActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DoctorListOnServiceActivity_.IntentBuilder_(fragment);
    }
    public static DoctorListOnServiceActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DoctorListOnServiceActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ and super.onCreate makes every listener registered
        // during that window attach to this instance; restoring the previous notifier keeps later
        // constructions independent.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Both tasks and the extras are ready before the parent's onCreate runs, so the parent may
        // already rely on them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so view binding and init() see every
        // field already prepared.
        setContentView(R.layout.activity_doctor_list_on_service);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.searchTask = SearchTask_.getInstance_(this);
        this.doctorFilterTask = DoctorFilterTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after replacing the content, so view references and the
        // search-bar listener are re-bound against the new views and init() runs again.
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
        // Unchecked generic cast: the type is checked only where the caller assigns the result,
        // and a missing id returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups run before init() so init() can use tvSearchTip and layoutFilterDialog; a
        // layout without these ids leaves the fields null.
        this.tvSearchTip = ((TextView) hasViews.internalFindViewById(R.id.tvSearchTip));
        this.layoutFilterDialog = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        // The search bar is looked up only to attach a click handler and is not kept in a field;
        // the null check lets a layout without it skip the listener instead of crashing.
        View view_layoutNavSearch = hasViews.internalFindViewById(R.id.layoutNavSearch);
        if (view_layoutNavSearch!= null) {
            view_layoutNavSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Clicks are forwarded to the parent's onNavSearchClick on the outer instance.
                    DoctorListOnServiceActivity_.this.onNavSearchClick();
                }

            });
        }
        // Called last so that init() finds the views bound and the click handler attached.
        init();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite fields; absent keys keep the field's initial value,
        // and missing extras leave all three untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                this.cityId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("orderType")) {
                this.orderType = extras_.getInt("orderType");
            }
            if (extras_.containsKey("scope")) {
                this.scope = extras_.getString("scope");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects after the new intent replaces the old one; values from keys the new intent
        // omits survive from before.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoctorListOnServiceActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        /**
         * Set only by the support-fragment constructor; startForResult checks this field first.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorListOnServiceActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), DoctorListOnServiceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses fragment.getActivity() as the context, so the fragment has to be attached when
            // the builder is made.
            super(fragment.getActivity(), DoctorListOnServiceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result routing falls through support fragment, framework fragment and Activity
            // context; a non-Activity context cannot receive a result, so it gets plain
            // startActivity and requestCode is unused there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The three-argument fragment call with launch options exists only from Jelly
                    // Bean on, so older devices start without options.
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

        public DoctorListOnServiceActivity_.IntentBuilder_ cityId(int cityId) {
            // cityId and orderType travel as ints and scope as a String, matching the getInt and
            // getString calls in injectExtras_.
            return super.extra("cityId", cityId);
        }

        public DoctorListOnServiceActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

        public DoctorListOnServiceActivity_.IntentBuilder_ scope(String scope) {
            return super.extra("scope", scope);
        }

    }

}
