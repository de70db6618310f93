/*
 * Sets up the doctor detail screen as the AndroidAnnotations subclass of DoctorInfoV2Activity.
 * onCreate makes this activity's view notifier current, injects the singleton beans and reads the
 * intent extras. It then runs the parent onCreate and sets the layout. Setting the layout fires
 * onViewChanged, which binds the title view and the comment click handler and then calls
 * initViews. Activity results are routed to parent handlers by request code, and the nested
 * builder writes the extras that loadComments reads back.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.DoctorInfoService_;
import com.torlelio.customermobile.service.logic.CityProvider_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.module.bean.AnalyticsTracker_;
import com.torlelio.customermobile.module.bean.CommentCountBinder_;
import com.torlelio.customermobile.module.bean.DoctorHeaderBinder_;
import com.torlelio.customermobile.module.bean.DoctorIntroBinder_;
import com.torlelio.customermobile.module.bean.DoctorPriceBinder_;
import com.torlelio.customermobile.module.bean.DoctorProfileBinder_;
import com.torlelio.customermobile.module.bean.DoctorServiceBinder_;
import com.torlelio.customermobile.module.bean.DoctorSkillBinder_;
import com.torlelio.customermobile.module.bean.DoctorSummaryBinder_;
import com.torlelio.customermobile.module.bean.DoctorTagBinder_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorInfoV2Activity_ extends DoctorInfoV2Activity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier. onCreate makes it current while injecting, so this
     * activity's registration lands on it, and every setContentView override fires it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static DoctorInfoV2ActivityIntentBuilder intent(Context context)
    {
        return new DoctorInfoV2ActivityIntentBuilder(context);
    }

    public static DoctorInfoV2ActivityIntentBuilder createIntentBuilder(Fragment fragment)
    {
        return new DoctorInfoV2ActivityIntentBuilder(fragment);
    }

    private void initInjections(Bundle bundle)
    {
        // Registers with whichever notifier is current, which onCreate has just switched to this
        // instance's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        consultantParams = CityProvider_.getInstance_(this);
        doctorInfoService = DoctorInfoService_.getInstance_(this);
        doctorHeaderBinder = DoctorProfileBinder_.getInstance_(this);
        commentCountBinder = CommentCountBinder_.getInstance_(this);
        doctorSummaryBinder = DoctorSummaryBinder_.getInstance_(this);
        doctorTagBinder = DoctorTagBinder_.getInstance_(this);
        doctorSkillBinder = DoctorSkillBinder_.getInstance_(this);
        doctorIntroBinder = DoctorIntroBinder_.getInstance_(this);
        doctorPriceBinder = DoctorPriceBinder_.getInstance_(this);
        doctorServiceBinder = DoctorServiceBinder_.getInstance_(this);
        commentListBinder = DoctorHeaderBinder_.getInstance_(this);
        loginSession = LoginChecker_.getInstance_(this);
        trackingHelper = AnalyticsTracker_.getInstance_(this);
        // Extras are read here, before super.onCreate, so the parent's onCreate already sees
        // consultantId and the flags.
        loadComments();
    }

    private void loadComments()
    {
        Bundle bundle = getIntent().getExtras();
        // With no extras the fields keep their defaults. Each key is read only when present, so a
        // missing key never overwrites an earlier value.
        if(bundle != null)
        {
            if(bundle.containsKey("consultantId"))
                consultantId = bundle.getInt("consultantId");
            // The key "isPrivateHospital" is stored into fromChat, and "isFromSearch" into
            // fromSearch; the builder writes these same keys.
            if(bundle.containsKey("isPrivateHospital"))
                fromChat = bundle.getBoolean("isPrivateHospital");
            if(bundle.containsKey("isFromSearch"))
                fromSearch = bundle.getBoolean("isFromSearch");
            if(bundle.containsKey("privateHospitalId"))
                source = bundle.getInt("privateHospitalId");
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // super runs first, so the base handling sees every result, including the codes handled
        // below.
        super.onActivityResult(requestCode, resultCode, intent);
        // Dispatch the result by request code
        switch(requestCode)
        {
        case 7:
            onCommentResult(resultCode, intent);
            break;
        case 12:
            onRefreshResult(resultCode, intent);
            break;
        case 53:
            onLoginResult(resultCode, intent);
            break;
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier that was current. It is restored after
        // super.onCreate so that later registrations do not land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Injection runs before super.onCreate, so the beans are already set when the parent's
        // onCreate uses them.
        initInjections(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below and triggers onViewChanged, so views are bound
        // only after the parent onCreate has finished.
        setContentView(R.layout.activity_doctor_info_v2);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // This yields null if the current layout has no tvTitle view.
        titleView = (TextView)hasViews.internalFindViewById(R.id.tvTitle);
        View view = hasViews.internalFindViewById(R.id.tvComment);
        // The click handler is attached only when the layout contains tvComment; otherwise the
        // comment action has no trigger here.
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    onCommentClick();
                }

            }
);
        // initViews runs after the view fields above are set, and it runs again on each later
        // setContentView call.
        initViews();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifying after every content change rebinds the view fields and re-runs initViews
        // against the new hierarchy.
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Re-reads the extras so the fields follow the new intent. Keys that the new intent lacks
        // leave the previous values in place.
        loadComments();
    }

    public static class DoctorInfoV2ActivityIntentBuilder extends ActivityIntentBuilder<DoctorInfoV2ActivityIntentBuilder>
    {

        /**
         * The builder's key names must match the keys loadComments reads; renaming only one side
         * silently drops the value.
         */
        public DoctorInfoV2ActivityIntentBuilder consultantId(int i)
        {
            return super.extra("consultantId", i);
        }

        public DoctorInfoV2ActivityIntentBuilder fromSearch(boolean flag)
        {
            return super.extra("isFromSearch", flag);
        }

        public DoctorInfoV2ActivityIntentBuilder privateHospital(boolean flag)
        {
            return super.extra("isPrivateHospital", flag);
        }

        @Override
        public PostActivityStarter startForResult(int i)
        {
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
            {
                // The overloads that take an options Bundle exist only from API 16, so older
                // devices start without lastOptions.
                if(Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, i, lastOptions);
                else
                    fragment.startActivityForResult(intent, i);
            } else
            if(context instanceof Activity)
            {
                Activity activity = (Activity)context;
                android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, i, lastOptions);
            } else
            if(Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
            return new PostActivityStarter(context);
        }

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public DoctorInfoV2ActivityIntentBuilder(Context context)
        {
            super(context, DoctorInfoV2Activity_.class);
        }

        /**
         * Uses the fragment's host activity as the context and keeps the fragment, so
         * startForResult delivers the result to that fragment.
         */
        public DoctorInfoV2ActivityIntentBuilder(Fragment fragment)
        {
            super(fragment.getActivity(), DoctorInfoV2Activity_.class);
            supportFragment = fragment;
        }
    }
}
