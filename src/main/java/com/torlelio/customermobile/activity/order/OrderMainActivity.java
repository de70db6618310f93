/*
 * A menu of order categories in which each clickable layout opens an order list activity through
 * its intent builder. Several entries share one target activity and are told apart by extras. The
 * two YZJOrderActivity entries differ only in versionType (1 or 2). The two
 * SellerServiceOrderActivity entries differ in categoryType (1 or 0) and in the title string
 * passed along.
 */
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

@EActivity(R.layout.activity_order_main)
public class OrderMainActivity extends BaseActivity {

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle(R.string.title_order);
    }

    @Click(R.id.layoutVisitOrder)
    protected void onVisitOrderClick() {
        VisitOrderActivity_.intent(this).start();
    }

    @Click(R.id.layoutRegisterOrder)
    protected void onRegistrationOrderClick() {
        RegistrationOrderListActivity_.intent(this).start();
    }

    @Click(R.id.layoutInsuranceOrder)
    protected void onInsuranceOrderClick() {
        // Passes the context field inherited from the base activity instead of this.
        InsuranceOrderActivity_.intent(context).start();
    }

    @Click(R.id.layoutPhoneOrder)
    protected void onPhoneOrderClick() {
        PhoneOrderActivity_.intent(this).start();
    }

    @Click(R.id.layoutConsultOrder)
    protected void onConsultOrderClick() {
        NewConsultOrderActivity_.intent(this).start();
    }

    @Click(R.id.layoutMeetFamousDoctorOrder)
    protected void onYZJOrderClick() {
        // This handler and the next open the same activity; only the versionType extra, 1 here and
        // 2 there, tells the two menu entries apart.
        YZJOrderActivity_.intent(this).versionType(1).start();
    }

    @Click(R.id.layoutYZJOrder)
    protected void onYZJOrderAltClick() {
        YZJOrderActivity_.intent(this).versionType(2).start();
    }

    @Click(R.id.layoutLiRenServiceOrder)
    protected void onLiRenServiceOrderClick() {
        // categoryType 1 and this title string are the only differences from the handler below,
        // which passes 0 and the health service title.
        SellerServiceOrderActivity_.intent(this).categoryType(1).title(getString(R.string.title_liren_service_order)).start();
    }

    @Click(R.id.layoutHealthServiceOrder)
    protected void onHealthServiceOrderClick() {
        SellerServiceOrderActivity_.intent(this).categoryType(0).title(getString(R.string.title_health_service_order)).start();
    }

    @Click(R.id.layoutHospitalServiceOrder)
    protected void onHospitalServiceOrderClick() {
        HospitalServiceOrderListActivity_.intent(this).start();
    }

    @Click(R.id.layoutDoctorOperationOrder)
    protected void onOperationOrderClick() {
        OperationOrderListActivity_.intent(this).start();
    }

}
