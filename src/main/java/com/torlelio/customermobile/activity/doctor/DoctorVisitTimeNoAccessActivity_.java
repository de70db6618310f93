/*
 * Wires DoctorVisitTimeNoAccessActivity before its own code runs. It injects the three service
 * beans and the serialized doctor extra before the parent's onCreate, then sets the layout. That
 * layout call makes onViewChanged bind seven views and two click handlers and call initViews. The
 * nested IntentBuilder stores the Doctor under the "doctor" key that injectExtras reads.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.manager.api.GrabApiService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorVisitTimeNoAccessActivity_
        extends DoctorVisitTimeNoAccessActivity
        implements HasViews, OnViewChangedListener {

    /**
     * injectBeans registers this activity on this instance's notifier, so each setContentView
     * overload reaches onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside injectBeans goes to this notifier while it is current. The earlier
        // notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Beans and the doctor extra are set before super.onCreate, and therefore before the
        // parent registers on EventBus and can receive events that use them.
        injectBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so the initViews call in onViewChanged already finds doctor and
        // the beans assigned.
        setContentView(R.layout.activity_doctor_visit_time_no_access);
    }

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

    /**
     * Each getInstance_ call receives this activity as its context. savedInstanceState is not
     * read.
     */
    private void injectBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.visitTimeBean = CommentService_.getInstance_(this);
        this.userBean = CityProvider_.getInstance_(this);
        this.hospitalBean = GrabApiService_.getInstance_(this);
        injectExtras();
    }

    /**
     * The doctor is read with getSerializable, so it must travel as a Serializable extra. Callers
     * must supply it, because initViews reads its name and ids.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("doctor")) {
                doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        noRecommendTitle = ((TextView) hasViews.internalFindViewById(R.id.tvNoRecommendTitle));
        noRecommendGrabThirdButton = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoRecommendGrabThirdButton));
        noRecommendGrabMonitorButton = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoRecommendGrabMonitorButton));
        content = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        noRecommendDoctor = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutNoRecommendDoctor));
        noRecommendButton = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoRecommendButton));
        noRecommendEmpty = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutNoRecommendEmpty));
        // A button missing from the layout is null and simply gets no click handler.
        if (noRecommendGrabThirdButton!= null) {
            noRecommendGrabThirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNoRecommendGrabThirdClick();
                }
            });
        }
        if (noRecommendGrabMonitorButton!= null) {
            noRecommendGrabMonitorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNoRecommendGrabMonitorClick();
                }
            });
        }
        // Runs only after all seven views have been looked up, because initViews and the later
        // event handlers use them.
        initViews();
    }

    /**
     * Re-reads the doctor extra so the field follows the most recently set Intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, DoctorVisitTimeNoAccessActivity_.class);
        }

        /**
         * Launches from the support fragment, then the platform fragment, then an Activity
         * context, then a plain context. The plain-context path uses startActivity and drops the
         * request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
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
         * Stores the doctor as a Serializable extra under the key that injectExtras reads.
         */
        public IntentBuilder doctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }
    }
}
