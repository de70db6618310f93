/*
 * Hooks DoctorListActivity into the AndroidAnnotations view-notification runtime. It fills the
 * task field and four launch extras, then calls the parent's init() once the layout is in place.
 * Control runs from onCreate to init_ (listener registration, OrderTask_ instance, extras), then
 * super.onCreate, then setContentView, whose notification reaches onViewChanged and from there
 * init(). The nested IntentBuilder_ writes the same extra keys that injectExtras_ reads, so a
 * screen started through intent(...) arrives with its fields filled.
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
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.DoctorListAdapter;
import com.torlelio.customermobile.event.GetDoctorListEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;
import java.util.List;

public final class DoctorListActivity_
    extends DoctorListActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Notifier owned by this instance; init_ registers this object with it, so each setContentView
     * call that fires it reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Entry points for building a launch intent; with the Fragment overloads, a later
     * startForResult delivers the result to that fragment rather than to its host activity.
     */
    public static DoctorListActivity_.IntentBuilder_ intent(Context context) {
        return new DoctorListActivity_.IntentBuilder_(context);
    }
    public static DoctorListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DoctorListActivity_.IntentBuilder_(fragment);
    }
    public static DoctorListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DoctorListActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ and super.onCreate so any listener registered
        // during them attaches to this instance; the previous notifier is restored afterwards so
        // objects built later are not tied to this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so task, cityId and the other extras are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged and thus init(), so init() always runs
        // after injection and after the parent's onCreate.
        setContentView(R.layout.activity_doctor_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.task = OrderTask_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every content-view overload notifies after the view is set, so calling any of them again
        // runs onViewChanged, and with it init(), again.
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
        // The cast is unchecked: asking for the wrong View type fails with ClassCastException at
        // the caller's assignment, not here, and an id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // There are no view fields to bind, so the callback only hands over to the parent's
        // init().
        init();
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present, so a launch without departmentName
        // leaves that field at its initial value; null extras change nothing.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                this.cityId = extras_.getInt("cityId");
            }
            if (extras_.containsKey("departmentId")) {
                this.departmentId = extras_.getString("departmentId");
            }
            if (extras_.containsKey("departmentName")) {
                this.departmentName = extras_.getString("departmentName");
            }
            if (extras_.containsKey("orderType")) {
                this.orderType = extras_.getInt("orderType");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow the new intent; keys the new intent lacks keep the
        // values taken from the old one.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoctorListActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the matching constructor; both stay
         * null when the builder was made from a plain Context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must already be attached, because its getActivity() supplies the
            // context the intent is built against.
            super(fragment.getActivity(), DoctorListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DoctorListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses who receives the result, in order: the support fragment (launch options are
            // not passed), the framework fragment (options only from Jelly Bean on), the context
            // if it is an Activity, and otherwise a plain startActivity, where requestCode is
            // dropped and no result comes back.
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

        public DoctorListActivity_.IntentBuilder_ cityId(int cityId) {
            // The keys written here must stay equal to the ones injectExtras_ reads, or the value
            // is silently ignored when the activity starts.
            return super.extra("cityId", cityId);
        }

        public DoctorListActivity_.IntentBuilder_ departmentId(String departmentId) {
            return super.extra("departmentId", departmentId);
        }

        public DoctorListActivity_.IntentBuilder_ departmentName(String departmentName) {
            return super.extra("departmentName", departmentName);
        }

        public DoctorListActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

    }

}
