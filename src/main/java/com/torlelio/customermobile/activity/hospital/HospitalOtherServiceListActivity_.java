/*
 * Extends the hospital other-service list screen with its runtime wiring. onCreate installs this
 * instance's notifier, injects the search helper and list bean, and copies intent extras into
 * parent fields, all before the parent's onCreate runs. Setting the layout then fires
 * onViewChanged, which binds the filter layout and header text and calls init. setIntent re-reads
 * extras without rebinding views. The nested IntentBuilder writes the same four extra keys that
 * readExtras reads, and picks how to launch the screen for a result.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;
import com.torlelio.customermobile.manager.bean.HospitalSearchHelper_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires the parent activity: it injects beans, reads intent extras, binds views and
 * then calls init once the layout is set.
 */
public final class HospitalOtherServiceListActivity_
    extends HospitalOtherServiceListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance; it holds the listener registered in init_ and is fired by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's so
        // registerOnViewChangedListener in init_ attaches to it; the previous one is put back
        // after super.onCreate so other screens keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Runs before super.onCreate so the beans and extra-backed fields are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which binds views and calls init;
        // onViewChanged therefore runs after onCreate's injection.
        setContentView(R.layout.activity_hospital_other_service_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        searchHelper = HospitalSearchHelper_.getInstance_(this);
        hospitalService = HospitalListBean3_.getInstance_(this);
        readExtras();
    }

    /**
     * Every setContentView overload notifies, so any layout swap rebinds the fields and runs
     * init again.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFilterDialog));
        headerText = ((TextView) hasViews.internalFindViewById(R.id.tvFilterType));
        init();
    }

    /**
     * Re-reads the extras so fields follow the new intent, but views are not rebound and init is
     * not called again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * Only keys present in the bundle overwrite a field; a missing key leaves the field at its
     * earlier value, and a null bundle skips all four. Keys map to fields as hospitalId to
     * categoryId, hospitalName to sourceName, address to sourceId and coordinate to sourceType.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                this.categoryId = ((int) extras_.getInt("hospitalId"));
            }
            if (extras_.containsKey("hospitalName")) {
                this.sourceName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("address")) {
                this.sourceId = extras_.getString("address");
            }
            if (extras_.containsKey("coordinate")) {
                this.sourceType = extras_.getString("coordinate");
            }
        }
    }

    /**
     * Unchecked cast: a caller assigning the result to the wrong view type gets a
     * ClassCastException at its own cast, not here.
     */
    @Override
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<HospitalOtherServiceListActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, HospitalOtherServiceListActivity_.class);
        }

        /**
         * Each with-method stores one extra under the key readExtras looks for and returns the
         * builder for chaining.
         */
        public HospitalOtherServiceListActivity_.IntentBuilder withHospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        public HospitalOtherServiceListActivity_.IntentBuilder withHospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public HospitalOtherServiceListActivity_.IntentBuilder withAddress(String address) {
            return super.extra("address", address);
        }

        public HospitalOtherServiceListActivity_.IntentBuilder withCoordinate(String coordinate) {
            return super.extra("coordinate", coordinate);
        }

        /**
         * The launch target is chosen in order: support fragment, then platform fragment, then an
         * Activity context through ActivityCompat. A plain Context cannot receive a result, so it
         * falls back to startActivity and the request code is dropped. The JELLY_BEAN checks guard
         * the overloads that take the options Bundle, which older platforms lack.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
            return new PostActivityStarter(context);
        }

    }

}
