/*
 * Subclass of HospitalVisitOrderSuccessActivity that fills its annotated fields, binds its views
 * and offers an IntentBuilder to start it with typed extras. The startup order is: route
 * registration to this notifier, inject the bean, read extras, run the parent onCreate (which
 * registers with EventBus), then set the layout. Setting the layout notifies onViewChanged, which
 * binds the labels, wires the confirm button and calls initPage. Each IntentBuilder setter writes
 * under the same key that loadExtras reads, and startForResult chooses how to launch based on what
 * the builder holds.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalVisitOrderSuccessActivity_
    extends HospitalVisitOrderSuccessActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onViewChanged is called through it whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ and the parent onCreate, then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. This triggers onViewChanged and then initPage, which reads the
        // extras loaded above.
        setContentView(com.torlelio.customermobile.R.layout.activity_hospital_visit_order_success);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // orderHelper is declared as GrabApiService and is filled from GrabApiService_.getInstance_.
        orderHelper = GrabApiService_.getInstance_(this);
        loadExtras();
    }

    private void loadExtras() {
        // Each key overwrites its field only when present. If both serializable extras are
        // missing, visitSetting and selectedTime stay null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
            if (extras_.containsKey("hospitalName")) {
                hospitalName = extras_.getString("hospitalName");
            }
            if (extras_.containsKey("deptName")) {
                deptName = extras_.getString("deptName");
            }
            // The keys here must match the ones the IntentBuilder writes, e.g.
            // "hospitalVisitSetting" for visitSetting.
            if (extras_.containsKey("hospitalVisitSetting")) {
                visitSetting = ((HospitalVisitSetting) extras_.getSerializable("hospitalVisitSetting"));
            }
            if (extras_.containsKey("selectedAccessVisitTimeData")) {
                selectedTime = ((AccessVisitTimeData) extras_.getSerializable("selectedAccessVisitTimeData"));
            }
        }
    }

    /**
     * Entry point for building a launch intent, for example
     * intent(ctx).hospitalId(id).selectedTime(t).visitSetting(s).start().
     */
    public static HospitalVisitOrderSuccessActivity_.IntentBuilder intent(Context context) {
        return new HospitalVisitOrderSuccessActivity_.IntentBuilder(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload re-binds the views and runs initPage again.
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
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from view ids, for example timeText is bound from tvTime.
        timeText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvTime));
        visitTypeText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvVisitTypeName));
        priceText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvPrice));
        hospitalText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvHospital));
        deptText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvDeptName));
        addressText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvHospitalAddress));
        attentionsText = ((TextView) hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvAttentions));
        {
            // The click handler is attached only when the layout has a confirm button.
            View view = hasViews.internalFindViewById(com.torlelio.customermobile.R.id.tvConfirmButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onConfirmClick();
                    }

                }
                );
            }
        }
        // initPage runs after every label has been bound.
        initPage();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads extras. Absent keys keep their earlier values.
        loadExtras();
    }

    /**
     * Fluent builder. Each setter returns the builder so calls chain, and the class passed to
     * super is what gets launched.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<HospitalVisitOrderSuccessActivity_.IntentBuilder>
    {

        /**
         * These fragment references are checked first in startForResult, support fragment before
         * platform fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, HospitalVisitOrderSuccessActivity_.class);
        }

        public HospitalVisitOrderSuccessActivity_.IntentBuilder hospitalId(int hospitalId) {
            // Key "hospitalId" matches the one loadExtras reads.
            return super.extra("hospitalId", hospitalId);
        }

        public HospitalVisitOrderSuccessActivity_.IntentBuilder selectedTime(AccessVisitTimeData selectedTime) {
            // The setter is named selectedTime but writes "selectedAccessVisitTimeData", the key
            // loadExtras reads for selectedTime.
            return super.extra("selectedAccessVisitTimeData", selectedTime);
        }

        public HospitalVisitOrderSuccessActivity_.IntentBuilder visitSetting(HospitalVisitSetting visitSetting) {
            // The setter writes "hospitalVisitSetting", the key loadExtras reads for visitSetting.
            return super.extra("hospitalVisitSetting", visitSetting);
        }

        public HospitalVisitOrderSuccessActivity_.IntentBuilder hospitalName(String hospitalName) {
            return super.extra("hospitalName", hospitalName);
        }

        public HospitalVisitOrderSuccessActivity_.IntentBuilder deptName(String deptName) {
            return super.extra("deptName", deptName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment receives the result in its own onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The launch-options overload exists only from Jelly Bean on. Older versions
                    // start without lastOptions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context receives the result. ActivityCompat passes lastOptions
                    // where the platform supports them.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context has no caller to receive a result, so this is a
                        // plain start and requestCode is dropped.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the builder's context for calls made after launch.
            return new PostActivityStarter(this.context);
        }

    }

}
