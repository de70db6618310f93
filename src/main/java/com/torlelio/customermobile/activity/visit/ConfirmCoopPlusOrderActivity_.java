/*
 * Subclass that builds the working screen: onCreate injects service beans and intent extras before
 * the parent onCreate, then sets the layout. setContentView triggers onViewChanged, which binds
 * every view field, attaches the click handlers and finally calls initViews. onActivityResult
 * routes each request code to its handler in the parent. IntentBuilder writes extras under the
 * same keys that injectExtras reads back, so the two must change together.
 */
package com.torlelio.customermobile.activity.visit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.ConfirmOrderPresenter_;
import com.torlelio.customermobile.service.logic.OrderServiceBean_;
import com.torlelio.customermobile.service.logic.ReturnVisitService_;
import com.torlelio.customermobile.service.logic.OrderService3_;
import com.torlelio.customermobile.service.logic.ContactsLoader_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.MemberStatus;
import com.torlelio.customermobile.manager.AccountInfoService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmCoopPlusOrderActivity_ extends ConfirmCoopPlusOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is swapped in during onCreate are
     * told about view changes.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * registerOnViewChangedListener attaches to whichever notifier is current, so this must run
     * between the two replaceNotifier calls in onCreate.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        visitRecordService = OrderServiceBean_.getInstance_(this);
        orderService = ConfirmOrderPresenter_.getInstance_(this);
        returnVisitService = ReturnVisitService_.getInstance_(this);
        patientHelper = AccountInfoService_.getInstance_(this);
        coopOrderService = OrderService3_.getInstance_(this);
        contactListService = ContactsLoader_.getInstance_(this);
        injectExtras();
    }

    /**
     * Keys differ from field names ("accessVisitTimeData", "address"). A missing key or a null
     * bundle leaves the field as it was: null for objects, 0 for returnVisitDiscount.
     */
    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("accessVisitTimeData")) {
                visitTimeData = ((AccessVisitTimeData) extras_.getSerializable("accessVisitTimeData"));
            }
            if (extras_.containsKey("address")) {
                hospitalAddress = ((HospitalAddress) extras_.getSerializable("address"));
            }
            if (extras_.containsKey("doctor")) {
                doctor = ((Doctor) extras_.getSerializable("doctor"));
            }
            if (extras_.containsKey("memberStatus")) {
                memberStatus = ((MemberStatus) extras_.getSerializable("memberStatus"));
            }
            if (extras_.containsKey("returnVisitDiscount")) {
                returnVisitDiscount = (extras_.getInt("returnVisitDiscount"));
            }
        }
    }

    /**
     * Unchecked cast; the caller's field type must match the view in the layout.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Request codes 42, 1, 67, 66 and 37 go to their handlers after the parent has seen the
     * result; any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 42:
                handleEditContactResult(resultCode, data);
                break;
            case 1:
                handleContactResult(resultCode, data);
                break;
            case 67:
                handleOrderResult(resultCode, data);
                break;
            case 66:
                handleCoopResult(resultCode, data);
                break;
            case 37:
                handleVisitRecordResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. The notifier is swapped and services and extras are injected before
     * super.onCreate (which registers EventBus), and the old notifier is restored. setContentView
     * then fires onViewChanged, so initViews sees extras, beans and views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_confirm_coop_plus_order);
    }

    /**
     * Looks up each view by id; a click listener is attached only when its view exists, and
     * initViews runs last so it finds views and listeners in place.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        priceView = hasViews.internalFindViewById(R.id.tvPrice);
        tipView = hasViews.internalFindViewById(R.id.tvTip);
        arrivalPayLayout = hasViews.internalFindViewById(R.id.layoutArrivalPay);
        needPayView = hasViews.internalFindViewById(R.id.tvNeedPay);
        selectCustomerView = hasViews.internalFindViewById(R.id.tvSelectCustomer);
        customerInfoLayout = hasViews.internalFindViewById(R.id.layoutCustomerInfo);
        customerNameView = hasViews.internalFindViewById(R.id.tvCustomerName);
        customerMobileView = hasViews.internalFindViewById(R.id.tvCustomerMobile);
        customerCardNoView = hasViews.internalFindViewById(R.id.tvCustomerCardNo);
        editCustomerView = hasViews.internalFindViewById(R.id.tvEditCustomer);
        noticeView = hasViews.internalFindViewById(R.id.tvNotice);
        warnNoticeView = hasViews.internalFindViewById(R.id.tvWarnNotice);
        View view_tvConfirm = hasViews.internalFindViewById(R.id.tvConfirm);
        if (selectCustomerView!= null) {
            selectCustomerView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmCoopPlusOrderActivity_.this.openMyContacts();
                }

            }
            );
        }
        if (editCustomerView!= null) {
            editCustomerView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmCoopPlusOrderActivity_.this.openEditContact();
                }

            }
            );
        }
        if (view_tvConfirm!= null) {
            view_tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ConfirmCoopPlusOrderActivity_.this.submitOrder();
                }

            }
            );
        }
        initViews();
    }

    /**
     * Every setContentView variant notifies, so setting the content again re-binds views,
     * re-attaches listeners and re-runs initViews.
     */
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

    /**
     * Re-reads extras from the new intent; keys it lacks keep their earlier values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Builds the launch intent; each setter stores its value under the key injectExtras reads.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ConfirmCoopPlusOrderActivity_.class);
        }

        public IntentBuilder returnVisitDiscount(int returnVisitDiscount) {
            return super.extra("returnVisitDiscount", returnVisitDiscount);
        }

        public IntentBuilder visitTimeData(AccessVisitTimeData visitTimeData) {
            return super.extra("accessVisitTimeData", visitTimeData);
        }

        public IntentBuilder doctor(Doctor doctor) {
            return super.extra("doctor", doctor);
        }

        public IntentBuilder hospitalAddress(HospitalAddress hospitalAddress) {
            // Stored under "address", matching injectExtras.
            return super.extra("address", hospitalAddress);
        }

        public IntentBuilder memberStatus(MemberStatus memberStatus) {
            return super.extra("memberStatus", memberStatus);
        }

        /**
         * Starts from the support fragment, else the framework fragment, else the activity
         * context. A non-activity context falls back to startActivity, which drops the request
         * code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Launch options are passed only from Jelly Bean on; older versions start
                    // without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
