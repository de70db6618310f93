/*
 * Prepares NewAccessVisitTimeActivity before its own logic runs. init_ fills five service fields
 * from their instances and copies the doctorId and fromPrevPage extras; setContentView then
 * triggers onViewChanged, which binds eighteen view fields, attaches up to three click handlers
 * and calls initView. The nested builder writes the same extra keys that readExtras reads, so
 * callers open the screen with intent(context), the two setters and a start call. Results from
 * screens this activity opened come back through onActivityResult, which routes each listed
 * request code to one handler in the base class.
 */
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

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier first means registerOnViewChangedListener in init_
        // attaches to it; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call binds the views and then runs initView, after the beans and extras from
        // init_ are in place.
        setContentView(R.layout.activity_new_access_visit_time);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.visitStatsService = AnalyticsTracker_.getInstance_(this);
        this.visitTimeLoader = CommentService_.getInstance_(this);
        this.userSession = LoginChecker_.getInstance_(this);
        this.visitOrderService = OrderService3_.getInstance_(this);
        this.visitDataProvider = MemberBean_.getInstance_(this);
        // Extras are read before super.onCreate, so doctorId and fromPrevPage already hold the
        // launch values when the base onCreate and initView run.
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
        this.scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        this.rootLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rootLayout));
        this.doctorAvatar = ((ImageView) hasViews.internalFindViewById(R.id.doctorAvatar));
        this.doctorName = ((TextView) hasViews.internalFindViewById(R.id.doctorName));
        this.doctorHospital = ((TextView) hasViews.internalFindViewById(R.id.doctorHospital));
        this.doctorDepartment = ((TextView) hasViews.internalFindViewById(R.id.doctorDepartment));
        this.orderCountText = ((TextView) hasViews.internalFindViewById(R.id.orderCountText));
        this.doctorTitle = ((TextView) hasViews.internalFindViewById(R.id.doctorTitle));
        this.doctorRating = ((RatingBar) hasViews.internalFindViewById(R.id.doctorRating));
        this.doctorScore = ((TextView) hasViews.internalFindViewById(R.id.doctorScore));
        this.emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.emptyLayout));
        this.expandLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.expandLayout));
        this.specialityText = ((EllipsizingTextView) hasViews.internalFindViewById(R.id.specialityText));
        this.expandToggle = ((TextView) hasViews.internalFindViewById(R.id.expandToggle));
        this.hospitalListLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.hospitalListLayout));
        this.hospitalContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.hospitalContainer));
        this.hospitalCountText = ((TextView) hasViews.internalFindViewById(R.id.hospitalCountText));
        // Assigned without a cast, so this id may point at any View type.
        this.bottomDivider = hasViews.internalFindViewById(R.id.bottomDivider);
        // These two views stay local because they are needed here only to attach click listeners.
        View view_layoutDoctor = hasViews.internalFindViewById(R.id.layoutDoctor);
        View view_grabMonitor = hasViews.internalFindViewById(R.id.grabMonitor);
        // Each listener is attached only if its view was found, so a layout without that id skips
        // the handler instead of throwing NullPointerException.
        if (view_layoutDoctor!= null) {
            view_layoutDoctor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewAccessVisitTimeActivity_.this.onDoctorInfoClick();
                }

            });
        }
        // Unlike the other two, this check uses the field bound above, so the handler goes on the
        // same toggle view that the base class holds.
        if (expandToggle!= null) {
            expandToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewAccessVisitTimeActivity_.this.onToggleSpecialityClick();
                }

            });
        }
        if (view_grabMonitor!= null) {
            view_grabMonitor.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewAccessVisitTimeActivity_.this.onGrabMonitorClick();
                }

            });
        }
        // initView runs last, after every field is bound and every listener is attached, so it can
        // use all of them.
        initView();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading again after super.setIntent moves doctorId and fromPrevPage to the new intent's
        // values; views that are already filled are not refreshed here.
        super.setIntent(newIntent);
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A null bundle or a missing key leaves the field unchanged, so on first launch an absent
        // doctorId stays 0 and fromPrevPage stays false, and on a later setIntent the earlier
        // values survive.
        if (extras_!= null) {
            if (extras_.containsKey("doctorId")) {
                this.doctorId = extras_.getInt("doctorId");
            }
            if (extras_.containsKey("fromPrevPage")) {
                this.fromPrevPage = extras_.getBoolean("fromPrevPage");
            }
        }
    }

    /**
     * Entry point for launching this screen: for example,
     * intent(context).doctorId(12).fromPrevPage(true).startForResult(requestCode) puts both extras
     * on the intent under the keys that readExtras expects.
     */
    public static NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder intent(Context context) {
        return new NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base activity sees every result; the switch then calls at most
        // one handler, and codes not listed are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  38 :
                NewAccessVisitTimeActivity_.this.onEditMonitorResult(resultCode, data);
                break;
            case  3 :
                NewAccessVisitTimeActivity_.this.onLoginForOrderResult(resultCode, data);
                break;
            case  31 :
                NewAccessVisitTimeActivity_.this.onLoginForMemberResult(resultCode, data);
                break;
            case  36 :
                NewAccessVisitTimeActivity_.this.onLoginForVisitResult(resultCode, data);
                break;
            case  40 :
                NewAccessVisitTimeActivity_.this.onGrabMonitorResult(resultCode, data);
                break;
            case  35 :
                NewAccessVisitTimeActivity_.this.onVisitSettingsChanged(resultCode, data);
                break;
        }
    }

    /**
     * Builds the launch intent for NewAccessVisitTimeActivity_; each extra setter returns the
     * builder, so calls can be chained.
     */
    public static class NewAccessVisitTimeIntentBuilder extends ActivityIntentBuilder<NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public NewAccessVisitTimeIntentBuilder(Context context) {
            super(context, NewAccessVisitTimeActivity_.class);
        }

        /**
         * The key must match the one checked in readExtras; if either side is renamed, the value
         * is silently dropped.
         */
        public NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder doctorId(int doctorId) {
            return super.extra("doctorId", doctorId);
        }

        public NewAccessVisitTimeActivity_.NewAccessVisitTimeIntentBuilder fromPrevPage(boolean fromPrevPage) {
            return super.extra("fromPrevPage", fromPrevPage);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launch path is chosen in this order: support fragment, framework fragment,
            // activity, then bare context. The result goes back to whichever of them started the
            // screen.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // Framework fragments accept launch options only from API 16, so lastOptions
                    // is dropped on older devices.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // ActivityCompat passes the options to the activity and handles API-level
                    // differences itself.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context cannot receive a result, so requestCode is not
                        // used here and a plain start is made.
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
