/*
 * Wraps MyFollowDoctorListActivity with startup wiring and a typed launcher. On create it fills
 * the session service, session task and user-manager fields and reads cityId from the launch
 * intent, then runs the parent's onCreate, then sets the layout. Setting the layout fires
 * onViewChanged, which binds the empty-tip views, wires the two order buttons to openPlus and
 * openPhoneOrder, and finally calls init. The nested IntentBuilder_ stores cityId under the same
 * key that injectExtras_ reads back.
 */
package com.torlelio.customermobile.activity.consult;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.service.logic.SessionService_;
import com.torlelio.customermobile.task.background.chat.SessionTask_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFollowDoctorListActivity_
    extends MyFollowDoctorListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Only listeners registered while it is the current notifier get the
     * view-changed callback that setContentView fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MyFollowDoctorListActivity_.IntentBuilder_ intent(Context context) {
        return new MyFollowDoctorListActivity_.IntentBuilder_(context);
    }

    public static MyFollowDoctorListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyFollowDoctorListActivity_.IntentBuilder_(fragment);
    }

    public static MyFollowDoctorListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyFollowDoctorListActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * The order matters. This notifier is made current before init_, so the registration in init_
     * lands on it. The previous notifier is restored right after the parent's onCreate.
     * setContentView comes last, so views are bound and init runs only after the services, the
     * user manager and cityId are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_follow_doctor_list);
    }

    /**
     * Runs before the parent's onCreate, so the injected fields and cityId are already filled when
     * the parent's onCreate executes.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        logicSessionService = SessionService_.getInstance_(this);
        sessionTask = SessionTask_.getInstance_(this);
        userManager = LoginUserManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each overload notifies only after the layout is attached. Setting a layout again later
     * rebinds the views and calls init a second time.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    /**
     * A view missing from the layout comes back null. The two buttons are null-checked before a
     * listener is attached, but layoutEmptyTip and tvTip are assigned as found. init is called
     * last, so it sees every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutEmptyTip = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutEmptyTip));
        tvTip = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        View view_btnPlusOrder = hasViews.internalFindViewById(R.id.btnPlusOrder);
        View view_btnPhoneOrder = hasViews.internalFindViewById(R.id.btnPhoneOrder);
        if (view_btnPlusOrder!= null) {
            view_btnPlusOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFollowDoctorListActivity_.this.openPlus();
                }

            });
        }
        if (view_btnPhoneOrder!= null) {
            view_btnPhoneOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyFollowDoctorListActivity_.this.openPhoneOrder();
                }

            });
        }
        init();
    }

    /**
     * Unchecked cast to whatever type the caller assigns. A mismatched view type fails with
     * ClassCastException at the call site.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * cityId is written only when the key is present; with no extras or no key it keeps its prior
     * value. Example: intent(ctx).cityId(12).start() stores 12 under "cityId", and this method
     * reads 12 back.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("cityId")) {
                cityId = extras_.getInt("cityId");
            }
        }
    }

    /**
     * Re-reading extras here keeps cityId in step with any intent set later, not only the creating
     * one.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyFollowDoctorListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyFollowDoctorListActivity_.class);
        }

        /**
         * The fragment's host activity serves as the context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyFollowDoctorListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyFollowDoctorListActivity_.class);
            fragmentSupport_ = fragment;
        }

        public MyFollowDoctorListActivity_.IntentBuilder_ cityId(int cityId) {
            return super.extra("cityId", cityId);
        }

        /**
         * Chooses the launcher in this priority: support fragment, then framework fragment, then
         * an Activity context, then any other context. Launch options go to a framework fragment
         * only on API 16 and up, and never to a support fragment. In the plain-Context branch
         * requestCode is not used, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

    }

}
