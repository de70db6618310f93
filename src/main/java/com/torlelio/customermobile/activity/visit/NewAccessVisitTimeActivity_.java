package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.EllipsizingTextView;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.MemberBean_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.module.bean.AnalyticsTracker_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 访问医生主页选择时间界面
 *
 */
public final class NewAccessVisitTimeActivity_
        extends NewAccessVisitTimeActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Each instance owns its notifier, so onViewChanged fires only for this activity's content
     * view.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so beans built there register with it, and the
        // previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call binds the views and then runs setupViews, after the beans and extras from
        // init_ are in place.
        setContentView(R.layout.activity_new_access_visit_time);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        visitOrderService = OrderService3_.getInstance_(this);
        visitTimeLoader = CommentService_.getInstance_(this);
        userSession = LoginChecker_.getInstance_(this);
        visitDataProvider = MemberBean_.getInstance_(this);
        visitStatsService = AnalyticsTracker_.getInstance_(this);
        // Extras are read before super.onCreate, so consultantId and isFromSearch are set when the
        // base class starts.
        readExtras();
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        proxyTipLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutProxyTip));
        avatarView = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        hospitalView = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        departmentView = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        ratingView = ((TextView) hasViews.internalFindViewById(R.id.tvRating));
        orderCountView = ((TextView) hasViews.internalFindViewById(R.id.tvOrderCount));
        specialityView = ((EllipsizingTextView) hasViews.internalFindViewById(R.id.tvDoctorSpeciality));
        ellipsisInfoLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEllipsisInfo));
        ellipsisInfoView = ((TextView) hasViews.internalFindViewById(R.id.tvEllipsisInfo));
        visitEmptyTipLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitEmptyTip));
        visitHospitalLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitHospital));
        visitHospitalContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutVisitHospitalContainer));
        visitHospitalNumView = ((TextView) hasViews.internalFindViewById(R.id.tvVisitHospitalNum));
        // bottomDividerView stays a plain View, so no cast is needed.
        bottomDividerView = hasViews.internalFindViewById(R.id.viewBottomDivider);
        View view_layoutTop = hasViews.internalFindViewById(R.id.layoutTop);
        View view_btnGrabMonitor = hasViews.internalFindViewById(R.id.tvGrabMonitor);
        // A listener is attached only if the layout has the view; a missing id is skipped without
        // an error.
        if (view_layoutTop != null) {
            view_layoutTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAccessVisitTimeActivity_.this.onTopLayoutClick();
                }
            });
        }
        if (ellipsisInfoLayout != null) {
            ellipsisInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAccessVisitTimeActivity_.this.onEllipsisInfoClick();
                }
            });
        }
        if (view_btnGrabMonitor != null) {
            view_btnGrabMonitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewAccessVisitTimeActivity_.this.onGrabMonitorClick();
                }
            });
        }
        // setupViews runs after every field and listener is bound, so it may use them all, though
        // any of them can be null.
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    private void readExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // A missing key leaves the field unchanged, so consultantId stays 0 on the first
            // launch without it.
            if (extras.containsKey("consultantId")) {
                consultantId = extras.getInt("consultantId");
            }
            if (extras.containsKey("isFromSearch")) {
                isFromSearch = extras.getBoolean("isFromSearch");
            }
        }
    }

    public static NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder intentBuilder(Context context) {
        return new NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes not listed here fall through and only the base class handles them.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 35:
                handleResult35(resultCode, data);
                break;
            case 36:
                handleResult36(resultCode, data);
                break;
            case 40:
                handleResult40(resultCode, data);
                break;
            case 38:
                handleResult38(resultCode, data);
                break;
            case 31:
                handleResult31(resultCode, data);
                break;
            case 3:
                handleResult3(resultCode, data);
                break;
        }
    }

    /**
     * This builder sets only consultantId; isFromSearch is read on arrival but cannot be set
     * through it.
     */
    public static class NewAccessVisitTimeIntentBuilder extends ActivityIntentBuilder<NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public NewAccessVisitTimeIntentBuilder(Context context) {
            super(context, NewAccessVisitTimeActivity_.class);
        }

        public NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a platform fragment, then the context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // Fragment.startActivityForResult with options exists only from API 16.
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

            PostActivityStarter postActivityStarter = new PostActivityStarter(context);
            return postActivityStarter;
        }
    }

}
