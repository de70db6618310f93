package com.torlelio.customermobile.activity.order;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.hospital.HospitalServiceOrderListActivity_;
import com.torlelio.customermobile.activity.insurance.InsuranceOrderActivity_;
import com.torlelio.customermobile.activity.operation.OperationOrderListActivity_;
import com.torlelio.customermobile.activity.registration.RegistrationOrderListActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Menu of order categories. Each clickable layout opens its own order list activity.
 */
@EActivity(R.layout.activity_order_main)
public class OrderMainActivity extends BaseActivity {

    @AfterViews
    protected void setupViews() {
        initTitleBar();
        setTitleRes(R.string.title_order);
    }

    @Click(R.id.layoutVisitOrder)
    protected void onVisitOrderClick() {
        VisitOrderActivity_.intentBuilder(this).start();
    }

    @Click(R.id.layoutRegisterOrder)
    protected void onRegistrationOrderClick() {
        RegistrationOrderListActivity_.intentBuilder(this).start();
    }

    @Click(R.id.layoutInsuranceOrder)
    protected void onInsuranceOrderClick() {
        // Unlike the other handlers, this passes the base-class field context rather than this.
        InsuranceOrderActivity_.intentBuilder(context).start();
    }

    @Click(R.id.layoutPhoneOrder)
    protected void onPhoneOrderClick() {
        PhoneOrderActivity_.intentBuilder(this).start();
    }

    @Click(R.id.layoutConsultOrder)
    protected void onConsultOrderClick() {
        NewConsultOrderActivity_.intentBuilder(this).start();
    }

    /**
     * Both entries open the same activity and differ only by orderType: 1 here and 2 for the other
     * layout.
     */
    @Click(R.id.layoutMeetFamousDoctorOrder)
    protected void onYZJOrderClick() {
        YZJOrderActivity_.intentBuilder(this).orderType(1).start();
    }

    @Click(R.id.layoutYZJOrder)
    protected void onYZJOrderAltClick() {
        YZJOrderActivity_.intentBuilder(this).orderType(2).start();
    }

    /**
     * serviceType 1 with the LiRen title. The health entry below uses serviceType 0 with its own
     * title.
     */
    @Click(R.id.layoutLiRenServiceOrder)
    protected void onLiRenServiceOrderClick() {
        SellerServiceOrderActivity_.intentBuilder(this).serviceType(1).title(getString(R.string.title_liren_service_order)).start();
    }

    @Click(R.id.layoutHealthServiceOrder)
    protected void onHealthServiceOrderClick() {
        SellerServiceOrderActivity_.intentBuilder(this).serviceType(0).title(getString(R.string.title_health_service_order)).start();
    }

    @Click(R.id.layoutHospitalServiceOrder)
    protected void onHospitalServiceOrderClick() {
        HospitalServiceOrderListActivity_.intentBuilder(this).start();
    }

    @Click(R.id.layoutDoctorOperationOrder)
    protected void onOperationOrderClick() {
        OperationOrderListActivity_.intentBuilder(this).start();
    }

}
