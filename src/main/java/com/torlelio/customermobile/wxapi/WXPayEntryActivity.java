/*
 * Hands the launch intent to ApplicationContext.wxApi with itself as handler. onResp maps the
 * payment result code to toasts and to events on the default EventBus.
 */
package com.torlelio.customermobile.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.CallMemberPaySuccessEvent;
import com.torlelio.customermobile.event.CancelPayEvent;
import com.torlelio.customermobile.event.PaySuccessEvent3;

import de.greenrobot.event.EventBus;

/**
 * WeChat starts this screen with the result of a payment and it goes to the screen that paid, as
 * AlipayService's does: paid posts PaySuccessEvent3 (and CallMemberPaySuccessEvent, which the call
 * membership waits for), cancelled posts CancelPayEvent; the others are only shown as a toast. It
 * shows nothing else and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ApplicationContext.wxApi is a static and must already be non-null when this screen
        // starts.
        ApplicationContext.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both events are posted on success, PaySuccessEvent3 first, so a screen subscribed to
        // either one learns of the payment.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new PaySuccessEvent3());
            EventBus.getDefault().post(new CallMemberPaySuccessEvent());
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, getString(R.string.tip_pay_status_cancel), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new CancelPayEvent());
        } else {
            // Every other code, failures included, only shows a toast; no event is posted, so a
            // screen waiting on the bus hears nothing of a failed payment.
            Toast.makeText(this, getString(R.string.tip_pay_status_failure), Toast.LENGTH_SHORT).show();
        }
    }
}
