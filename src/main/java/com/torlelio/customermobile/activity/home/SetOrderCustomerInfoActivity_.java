/*
 * Subclass of SetOrderCustomerInfoActivity that loads string resources and collaborators, binds
 * the name, age and gender views, and hooks up the confirm and gender buttons before the parent's
 * init() runs. onCreate makes a private OnViewChangedNotifier current, registers this activity and
 * fills fields in init_. It then runs the parent's onCreate, restores the old notifier and sets
 * the layout, which fires onViewChanged. The builder starts the screen with no extras.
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
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.task.background.OrderTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.ClearEditText;
import com.torlelio.customermobile.event.UpdatePatientInfoEvent;
import com.torlelio.customermobile.manager.LoginUserManager;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.task.background.OrderTask;
import de.greenrobot.event.EventBus;

public final class SetOrderCustomerInfoActivity_
    extends SetOrderCustomerInfoActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Per-instance notifier that drives onViewChanged whenever the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static SetOrderCustomerInfoActivity_.IntentBuilder_ intent(Context context) {
        return new SetOrderCustomerInfoActivity_.IntentBuilder_(context);
    }
    public static SetOrderCustomerInfoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SetOrderCustomerInfoActivity_.IntentBuilder_(fragment);
    }
    public static SetOrderCustomerInfoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetOrderCustomerInfoActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while this notifier is current. The old notifier is restored
        // before the layout is set, so only this activity is notified.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_set_order_customer_info);
    }

    /**
     * Runs before super.onCreate, so the age-unit and gender strings, userManager and orderTask
     * are available to the parent's onCreate and to init().
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings are read once when the activity is created and stay fixed for the life of
        // this instance.
        this.TEXT_AGE_UNIT = getResources().getString(R.string.text_age_unit);
        this.TEXT_MALE = getResources().getString(R.string.text_gender_male);
        this.TEXT_FEMALE = getResources().getString(R.string.text_gender_female);
        this.userManager = LoginUserManager_.getInstance_(this);
        this.orderTask = OrderTask_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting content fires onViewChanged, so field binding and init() follow every layout
        // change.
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
        // Unchecked cast; type errors appear at the caller's explicit cast, and unknown ids give
        // null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields stay null if the layout lacks the matching id; nothing is checked here.
        this.etName = ((ClearEditText) hasViews.internalFindViewById(R.id.etName));
        this.etAge = ((ClearEditText) hasViews.internalFindViewById(R.id.etAge));
        this.imgMaleCheck = ((ImageView) hasViews.internalFindViewById(R.id.imgMaleCheck));
        this.imgFemaleCheck = ((ImageView) hasViews.internalFindViewById(R.id.imgFemaleCheck));
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        View view_btn_male = hasViews.internalFindViewById(R.id.btn_male);
        View view_btn_female = hasViews.internalFindViewById(R.id.btn_female);
        // Buttons missing from the layout get no listener; confirm, male and female each call one
        // parent handler.
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetOrderCustomerInfoActivity_.this.onConfirmClick();
                }

            });
        }
        if (view_btn_male!= null) {
            view_btn_male.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetOrderCustomerInfoActivity_.this.onMaleGenderClick();
                }

            });
        }
        if (view_btn_female!= null) {
            view_btn_female.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetOrderCustomerInfoActivity_.this.onFemaleGenderClick();
                }

            });
        }
        // init() runs only after every field is bound and every listener attached.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetOrderCustomerInfoActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetOrderCustomerInfoActivity_.class);
        }

        /**
         * Needs an attached fragment, because its activity is used as the builder's context.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SetOrderCustomerInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetOrderCustomerInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Delivers the result to the caller that asked for it: a support fragment, then a platform
         * fragment, then an Activity. A plain Context starts the screen without a request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Start options are passed only on API 16 (JELLY_BEAN) and above.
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

    }

}
