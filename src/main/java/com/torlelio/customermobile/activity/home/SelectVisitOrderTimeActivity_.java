/*
 * Subclass of SelectVisitOrderTimeActivity that supplies collaborators, intent extras and views
 * before the parent's init() runs, and routes one login result back to it. During onCreate it gets
 * OrderTask and UserService instances and copies consultantId, orderType and isFromSearch from the
 * launching intent. After the layout is set, onViewChanged binds the calendar, tab and doctor
 * views, attaches the three click handlers and only then calls init(). IntentBuilder_ writes the
 * same three extras under the same keys that injectExtras_ reads, so a value set on the builder
 * arrives in the matching field.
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
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.custom.view.CalendarView;
import com.torlelio.customermobile.custom.view.WrapContentHeightViewPager;
import com.torlelio.customermobile.dialog.SelectVisitTimeDialog;
import com.torlelio.customermobile.event.GetDoctorInfoEvent;
import com.torlelio.customermobile.event.GetVisitAddressEvent;
import com.torlelio.customermobile.event.GetVisitCalendarEvent;
import com.torlelio.customermobile.manager.ImageLoaderManager;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.VisitCalendarInfo;
import com.torlelio.customermobile.model.VisitEnableDate;
import com.torlelio.customermobile.service.logic.UserService;
import com.torlelio.customermobile.task.background.OrderTask;
import com.torlelio.customermobile.util.DateDisplay;
import de.greenrobot.event.EventBus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class SelectVisitOrderTimeActivity_
    extends SelectVisitOrderTimeActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier; it is current only during onCreate, so only listeners registered then
     * hear about content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SelectVisitOrderTimeActivity_.IntentBuilder_ intent(Context context) {
        return new SelectVisitOrderTimeActivity_.IntentBuilder_(context);
    }
    public static SelectVisitOrderTimeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectVisitOrderTimeActivity_.IntentBuilder_(fragment);
    }
    public static SelectVisitOrderTimeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectVisitOrderTimeActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init_ registers this activity. It is restored after
        // super.onCreate, and the layout is set last so binding sees a finished onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_visit_order_time);
    }

    /**
     * Runs before super.onCreate, so task, userService and the three extras are already set when
     * the parent's onCreate and, later, init() use them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.task = OrderTask_.getInstance_(this);
        this.userService = UserService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload triggers onViewChanged, which rebinds the fields and calls
        // init() again on the new views.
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
        // Unchecked cast; a wrong type surfaces at the caller's explicit cast, and a missing id
        // returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id; the field is then left null
        // instead of failing here.
        this.calendarViewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(R.id.calendarViewPager));
        this.tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        this.tvLeftCalendarTab = ((TextView) hasViews.internalFindViewById(R.id.tvLeftCalendarTab));
        this.tvRightCalendarTab = ((TextView) hasViews.internalFindViewById(R.id.tvRightCalendarTab));
        this.viewLeftCalendarBottom = hasViews.internalFindViewById(R.id.viewLeftCalendarBottom);
        this.viewRightCalendarBottom = hasViews.internalFindViewById(R.id.viewRightCalendarBottom);
        this.tvVisitCondition = ((TextView) hasViews.internalFindViewById(R.id.tvVisitCondition));
        this.tvVisitConditionInfo = ((TextView) hasViews.internalFindViewById(R.id.tvVisitConditionInfo));
        this.imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        this.imgDoctorExpert = ((ImageView) hasViews.internalFindViewById(R.id.imgDoctorExpert));
        this.tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.layoutProxyTip = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutProxyTip));
        View view_tv_top_right_button = hasViews.internalFindViewById(R.id.tv_top_right_button);
        View view_vg_tab_left_calendar = hasViews.internalFindViewById(R.id.vg_tab_left_calendar);
        View view_vg_tab_right_calendar = hasViews.internalFindViewById(R.id.vg_tab_right_calendar);
        // A click target missing from the layout simply gets no listener; each target calls
        // exactly one parent handler.
        if (view_tv_top_right_button!= null) {
            view_tv_top_right_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectVisitOrderTimeActivity_.this.onTopClick();
                }

            });
        }
        if (view_vg_tab_left_calendar!= null) {
            view_vg_tab_left_calendar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectVisitOrderTimeActivity_.this.onLeftTabClick();
                }

            });
        }
        if (view_vg_tab_right_calendar!= null) {
            view_vg_tab_right_calendar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectVisitOrderTimeActivity_.this.onRightTabClick();
                }

            });
        }
        // Called last, so init() sees every bound field and attached listener.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles every result first. Only request code 10003 is also passed to
        // onLoginResult, and any other code goes no further here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10003 :
                SelectVisitOrderTimeActivity_.this.onLoginResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        // getExtras() is null when the intent carries no extras; then all three fields keep the
        // values they already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present, so a missing key leaves its field untouched rather
            // than resetting it to 0 or false. For example, an intent with only consultantId=42
            // sets consultantId to 42 and leaves orderType and isFromSearch as they were.
            if (extras_.containsKey("consultantId")) {
                this.consultantId = extras_.getInt("consultantId");
            }
            if (extras_.containsKey("orderType")) {
                this.orderType = extras_.getInt("orderType");
            }
            if (extras_.containsKey("isFromSearch")) {
                this.isFromSearch = extras_.getBoolean("isFromSearch");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever the intent is replaced, so the fields follow the newest
        // intent; keys the new intent lacks keep their old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectVisitOrderTimeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectVisitOrderTimeActivity_.class);
        }

        /**
         * The fragment must be attached, since its activity becomes the context the intent is
         * built against.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SelectVisitOrderTimeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectVisitOrderTimeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Routes the start so the result comes back to its caller: a support fragment, then a
         * platform fragment, then an Activity. A non-Activity context starts the screen without a
         * request code, so no result returns to it.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are only accepted from API 16 (JELLY_BEAN); below that the fragment
                    // starts the activity without them.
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

        /**
         * The key must stay identical to the one in injectExtras_. For example,
         * intent(context).consultantId(42).orderType(1).start() writes ints 42 and 1, which the
         * started activity reads back with getInt.
         */
        public SelectVisitOrderTimeActivity_.IntentBuilder_ consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        public SelectVisitOrderTimeActivity_.IntentBuilder_ orderType(int orderType) {
            return super.extra("orderType", orderType);
        }

        /**
         * Written as a boolean so that the getBoolean read in injectExtras_ finds a matching type.
         */
        public SelectVisitOrderTimeActivity_.IntentBuilder_ isFromSearch(boolean isFromSearch) {
            return super.extra("isFromSearch", isFromSearch);
        }

    }

}
