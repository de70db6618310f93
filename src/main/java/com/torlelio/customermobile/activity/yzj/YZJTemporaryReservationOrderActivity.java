/*
 * Detail screen for a temporary reservation order received as an extra, together with its scope.
 * Init maps the scope to a type label and copies the order fields into the views. It offers a
 * service-phone call behind a confirmation dialog and a cancel action behind another. A confirmed
 * cancel sends the order id through the task bean, and the resulting
 * RequestCancelTemporaryReservationOrderEvent closes the screen.
 */
package com.torlelio.customermobile.activity.yzj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.TipDialog;
import com.torlelio.customermobile.event.RequestCancelTemporaryReservationOrderEvent;
import com.torlelio.customermobile.model.YZJTemporaryOrder;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 临时预约订单详情
 */
@EActivity(R.layout.activity_yzj_temporary_reservation_order)
public class YZJTemporaryReservationOrderActivity extends BaseActivity {

    @Bean
    YZJTask yzjTask;

    @Extra
    Const.YzjScope yzjScope;
    @Extra
    YZJTemporaryOrder order;

    @ViewById
    TextView tvOrderType;
    @ViewById
    TextView tvHospital;
    @ViewById
    LinearLayout layoutDepartment;
    @ViewById
    TextView tvDepartment;
    @ViewById
    TextView tvCustomerName;
    @ViewById
    TextView tvPhone;
    @ViewById
    TextView tvDiseaseDesc;

    /**
     * Set in init and used by the call dialog's listener to start the dialer activity.
     */
    private Context context;
    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_my_order);
        context = this;
        // Both consultation scopes share one label. A scope outside these six leaves the layout's
        // default text.
        if (yzjScope == Const.YzjScope.QUICK_HOSPITAL) {
            tvOrderType.setText(R.string.text_yzj_order_type_quick_hospital);
        } else if (yzjScope == Const.YzjScope.QUICK_OPERATION) {
            tvOrderType.setText(R.string.text_yzj_order_type_quick_operation);
        } else if (yzjScope == Const.YzjScope.MEET_FAMOUS_DOCTOR) {
            tvOrderType.setText(R.string.text_yzj_order_type_meet_famous_doctor);
        } else if (yzjScope == Const.YzjScope.CONSULTATION_REMOTE) {
            tvOrderType.setText(R.string.text_yzj_order_type_consultation);
        } else if (yzjScope == Const.YzjScope.CONSULTATION_DOOR2DOOR) {
            tvOrderType.setText(R.string.text_yzj_order_type_consultation);
        }else if (yzjScope == Const.YzjScope.BOOK_BUILDING) {
            tvOrderType.setText(R.string.text_yzj_order_type_book_building);
        }
        tvHospital.setText(order.getHospitalName());
        tvCustomerName.setText(order.getPatientName());
        // Covers both null and empty department names and hides the whole row instead of showing a
        // blank value.
        if (TextUtils.isEmpty(order.getDeptName())) {
            layoutDepartment.setVisibility(View.GONE);
        } else {
            tvDepartment.setText(order.getDeptName());
        }

        tvPhone.setText(order.getPhone());
        tvDiseaseDesc.setText(order.getDiseaseDesc());

    }

    @Click(R.id.tvYZJServicePhone)
    protected void onServicePhoneCLick() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTipContent(getString(R.string.tip_yzj_service_call));
        tipDialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
                context.startActivity(intent);
            }
        });
        tipDialog.getDialog().show();
    }

    /**
     * Despite the name, this button cancels the order, and only after the user confirms in the
     * dialog.
     */
    @Click(R.id.btnConfirm)
    protected void onConfirmClick() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTipTitle(getString(R.string.text_tip_dialog_title));
        tipDialog.setTipContent(getString(R.string.tip_cancel_order));
        tipDialog.setOnConfirmButtonClickListener(new TipDialog.OnConfirmButtonClickListener() {
            @Override
            public void onClick() {
                // Sends only the order id. The result comes back as
                // RequestCancelTemporaryReservationOrderEvent.
                yzjTask.requestCancelTemporaryReservationOrder(order.getId());
            }
        });
        tipDialog.getDialog().show();
    }

    /**
     * Any cancel event closes the screen; its contents are not checked.
     */
    public void onEventMainThread(RequestCancelTemporaryReservationOrderEvent event) {
        finish();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Events are delivered between this register call and the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
