/*
 * Shows a confirmation after a hospital service order is paid, filling the service name, hospital
 * name, price and a tip from the extras once views are bound. Both the confirm button and the back
 * key open MainActivity with tabPosition 3 rather than finishing.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.model.HospitalService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_hospital_service_order_success)
public class PayHospitalServiceOrderSuccessActivity extends BaseActivity {

    @Extra
    HospitalService service;
    @Extra
    String hospitalName;
    @Extra
    int price;
    @ViewById(R.id.tvServiceName)
    TextView serviceNameView;
    @ViewById(R.id.tvHospitalName)
    TextView hospitalNameView;
    @ViewById(R.id.tvPrice)
    TextView priceView;
    @ViewById(R.id.tvTip)
    TextView tipView;

    /**
     * Requires the service extra, since its name and description are read without a null check.
     * The price is formatted as an int through the text_price format string.
     */
    @AfterViews
    protected void showOrderInfo() {
        enableBackButton();
        initTitle(R.string.text_pay_success);

        serviceNameView.setText(service.getName());
        hospitalNameView.setText(hospitalName);
        priceView.setText(String.format(getString(R.string.text_price), price));
        tipView.setText(getString(R.string.tip_hospital_service_pay_success, service.getDescription()));
    }

    @Click(R.id.tvConfirmButton)
    public void openMainTab() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, MainActivity.class);
        mainIntent.putExtra("tabPosition", 3);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }

    /**
     * Does not call super, so back never simply finishes this screen. It starts MainActivity with
     * the same extra and FLAG_ACTIVITY_CLEAR_TOP as openMainTab, which removes activities above an
     * existing MainActivity in the task.
     */
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent();
        mainIntent.setClass(this, MainActivity.class);
        mainIntent.putExtra("tabPosition", 3);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
    }
}
