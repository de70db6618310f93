/*
 * Wires DutyExpertDetailActivity at startup. Before the base onCreate it registers for view
 * changes, gets the doctor task and user service beans and reads five extras. It then sets the
 * layout, which binds ten views and two click handlers and calls init. Results that come back with
 * request code 10003 are routed to onLoginResult. The nested builder accepts a plain context, a
 * platform fragment or a support fragment. It puts the same keys injectExtras_ reads and launches
 * from whichever caller it was built with, so results return there.
 */
package com.torlelio.customermobile.activity.expert;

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
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.DutyExpert;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.DoctorTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DutyExpertDetailActivity_
    extends DutyExpertDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static DutyExpertDetailActivity_.IntentBuilder_ intent(Context context) {
        return new DutyExpertDetailActivity_.IntentBuilder_(context);
    }

    public static DutyExpertDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DutyExpertDetailActivity_.IntentBuilder_(fragment);
    }

    public static DutyExpertDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DutyExpertDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, so this screen's notifier is swapped
        // in first and the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so the extras and beans are ready before onViewChanged calls
        // init.
        setContentView(R.layout.activity_duty_expert_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Notification happens only later, in setContentView, by which time the beans and extras
        // below are set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        doctorTask = DoctorTask_.getInstance_(this);
        userService = UserService_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the view exists, so onViewChanged and init run again if a
        // layout is set a second time.
        super.setContentView(layoutResID);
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
        imgAvatar = ((ImageView) hasViews.internalFindViewById(R.id.imgAvatar));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        tvExpertDescriptionInfo = ((TextView) hasViews.internalFindViewById(R.id.tvExpertDescriptionInfo));
        tvExpertDescription = ((TextView) hasViews.internalFindViewById(R.id.tvExpertDescription));
        tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tvDate = ((TextView) hasViews.internalFindViewById(R.id.tvDate));
        tvAddress = ((TextView) hasViews.internalFindViewById(R.id.tvAddress));
        View view_layout_top = hasViews.internalFindViewById(R.id.layout_top);
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        // A view missing from the layout leaves that click unhandled instead of failing.
        if (view_layout_top!= null) {
            view_layout_top.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DutyExpertDetailActivity_.this.onLayoutTopClick();
                }

            });
        }
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DutyExpertDetailActivity_.this.onConfirmClick();
                }

            });
        }
        // init runs last, after all fields and listeners are bound.
        init();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 10003 is handled here; other request codes reach only the base class.
        switch (requestCode) {
            case  10003 :
                DutyExpertDetailActivity_.this.onLoginResult(resultCode, data);
                break;
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each key is read only when present, so a missing key leaves that field as it was rather
        // than overwriting it with a default.
        if (extras_!= null) {
            if (extras_.containsKey("dutyExpert")) {
                dutyExpert = (DutyExpert) extras_.getSerializable("dutyExpert");
            }
            if (extras_.containsKey("date")) {
                date = extras_.getString("date");
            }
            if (extras_.containsKey("duration")) {
                duration = extras_.getInt("duration");
            }
            if (extras_.containsKey("price")) {
                price = extras_.getDouble("price");
            }
            if (extras_.containsKey("arrangeId")) {
                arrangeId = extras_.getString("arrangeId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads all five extras from a replaced intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DutyExpertDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used; startForResult checks
         * them to pick who receives the result.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DutyExpertDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), DutyExpertDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DutyExpertDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Keys here must match those read in injectExtras_; dutyExpert is read back with
         * getSerializable.
         */
        public DutyExpertDetailActivity_.IntentBuilder_ dutyExpert(DutyExpert dutyExpert) {
            return super.extra("dutyExpert", dutyExpert);
        }

        public DutyExpertDetailActivity_.IntentBuilder_ date(String date) {
            return super.extra("date", date);
        }

        public DutyExpertDetailActivity_.IntentBuilder_ duration(int duration) {
            return super.extra("duration", duration);
        }

        public DutyExpertDetailActivity_.IntentBuilder_ price(double price) {
            return super.extra("price", price);
        }

        public DutyExpertDetailActivity_.IntentBuilder_ arrangeId(String arrangeId) {
            return super.extra("arrangeId", arrangeId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then an Activity context,
            // each getting the result in its own onActivityResult. Start options are passed only
            // where the API takes them: never to the support fragment, and to the platform
            // fragment or a non-activity context only from Jelly Bean on.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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
            // The returned starter wraps the builder's context, not the fragment.
            return new PostActivityStarter(context);
        }

    }

}
