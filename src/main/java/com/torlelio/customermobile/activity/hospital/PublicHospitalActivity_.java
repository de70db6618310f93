/*
 * Wires PublicHospitalActivity for AndroidAnnotations. onCreate fills every @Bean field and the
 * hospitalId extra before the parent's onCreate runs. setContentView then triggers onViewChanged,
 * which looks up views, attaches the three click handlers and finally calls initViews. The shared
 * static notifier is swapped for this instance's own while components initialise, so
 * registerOnViewChangedListener attaches this activity to its own notifier. onActivityResult
 * routes request codes 53 and 52 to the login and comment handlers. The nested builder creates
 * intents that carry hospitalId under the same key injectExtras reads.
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

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.cycleview.ImageCycleView;
import com.torlelio.customermobile.service.api.HospitalService2_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.module.bean.AnalyticsTracker_;
import com.torlelio.customermobile.module.bean.CommentListPresenter_;
import com.torlelio.customermobile.module.bean.DeptListPresenter_;
import com.torlelio.customermobile.module.bean.DoctorListPresenter_;
import com.torlelio.customermobile.module.bean.DoctorPresenter_;
import com.torlelio.customermobile.module.bean.HospitalCommentPresenter2_;
import com.torlelio.customermobile.module.bean.HospitalIntroPresenter_;
import com.torlelio.customermobile.module.bean.HospitalPlanPresenter_;
import com.torlelio.customermobile.module.bean.NoticePresenter_;
import com.torlelio.customermobile.module.bean.PlayVideoEvent_;
import com.torlelio.customermobile.module.bean.ScheduleListPresenter_;
import com.torlelio.customermobile.module.bean.ServiceListPresenter_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublicHospitalActivity_
        extends PublicHospitalActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Entry point for callers: intent(ctx).hospitalId(id).start() builds an intent aimed at this
     * class.
     */
    public static PublicHospitalActivityBuilder intent(Context context) {
        return new PublicHospitalActivityBuilder(context);
    }

    private void initComponents(Bundle savedInstanceState) {
        // Runs while viewChangedNotifier is the current static notifier, so this activity is
        // registered on its own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loginChecker = LoginChecker_.getInstance_(this);
        hospitalService = HospitalService2_.getInstance_(this);
        hospitalCommentPresenter = HospitalCommentPresenter2_.getInstance_(this);
        hospitalIntroPresenter = HospitalIntroPresenter_.getInstance_(this);
        commentListPresenter = CommentListPresenter_.getInstance_(this);
        doctorPresenter = DoctorPresenter_.getInstance_(this);
        deptListPresenter = DeptListPresenter_.getInstance_(this);
        doctorListPresenter = DoctorListPresenter_.getInstance_(this);
        serviceListPresenter = ServiceListPresenter_.getInstance_(this);
        scheduleListPresenter = ScheduleListPresenter_.getInstance_(this);
        recordPresenter = PlayVideoEvent_.getInstance_(this);
        noticePresenter = NoticePresenter_.getInstance_(this);
        planPresenter = HospitalPlanPresenter_.getInstance_(this);
        analyticsTracker = AnalyticsTracker_.getInstance_(this);
        // Extras are injected during onCreate, so hospitalId is set before initViews reads it.
        injectExtras();
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "hospitalId" key, the field keeps its int default of 0.
        if (extras_ != null) {
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type must match the layout, and an id not in
        // the layout yields null.
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first. Codes other than 53 and 52 fall to default and are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 53:
                onLoginResult(resultCode, data);
                break;
            case 52:
                onCommentResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Beans and extras must exist before the parent's onCreate registers with EventBus,
        // because event handlers use them. The static notifier is restored right after.
        // setContentView then notifies through the instance field directly, so binding still
        // reaches onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_public_hospital);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageCycleView = (ImageCycleView) hasViews.internalFindViewById(R.id.imageCycleView);
        View view_layoutAllDept = hasViews.internalFindViewById(R.id.layoutAllDept);
        View view_layoutAllDoctor = hasViews.internalFindViewById(R.id.layoutAllDoctor);
        View view_tvComment = hasViews.internalFindViewById(R.id.tvComment);
        // Each click target is optional in the layout: a view that is not found simply gets no
        // listener.
        if (view_layoutAllDept != null) {
            view_layoutAllDept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublicHospitalActivity_.this.onAllDeptClick();
                }
            });
        }
        if (view_layoutAllDoctor != null) {
            view_layoutAllDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublicHospitalActivity_.this.onDoctorListClick();
                }
            });
        }
        if (view_tvComment != null) {
            view_tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublicHospitalActivity_.this.onCommentClick();
                }
            });
        }
        // initViews runs only after all views and listeners are bound.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so any later content change rebinds the views and
        // runs initViews again.
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent refreshes hospitalId but does not reload the page, since initViews
        // is not called here.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class PublicHospitalActivityBuilder
            extends ActivityIntentBuilder<PublicHospitalActivityBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PublicHospitalActivityBuilder(Context context) {
            super(context, PublicHospitalActivity_.class);
        }

        public PublicHospitalActivityBuilder hospitalId(int hospitalId) {
            // Stored under "hospitalId", the key injectExtras reads.
            return super.extra("hospitalId", hospitalId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch target is chosen in order: support fragment, then framework fragment,
            // then the context itself. A context that is not an Activity can only start the screen
            // without a result, so requestCode is dropped there.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // The options-Bundle overloads exist only from API 16 (Jelly Bean), so older
                    // devices use the variants without lastOptions.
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
