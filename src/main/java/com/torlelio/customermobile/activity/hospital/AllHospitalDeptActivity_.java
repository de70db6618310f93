/*
 * Adds service injection, intent-extra reading and view-change notification to
 * AllHospitalDeptActivity. onCreate first supplies hospitalService and copies the "hospitalId" and
 * "hospitalName" extras into inherited fields, then runs the parent's onCreate, then sets
 * R.layout.activity_list. Setting that layout goes through the setContentView override, which
 * fires the notifier and so calls initViews. The nested builder creates the launching Intent under
 * the same extra keys and starts it.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllHospitalDeptActivity_
    extends AllHospitalDeptActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; each setContentView override fires it, which is how
     * onViewChanged runs after a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Callers start the screen through this builder so the Intent targets this subclass, which
     * does the injection and extra reading.
     */
    public static AllHospitalDeptIntentBuilder intent(Context context) {
        return new AllHospitalDeptIntentBuilder(context);
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees hospitalService and the
     * extras; the listener registration lands on the notifier onCreate has just swapped in.
     */
    private void init_(Bundle savedInstanceState) {
        hospitalService = HospitalListBean3_.getInstance_(this);
        readExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Only keys present in the extras overwrite a field; a missing key leaves hospitalId at 0 and
     * hospitalName at null, or at whatever an earlier read set.
     */
    private void readExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                this.hospitalId = ((int) extras_.getInt("hospitalId"));
            }
            if (extras_.containsKey("hospitalName")) {
                this.hospitalName = extras_.getString("hospitalName");
            }
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is swap notifier, init_, parent onCreate, restore. Restoring the previous
        // notifier keeps registrations made outside this window off this activity's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call goes through the override below, so initViews runs only after the parent's
        // onCreate has finished.
        setContentView(R.layout.activity_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fires on every setContentView, so setting a second layout runs initViews again.
        initViews();
    }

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

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are read again so the fields follow the newest Intent; keys absent from it keep
        // their earlier values.
        super.setIntent(newIntent);
        readExtras_();
    }

    public static class AllHospitalDeptIntentBuilder
        extends ActivityIntentBuilder<AllHospitalDeptIntentBuilder>
    {

        /**
         * In startForResult a non-null support fragment wins over the platform fragment, and both
         * win over the context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public AllHospitalDeptIntentBuilder(Context context) {
            super(context, AllHospitalDeptActivity_.class);
        }

        public AllHospitalDeptActivity_.AllHospitalDeptIntentBuilder hospitalId(int hospitalId) {
            // Stored under "hospitalId", the key readExtras_ reads; renaming only one side leaves
            // the field at its default with no error.
            return ((AllHospitalDeptActivity_.AllHospitalDeptIntentBuilder) super.extra("hospitalId", hospitalId));
        }

        public AllHospitalDeptActivity_.AllHospitalDeptIntentBuilder hospitalName(String hospitalName) {
            return ((AllHospitalDeptActivity_.AllHospitalDeptIntentBuilder) super.extra("hospitalName", hospitalName));
        }

        /**
         * When both fragments are null and the context is not an Activity, the plain startActivity
         * branch drops requestCode, so no result ever comes back. Options are passed to the
         * platform fragment and to Context.startActivity only from JELLY_BEAN on, where those
         * overloads exist.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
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
