/*
 * Collects a patient's name, ID number, mobile number and condition description, checks them, and
 * passes the trimmed values to OperationOrderService for submission. The activity stays registered
 * on the default EventBus for its whole lifetime. When an OrderSubmitEvent arrives on the main
 * thread, it shows a confirmation dialog that cannot be cancelled, and its button leaves the
 * screen. Submitting and confirming are decoupled: submitOrder only calls the service, and the
 * dialog appears only after the event is posted.
 */
package com.torlelio.customermobile.activity.operation;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.OrderSubmitEvent;
import com.torlelio.customermobile.service.logic.OperationOrderService;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_other_operation_order)
public class OtherOperationOrderActivity extends BaseActivity {


    @ViewById
    EditText customerName;    // 患者姓名

    @ViewById
    EditText idCard;          // 身份证号

    @ViewById
    EditText customerMobile;  // 联系手机

    @ViewById
    EditText description;     // 病情简述

    @Bean
    OperationOrderService orderService;




    @AfterViews
    protected void initViews() {

        enableBackButton();
        initTitle("\u63d0\u4ea4\u4fe1\u606f");


    }



    /**
     * Checks run in a fixed order and stop at the first failure with a short toast: name, then
     * mobile present, then mobile length, then description. The ID card field is never checked, so
     * it may be sent empty. Values are trimmed both for checking and for sending, so "  123 "
     * counts as 3 characters.
     */
    @Click(R.id.tvConfirmButton)
    protected void submitOrder() {

        if (customerName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u60a3\u8005\u59d3\u540d", Toast.LENGTH_SHORT).show();
            return;
        }

        if (customerMobile.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u8054\u7cfb\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a lower bound is enforced: any trimmed entry of 11 or more characters passes,
        // including a 12-character one.
        if (customerMobile.getText().toString().trim().length() < 11) {
            Toast.makeText(this, "\u624b\u673a\u53f7\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
            return;
        }

        if (description.getText().toString().trim().length() == 0) {
            Toast.makeText(this,"\u8bf7\u586b\u5199\u75c5\u60c5\u63cf\u8ff0",Toast.LENGTH_SHORT).show();
            return;
        }

        // The call returns without any visible result here; the user sees feedback only when the
        // service's OrderSubmitEvent reaches onEventMainThread.
        orderService.submitOtherOperationOrder(
                customerName.getText().toString().trim(),
                idCard.getText().toString().trim(),
                customerMobile.getText().toString().trim(),
                description.getText().toString().trim());

    }


    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Registering is what lets onEventMainThread receive OrderSubmitEvent. It is paired with
        // unregister in onDestroy so the bus does not keep a finished activity.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }


    /**
     * EventBus calls this on the main thread for each OrderSubmitEvent. Because the dialog is not
     * cancelable, its confirm button is the only way out, and that button leaves the screen
     * through onBackPressed.
     */
    public void onEventMainThread(OrderSubmitEvent event) {

        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        dialog.setMessage("\u5df2\u7ecf\u6536\u5230\u60a8\u7684\u4fe1\u606f\u4e86\uff0c\u6211\u4eec\u4f1a\u636e\u6b64\u5c3d\u5feb\u4e3a\u60a8\u63a8\u8350\u6700\u5408\u9002\u60a8\u75c5\u60c5\u7684\u4e3b\u5200\u540d\u533b\u3002");
        dialog.setCancelable(false);
        dialog.setButtonText("\u6211\u77e5\u9053\u4e86");
        dialog.setOnConfirmListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                OtherOperationOrderActivity.this.onBackPressed();
            }
        });
        dialog.build().show();

    }


}
