/*
 * Subclass that wires the order-confirmation screen: it gets a YZJTask, reads the doctor list and
 * price extras, binds eleven views and five click targets, and routes one activity result.
 * onCreate installs its own OnViewChangedNotifier, runs init_ for the task and extras, calls the
 * parent onCreate, restores the previous notifier and then sets
 * activity_confirm_yzj_consultation_order. That last call fires onViewChanged, which assigns the
 * views and hooks up the clicks before calling init, so init sees the task, the extras and the
 * views together. IntentBuilder_ writes selectedDoctorList, deposit and door2DoorAddPrice under
 * the keys injectExtras_ reads.
 */
package com.torlelio.customermobile.activity.yzj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.task.background.YZJTask_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.home.EditCasebookActivity_;
import com.torlelio.customermobile.dialog.DateTimePickDialog;
import com.torlelio.customermobile.event.CreateYzjOrderEvent;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.task.background.YZJTask;
import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * All order logic lives in the parent; this class only feeds it fields, clicks and result routing.
 */
public final class ConfirmYzjConsultationOrderActivity_
    extends ConfirmYzjConsultationOrderActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Current notifier while init_ registers this activity, so only this activity's listener is
     * attached to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static ConfirmYzjConsultationOrderActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmYzjConsultationOrderActivity_.IntentBuilder_(context);
    }
    public static ConfirmYzjConsultationOrderActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConfirmYzjConsultationOrderActivity_.IntentBuilder_(fragment);
    }
    public static ConfirmYzjConsultationOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ConfirmYzjConsultationOrderActivity_.IntentBuilder_(supportFragment);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_, or the registration would land on the previously
        // installed notifier; the old one is restored once the parent onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the task and extras are in place, because onViewChanged runs init during this
        // call.
        setContentView(R.layout.activity_confirm_yzj_consultation_order);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // yzjTask is obtained before the parent onCreate and before any view exists, so init and
        // the click handlers can always rely on it.
        this.yzjTask = YZJTask_.getInstance_(this);
        injectExtras_();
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

    /**
     * Each lookup gives null for an id the layout lacks; the views are stored as they are, and
     * listeners below are attached only to views that were found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tvDoctorCount = ((TextView) hasViews.internalFindViewById(R.id.tvDoctorCount));
        this.tvPrice = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        this.layoutDoctorContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDoctorContainer));
        this.imgRemoteConsultation = ((ImageView) hasViews.internalFindViewById(R.id.imgRemoteConsultation));
        this.imgDoor2DoorConsultation = ((ImageView) hasViews.internalFindViewById(R.id.imgDoor2DoorConsultation));
        this.tvDoor2DoorExtraPrice = ((TextView) hasViews.internalFindViewById(R.id.tvDoor2DoorExtraPrice));
        this.tvScheduleTime = ((TextView) hasViews.internalFindViewById(R.id.tvScheduleTime));
        this.etCustomerName = ((EditText) hasViews.internalFindViewById(R.id.etCustomerName));
        this.etCustomerMobile = ((EditText) hasViews.internalFindViewById(R.id.etCustomerMobile));
        this.viewCasebookTip = hasViews.internalFindViewById(R.id.viewCasebookTip);
        this.tvCasebookInfo = ((TextView) hasViews.internalFindViewById(R.id.tvCasebookInfo));
        // These five views are kept only long enough to attach listeners; the parent never holds
        // references to them.
        View view_layoutRemoteConsultation = hasViews.internalFindViewById(R.id.layoutRemoteConsultation);
        View view_layoutDoor2DoorConsultation = hasViews.internalFindViewById(R.id.layoutDoor2DoorConsultation);
        View view_layoutScheduleTime = hasViews.internalFindViewById(R.id.layoutScheduleTime);
        View view_btnCasebook = hasViews.internalFindViewById(R.id.btnCasebook);
        View view_btnPay = hasViews.internalFindViewById(R.id.btnPay);
        // Choosing remote or door-to-door consultation is handled by the parent, which has access
        // to tvDoor2DoorExtraPrice and door2DoorAddPrice.
        if (view_layoutRemoteConsultation!= null) {
            view_layoutRemoteConsultation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmYzjConsultationOrderActivity_.this.onRemoteConsultationClick();
                }

            });
        }
        if (view_layoutDoor2DoorConsultation!= null) {
            view_layoutDoor2DoorConsultation.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmYzjConsultationOrderActivity_.this.onDoor2DoorConsultation();
                }

            });
        }
        // Opening the time picker is left to the parent; tvScheduleTime is assigned above, so it
        // is ready when the handler runs.
        if (view_layoutScheduleTime!= null) {
            view_layoutScheduleTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmYzjConsultationOrderActivity_.this.onScheduleTimeClick();
                }

            });
        }
        // The casebook button goes to onCasebookClick; a result coming back with request code
        // 10005 returns to addCasebookResult through onActivityResult below.
        if (view_btnCasebook!= null) {
            view_btnCasebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmYzjConsultationOrderActivity_.this.onCasebookClick();
                }

            });
        }
        // Paying goes to onPayClick, which can read etCustomerName and etCustomerMobile because
        // they are bound above.
        if (view_btnPay!= null) {
            view_btnPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmYzjConsultationOrderActivity_.this.onPayClick();
                }

            });
        }
        // Called once every view field has been assigned, so init may fill tvDoctorCount, tvPrice
        // and layoutDoctorContainer right away.
        init();
    }

    /**
     * The parent handles the result first; only request code 10005 is passed on with its
     * resultCode and data, and every other code stops after the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  10005 :
                ConfirmYzjConsultationOrderActivity_.this.addCasebookResult(resultCode, data);
                break;
        }
    }

    /**
     * Fields change only for keys that are present, so a missing deposit or door2DoorAddPrice
     * keeps the parent's initial value; a null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("selectedDoctorList")) {
                // A non-ArrayList value under this key throws ClassCastException; the Doctor
                // element type is not checked here.
                this.selectedDoctorList = ((ArrayList<Doctor>) extras_.getSerializable("selectedDoctorList"));
            }
            if (extras_.containsKey("deposit")) {
                this.deposit = extras_.getInt("deposit");
            }
            if (extras_.containsKey("door2DoorAddPrice")) {
                this.door2DoorAddPrice = extras_.getInt("door2DoorAddPrice");
            }
        }
    }

    /**
     * Replacing the intent refreshes only the three extras; init does not run again, so values
     * already shown on screen stay until the parent redraws them.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Which constructor is used sets fragment_ or fragmentSupport_ (never both), and that field
     * alone picks the launch path in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmYzjConsultationOrderActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmYzjConsultationOrderActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmYzjConsultationOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmYzjConsultationOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The order is: support fragment, then platform fragment with options from API 16, then an
         * Activity context via ActivityCompat, then plain startActivity. Only the last branch
         * drops requestCode, and a screen started that way gets no result.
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
         * The list goes into the intent as Serializable, so every Doctor it holds must be
         * serializable for the intent to be written.
         */
        public ConfirmYzjConsultationOrderActivity_.IntentBuilder_ selectedDoctorList(ArrayList<Doctor> selectedDoctorList) {
            return super.extra("selectedDoctorList", ((java.io.Serializable) selectedDoctorList));
        }

        public ConfirmYzjConsultationOrderActivity_.IntentBuilder_ deposit(int deposit) {
            return super.extra("deposit", deposit);
        }

        public ConfirmYzjConsultationOrderActivity_.IntentBuilder_ door2DoorAddPrice(int door2DoorAddPrice) {
            return super.extra("door2DoorAddPrice", door2DoorAddPrice);
        }

    }

}
