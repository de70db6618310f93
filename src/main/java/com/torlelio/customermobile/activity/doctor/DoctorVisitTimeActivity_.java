/*
 * Supplies the doctor visit-time activity with its service beans, its consultantId extra and its
 * view references before its own code runs. onCreate swaps in this instance's notifier and injects
 * the singletons and the extra. It then runs the parent's onCreate, restores the earlier notifier
 * and sets the layout. Every setContentView overload fires the notifier, so onViewChanged binds
 * the views and click handlers and then calls initViews. Activity results with codes 50 and 36 go
 * to the parent's handlers, and the nested IntentBuilder builds the launching Intent.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean_;
import com.torlelio.customermobile.request.search.DoctorHospitalBean_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.api.DoctorInfoService_;
import com.torlelio.customermobile.service.api.InsuranceApi_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorVisitTimeActivity_
        extends DoctorVisitTimeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; injectBeans registers the activity on it, so each setContentView
     * call below reaches onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Callers chain intent(ctx).consultantId(id) and then start, which stores the id under the
     * same "consultantId" key that injectExtras reads back.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the registerOnViewChangedListener call inside
        // injectBeans attaches to it and not to whichever notifier was active before. The old one
        // is put back once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Injection happens before super.onCreate, so the parent's bean and extra fields are
        // already filled when its own onCreate code runs.
        injectBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so view binding and initViews only
        // happen after beans and extras are in place.
        setContentView(R.layout.activity_doctor_visit_time);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is attached lets the lookups in onViewChanged find the views
        // that were just inflated.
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
     * Each getInstance_ call receives this activity as its context. savedInstanceState is accepted
     * but not read here.
     */
    private void injectBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.locationService = CityProvider_.getInstance_(this);
        this.doctorCache = ConfirmPayHelperBean_.getInstance_(this);
        this.doctorStore = DoctorHospitalBean_.getInstance_(this);
        this.visitApi = DoctorInfoService_.getInstance_(this);
        this.loginChecker = LoginChecker_.getInstance_(this);
        this.visitCache = MemberBean_.getInstance_(this);
        this.insuranceApi = InsuranceApi_.getInstance_(this);
        this.configManager = AccountInfoService_.getInstance_(this);
        injectExtras();
    }

    /**
     * If there are no extras, or the key is absent, consultantId is left as it was.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("consultantId")) {
                consultantId = extras_.getInt("consultantId");
            }
        }
    }

    /**
     * Ids missing from the layout return null. The null checks let click wiring be skipped for
     * those views instead of failing. initViews is called only after every lookup is done.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        weekPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(R.id.weekViewPager));
        calendarContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCalendarTag));
        hospitalLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHospitalInfo));
        hospitalNameText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalName));
        hospitalAddressText = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalAddress));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBarLocalHospital));
        scoreText = ((TextView) hasViews.internalFindViewById(R.id.tvScoreLocalHospital));
        orderCountText = ((TextView) hasViews.internalFindViewById(R.id.tvOrderCountLocalHospital));
        hospitalListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitHospitalContainer));
        noticeLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPrivateHospitalTip));
        noticeText = ((TextView) hasViews.internalFindViewById(R.id.tvPrivateHospitalTip));
        doctorHospitalLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPublicVisitCalendar));
        View view_img_right_button = hasViews.internalFindViewById(R.id.imgRightButton);
        View view_layout_local_hospital_map = hasViews.internalFindViewById(R.id.layoutLocalHospitalMap);
        if (view_img_right_button != null) {
            view_img_right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCallClick();
                }
            });
        }
        if (view_layout_local_hospital_map != null) {
            view_layout_local_hospital_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMapClick();
                }
            });
        }
        if (hospitalLayout != null) {
            hospitalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHospitalInfoClick();
                }
            });
        }
        initViews();
    }

    /**
     * Re-reading extras keeps consultantId in step with whichever Intent was set last.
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

    /**
     * Only request codes 50 and 36 are dispatched. Every other code does nothing beyond the
     * framework call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 50:
                onOrderLoginResult(resultCode, data);
                break;
            case 36:
                onLoginResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, DoctorVisitTimeActivity_.class);
        }

        /**
         * Chooses the launcher in this order: support fragment, platform fragment, Activity
         * context, plain context. Options are passed to the platform fragment and the plain
         * context only on API 16 and above, and the support-fragment path never passes them. The
         * plain-context path calls startActivity, so no request code reaches the new activity.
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
         * Stored as an int extra under the key that injectExtras checks.
         */
        public IntentBuilder consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }
    }
}
