/*
 * Subclass that does the wiring ConfirmPlusOrderActivity's annotations ask for. onCreate first
 * installs its own view notifier, fills the bean fields and loads the extras, and only then runs
 * the parent onCreate. setContentView then triggers onViewChanged, which binds the view fields,
 * attaches the confirm click and calls initViews. onActivityResult routes request codes 1, 66 and
 * 67 to the parent's handlers. The nested builder writes the same extra keys that loadExtras
 * reads.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter_;
import com.torlelio.customermobile.service.bean.ConfirmPayHelperBean_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.OrderServiceBean_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.manager.AccountInfoService_;
import com.torlelio.customermobile.module.bean.AgreementHelper_;
import com.torlelio.customermobile.module.bean.ContactFormHelper_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmPlusOrderActivity_ extends ConfirmPlusOrderActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Notifier through which setContentView reports that views exist, so onViewChanged can bind
     * them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for starting this screen: returns a builder aimed at this class.
     */
    public static ConfirmPlusOrderIntentBuilder intent(Context context) {
        return new ConfirmPlusOrderIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so the listener registration in init_ attaches to this activity's notifier;
        // the previous one is restored right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are filled before the parent onCreate registers with EventBus, so a
        // delivered event finds them set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; it calls onViewChanged through the overridden
        // setContentView, which ends in initViews.
        setContentView(R.layout.activity_confirm_plus_order);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which at this point is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        doctorDetailHelper = ConfirmPayHelperBean_.getInstance_(this);
        visitInfoHelper = OrderServiceBean_.getInstance_(this);
        contactFormHelper = ContactFormHelper_.getInstance_(this);
        orderSubmitter = ConfirmOrderPresenter_.getInstance_(this);
        agreementHelper = AgreementHelper_.getInstance_(this);
        userProvider = AccountInfoService_.getInstance_(this);
        orderCreator = OrderService3_.getInstance_(this);
        // Extras are read before any view exists, so initViews can use them.
        loadExtras();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent is called first; request codes other than 66, 1 and 67 are then ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 66:
                onAddressResult(resultCode, data);
                break;
            case 1:
                onContactResult(resultCode, data);
                break;
            case 67:
                onPaymentResult(resultCode, data);
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller asking for the wrong view type fails with ClassCastException
        // where it uses the result.
        return (T) findViewById(id);
    }

    /**
     * With no extras bundle nothing changes, so the fields keep their earlier values, null on
     * first launch. The keys "accessVisitTimeData" and "address" differ from the field names and
     * must match the builder.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null)
            return;
        if (extras_.containsKey("accessVisitTimeData"))
            visitTimeData = (AccessVisitTimeData) extras_.getSerializable("accessVisitTimeData");
        if (extras_.containsKey("address"))
            hospitalAddress = (HospitalAddress) extras_.getSerializable("address");
        if (extras_.containsKey("doctor")) {
            doctor = (Doctor) extras_.getSerializable("doctor");
        }
        if (extras_.containsKey("memberStatus")) {
            memberStatus = (MemberStatus) extras_.getSerializable("memberStatus");
        }

    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id maps to one field; an id missing from the layout leaves that field null.
        mobileEdit = ((EditText) hasViews.internalFindViewById(R.id.etMobile));
        priceText = ((TextView) hasViews.internalFindViewById(R.id.tvPrice));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tvTip));
        customerNameText = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerName));
        customerGenderText = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerGender));
        customerAgeText = ((TextView) hasViews.internalFindViewById(R.id.tvCustomerAge));
        phoneEditLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutPhoneEdit));
        noticeText = ((TextView) hasViews.internalFindViewById(R.id.tvNotice));
        // The confirm listener is attached only if the layout has tvConfirm.
        View view = hasViews.internalFindViewById(R.id.tvConfirm);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmPlusOrderActivity_.this.onConfirmClick();
                }
            });
        }
        // Called last, once every view field and the click listener are in place.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so a new content view reruns view binding and
        // initViews.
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
    public void setIntent(Intent newIntent) {
        // A new intent reloads the extra fields but does not rebuild the views.
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Builder for launch intents; each setter stores one extra under the key loadExtras expects.
     */
    public static class ConfirmPlusOrderIntentBuilder
            extends ActivityIntentBuilder<ConfirmPlusOrderIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public ConfirmPlusOrderIntentBuilder(Context context) {
            super(context, ConfirmPlusOrderActivity_.class);
        }

        public ConfirmPlusOrderIntentBuilder visitTimeData(AccessVisitTimeData visitTimeData) {
            return super.extra("accessVisitTimeData", visitTimeData);
        }

        public ConfirmPlusOrderIntentBuilder doctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        public ConfirmPlusOrderIntentBuilder address(HospitalAddress address) {
            return super.extra("address", address);
        }

        public ConfirmPlusOrderIntentBuilder memberStatus(MemberStatus memberStatus) {
            return super.extra("memberStatus", memberStatus);
        }

        /**
         * Precedence is the support fragment, then the platform fragment (with the last options on
         * API 16+), then an Activity context via ActivityCompat; any other context uses plain
         * startActivity, where the request code is lost.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
            // Returned so the caller can chain follow-up actions with the same context.
            return new PostActivityStarter(context);
        }
    }
}
