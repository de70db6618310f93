/*
 * Checks the wallet screen against fund, money-card and coupon answers registered once for the
 * class. The first test idles the main looper in steps until the balance 30.5 reads exactly 30.50,
 * and then checks that the balance, recharge and record views are drawn. The second test logs in
 * user 7 and goes from the wallet to recharge. It types 50, pays, and then builds the pay callback
 * screen from the intent the app started. It passes when the backend receives a cancelRecharge for
 * record R9, the recordId from the rechargePay answer.
 */
package com.torlelio.customermobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitRequest;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.nextStarted;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIStandIn;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.wallet.MyWalletActivity_;
import com.torlelio.customermobile.activity.wallet.RechargeActivity_;
import com.torlelio.customermobile.event.GetRechargeDiscountListEvent;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.wxapi.WXPayEntryActivity;

import backend.BackendStub;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * My wallet: the balance the backend gives counts up to its exact value on the screen; a recharge
 * left unpaid in WeChat is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyWalletTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // Set once for the class, so both tests open the wallet against the same balance of 30.5
        // with empty card and coupon lists.
        backend.answer("/customer?m=getCustomerFund", "{\"success\":true,\"item\":{\"balance\":30.5}}");
        backend.answer("/couponAndCard?m=getMoneyCardListByUserId", "{\"success\":true,\"list\":[]}");
        backend.answer("/couponAndCard?m=getCouponListByUserId", "{\"success\":true,\"list\":[]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void balanceFromBackendIsShown() throws Exception {
        // This class has no @Before method, so each test resets singletons itself.
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(MyWalletActivity_.class).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.tvPrice);

        // Each pass moves the main looper on by 100 ms, so a value that counts up over time can
        // advance. The loop succeeds only when the text is exactly 30.50, which is 30.5 shown with
        // two decimals.
        assertTrue(loopUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "30.50".contentEquals(price.getText());
        }));
        assertTrue(BackendTestSupport.drawn(price));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layoutRecharge)) && BackendTestSupport.drawn(activity.findViewById(R.id.layoutRecord)));
    }

    @Test
    public void rechargeLeftUnpaidInWechatIsCancelled() throws Exception {
        BackendTestSupport.resetSingletons();
        BackendTestSupport.logInUser(7, "tk7");
        backend.answer("/recharge?m=rechargeDiscountList", "{\"success\":true,\"list\":[]}");
        // A key starting with POST matches only POST requests, and the recordId R9 here is the
        // value the cancel request must send back at the end.
        backend.answer("POST /recharge?m=rechargePay", "{\"success\":true,\"item\":{\"recordId\":\"R9\",\"payInfo\":{\"prepayId\":\"p9\"}}}");
        backend.answer("POST /recharge?m=cancelRecharge", "{\"success\":true}");
        ((WXAPIStandIn) ApplicationContext.wxApi).setWXAppInstalled(true);
        Activity wallet = Robolectric.buildActivity(MyWalletActivity_.class).setup().get();
        // The click starts RechargeActivity_, and nextStarted takes that intent from the wallet so
        // the recharge screen below is built from it.
        wallet.findViewById(R.id.layoutRecharge).performClick();
        // The subscriber is created before the recharge screen is built so that it is already
        // listening when GetRechargeDiscountListEvent is posted; await then blocks until that
        // event has arrived.
        BackendTestSupport.Subscriber events = new BackendTestSupport.Subscriber();
        Activity recharge = Robolectric.buildActivity(RechargeActivity_.class, nextStarted(wallet, RechargeActivity_.class))
                .setup().get();
        events.await(GetRechargeDiscountListEvent.class);

        ((EditText) recharge.findViewById(R.id.etPrice)).setText("50");
        recharge.findViewById(R.id.tvPay).performClick();
        // WeChat answers by starting the app's pay callback screen
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the started intent in place, so getNextStartedActivity on the next line can
        // take it.
        assertTrue(loopUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the callback screen from the intent as the app produced it is the step the test
        // expects to lead to the cancel request.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // awaitRequest waits for the cancel POST, whose record_id must be the R9 given in the
        // rechargePay answer.
        assertEquals("R9", awaitRequest(backend, "POST /recharge?m=cancelRecharge").param("record_id"));
    }
}
