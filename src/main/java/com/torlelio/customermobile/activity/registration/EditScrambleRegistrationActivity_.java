/*
 * A concrete subclass of EditScrambleRegistrationActivity that supplies its RegistrationTask,
 * binds seven text fields, wires four tappable rows and a confirm button, and routes four request
 * codes to their handlers. It reads no intent extras, so init_ only registers the view listener
 * and fetches the task. The layout is set after super.onCreate, and that fires onViewChanged, so
 * bindings and listeners are in place before init runs. Results for request codes 10021 to 10024
 * come back through onActivityResult, each to its own handler.
 */
package com.torlelio.customermobile.activity.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.RegistrationTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.FetchRegistrationOrderEvent;
import com.torlelio.customermobile.model.RegistrationDoctor;
import com.torlelio.customermobile.model.RegistrationHospital;
import com.torlelio.customermobile.model.ScheduleTime;
import com.torlelio.customermobile.task.background.RegistrationTask;
import com.torlelio.customermobile.util.CheckIdCardHelper;
import com.torlelio.customermobile.util.VerifyUtils;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;

public final class EditScrambleRegistrationActivity_
    extends EditScrambleRegistrationActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static EditScrambleRegistrationActivity_.IntentBuilder_ intent(Context context) {
        return new EditScrambleRegistrationActivity_.IntentBuilder_(context);
    }
    public static EditScrambleRegistrationActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EditScrambleRegistrationActivity_.IntentBuilder_(fragment);
    }
    public static EditScrambleRegistrationActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new EditScrambleRegistrationActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ and the parent onCreate run, so the
        // registration in init_ lands on it. The earlier notifier is restored before the layout is
        // set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here calls onViewChanged. Every view field stays null until this
        // line.
        setContentView(R.layout.activity_edit_scramble_registration);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // There is no extra injection and no setIntent override in this class, so all screen state
        // comes from init and the result handlers.
        this.registrationTask = RegistrationTask_.getInstance_(this);
    }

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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The seven text fields are looked up by id. Any id missing from the layout leaves its
        // field null.
        this.tvScheduleTime = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        this.tvHospital = ((TextView) hasViews.internalFindViewById(R.id.tvHospital));
        this.tvDepartment = ((TextView) hasViews.internalFindViewById(R.id.tvDepartment));
        this.tvConsultant = ((TextView) hasViews.internalFindViewById(R.id.tvConsultant));
        this.etCustomerMobile = ((EditText) hasViews.internalFindViewById(R.id.etCustomerMobile));
        this.etCustomerName = ((EditText) hasViews.internalFindViewById(R.id.etCustomerName));
        this.etIDCard = ((EditText) hasViews.internalFindViewById(R.id.etIDCard));
        // The row containers are kept only as locals, since they are needed just to attach click
        // listeners.
        View view_layoutScheduledTime = hasViews.internalFindViewById(R.id.layoutScheduledTime);
        View view_layoutHospital = hasViews.internalFindViewById(R.id.layoutHospital);
        View view_layoutDepartment = hasViews.internalFindViewById(R.id.layoutDepartment);
        View view_layoutConsultant = hasViews.internalFindViewById(R.id.layoutConsultant);
        View view_btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        // Each row is optional. A null lookup skips its listener, and the matching handler can
        // then never be reached by a tap.
        if (view_layoutScheduledTime!= null) {
            view_layoutScheduledTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditScrambleRegistrationActivity_.this.onScheduleTimeClick();
                }

            });
        }
        if (view_layoutHospital!= null) {
            view_layoutHospital.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditScrambleRegistrationActivity_.this.onHospitalClick();
                }

            });
        }
        if (view_layoutDepartment!= null) {
            view_layoutDepartment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditScrambleRegistrationActivity_.this.onDepartmentClick();
                }

            });
        }
        if (view_layoutConsultant!= null) {
            view_layoutConsultant.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditScrambleRegistrationActivity_.this.onConsultantClick();
                }

            });
        }
        if (view_btnConfirm!= null) {
            view_btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditScrambleRegistrationActivity_.this.onConfirmClick();
                }

            });
        }
        // init is called after every field is bound and every listener is attached, so it may read
        // or fill the text views.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so base-class handling still happens for every request code.
        super.onActivityResult(requestCode, resultCode, data);
        // The switch sends 10021 to onSelectScheduleTime, 10022 to onSelectHospital, 10023 to
        // onSelectDepartment and 10024 to onSelectDoctor. Other codes are ignored. resultCode is
        // passed on without a check, so a cancelled result still reaches its handler.
        switch (requestCode) {
            case  10021 :
                EditScrambleRegistrationActivity_.this.onSelectScheduleTime(resultCode, data);
                break;
            case  10022 :
                EditScrambleRegistrationActivity_.this.onSelectHospital(resultCode, data);
                break;
            case  10023 :
                EditScrambleRegistrationActivity_.this.onSelectDepartment(resultCode, data);
                break;
            case  10024 :
                EditScrambleRegistrationActivity_.this.onSelectDoctor(resultCode, data);
                break;
        }
    }

    /**
     * This builder has no extra setters, because the activity reads none. Callers only pick the
     * launch source and call start or startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EditScrambleRegistrationActivity_.IntentBuilder_>
    {

        /**
         * The constructor sets at most one of these fields. Both null means the launch goes
         * through the builder's context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditScrambleRegistrationActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), EditScrambleRegistrationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditScrambleRegistrationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen in order: support fragment, then platform fragment, then Activity
         * context. A plain Context only calls startActivity, so no result can come back and
         * requestCode goes unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Jelly Bean and newer accept lastOptions. Older devices use the overload
                    // without it.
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
