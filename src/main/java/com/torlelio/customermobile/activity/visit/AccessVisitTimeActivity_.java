/*
 * Wires AccessVisitTimeActivity to AndroidAnnotations at run time. Before the parent's onCreate,
 * init_ takes the account task, order task and user service singletons and copies the consultantId
 * and isFromSearch extras into the parent's fields. Setting the visit-time layout fires
 * onViewChanged, which binds about two dozen doctor, calendar and visit-detail views, routes the
 * top area, the confirm button and both calendar arrows to the parent's handlers, and then calls
 * init(). onActivityResult forwards two request codes, and IntentBuilder_ writes the two extras
 * under the keys that injectExtras_ reads.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.AccountTask_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.DoctorInfoActivity_;
import com.torlelio.customermobile.activity.member.ReRechargeMemberCardActivity_;
import com.torlelio.customermobile.activity.web.WebBrowserActivity_;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.GetAccessVisitTimeDetailEvent;
import com.torlelio.customermobile.event.GetAccountInfoForPayEvent;
import com.torlelio.customermobile.event.GetDoctorInfoEvent;
import com.torlelio.customermobile.event.GetVisitCalendar2Event;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.AccessVisitDate;
import com.torlelio.customermobile.model.AccessVisitSettings;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.AccountTask;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;
import de.greenrobot.event.EventBus;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AccessVisitTimeActivity_
    extends AccessVisitTimeActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Instance-owned registry that is current only during init_ and super.onCreate. The
     * setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static AccessVisitTimeActivity_.IntentBuilder_ intent(Context context) {
        return new AccessVisitTimeActivity_.IntentBuilder_(context);
    }
    public static AccessVisitTimeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AccessVisitTimeActivity_.IntentBuilder_(fragment);
    }
    public static AccessVisitTimeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AccessVisitTimeActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be restored right after super.onCreate.
        // Registration in init_ must happen while this instance's notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_access_visit_time);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.accountTask = AccountTask_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
        this.userService = UserService_.getInstance_(this);
        // Called last in init_, so consultantId and isFromSearch are set before the parent's
        // onCreate reads them.
        injectExtras_();
    }

    /**
     * Each overload notifies after the parent installs the view, so every later setContentView
     * call rebinds the fields and reruns init().
     */
    @Override
    public void setContentView(int layoutResID) {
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
        // T is erased, so the unchecked cast here checks nothing. A mismatched view type fails at
        // the explicit cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup yields null when the current layout lacks the id. The parent's code that
        // uses these fields relies on the activity_access_visit_time layout providing them.
        this.scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvDoctorSpeciality = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorSpeciality));
        this.layoutProxyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutProxyTip));
        this.imgCalendarLeftArrow = ((ImageView) hasViews.internalFindViewById(R.id.imgCalendarLeftArrow));
        this.imgCalendarRightArrow = ((ImageView) hasViews.internalFindViewById(R.id.imgCalendarRightArrow));
        this.weekViewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(R.id.weekViewPager));
        this.tvCalendarTime = ((TextView) hasViews.internalFindViewById(R.id.tvCalendarTime));
        this.layoutCalendarTag = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutCalendarTag));
        this.layoutVisitDetail = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutVisitDetail));
        this.tvVisitDetailTime = ((TextView) hasViews.internalFindViewById(R.id.tvVisitDetailTime));
        this.tvVisitDetailType = ((TextView) hasViews.internalFindViewById(R.id.tvVisitDetailType));
        this.tvVisitDetailAddress = ((TextView) hasViews.internalFindViewById(R.id.tvVisitDetailAddress));
        this.tvVisitDetailHospital = ((TextView) hasViews.internalFindViewById(R.id.tvVisitDetailHospital));
        this.tvRemindInfo = ((TextView) hasViews.internalFindViewById(R.id.tvRemindInfo));
        this.tvHospitalDetail = ((TextView) hasViews.internalFindViewById(R.id.tvHospitalDetail));
        this.tvCoopTip = ((TextView) hasViews.internalFindViewById(R.id.tvCoopTip));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.layoutRemindInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRemindInfo));
        // These two views are kept only in locals because they are needed just to attach
        // listeners.
        View view_layoutTop = hasViews.internalFindViewById(R.id.layoutTop);
        View view_btnVisitDetailConfirm = hasViews.internalFindViewById(R.id.btnVisitDetailConfirm);
        if (view_layoutTop!= null) {
            view_layoutTop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccessVisitTimeActivity_.this.onTopClick();
                }

            });
        }
        if (view_btnVisitDetailConfirm!= null) {
            view_btnVisitDetailConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccessVisitTimeActivity_.this.onVisitDetailConfirmClick();
                }

            });
        }
        // The arrow listeners are attached to the fields bound above, not to fresh lookups. A
        // layout without an arrow leaves its field null and its handler unreachable.
        if (imgCalendarLeftArrow!= null) {
            imgCalendarLeftArrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccessVisitTimeActivity_.this.onCalendarLeftArrowClick();
                }

            });
        }
        if (imgCalendarRightArrow!= null) {
            imgCalendarRightArrow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AccessVisitTimeActivity_.this.onCalendarRightArrowClick();
                }

            });
        }
        // Runs only after every field and listener above is in place, so init() starts from a
        // fully bound screen.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs before routing. Request codes other than the two below reach
        // only that super call.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10003 :
                AccessVisitTimeActivity_.this.onLoginResult(resultCode, data);
                break;
            // A result launched with request code 10026 is passed to onRechargeMemberCardResult
            // with resultCode and data unchanged. Code 10003 maps to onLoginResult here as it does
            // in the user center screen.
            case  10026 :
                AccessVisitTimeActivity_.this.onRechargeMemberCardResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // With no extras at all, both fields keep the values they already hold. Each key is
        // checked separately, so an intent that has only consultantId leaves isFromSearch
        // untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("consultantId")) {
                // Bundle.getInt returns 0 when the key holds a value that is not an int. For
                // example, consultantId stored as a String would read as 0.
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("isFromSearch")) {
                this.isFromSearch = extras_.getBoolean("isFromSearch");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent re-reads both extras. Views and the data already loaded for the old
        // consultantId are not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AccessVisitTimeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AccessVisitTimeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, because its activity becomes the builder's context.
            super(fragment.getActivity(), AccessVisitTimeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AccessVisitTimeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment takes priority, then the framework fragment, then an Activity
            // context. A plain context starts the activity without any result, and requestCode
            // goes unused.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The fragment overload that takes options exists only from Jelly Bean (API
                    // 16). Below that level, lastOptions is not used.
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
            // The same return on every path, wrapping the context for any follow-up step the
            // caller chains.
            return new PostActivityStarter(context);
        }

        /**
         * Stored as an int under "consultantId", which matches the getInt read in injectExtras_.
         * For example, consultantId(42) makes the field 42 before the parent's onCreate runs.
         */
        public AccessVisitTimeActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        /**
         * Stored as a boolean under "isFromSearch". Leaving this call out leaves the field at
         * whatever value it already holds.
         */
        public AccessVisitTimeActivity_.IntentBuilder_ isFromSearch(boolean isFromSearch) {
            return super.extra("isFromSearch", isFromSearch);
        }

    }

}
