/*
 * Checks recharging from the wallet against a stub backend whose answers are registered once for
 * the whole class. The wallet's fund and card lists answer with a balance and empty lists, and the
 * discount list offers two amounts. The tests open the recharge screen from the wallet or
 * directly, click an option or type an amount, and read the drawn totals. A record detail screen
 * is also checked for how it renders one record.
 */
package com.torlelio.customermobile.wallet;

import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.wallet.MyWalletActivity_;
import com.torlelio.customermobile.activity.wallet.RechargeActivity_;
import com.torlelio.customermobile.activity.wallet.RechargeRecordDetailActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recharge from my wallet: the amounts of the recharge options the backend gives, and the total to pay for one. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RechargeTest {

    /**
     * Shared by all tests, and its answers are set once below, so no test may rely on changing
     * them.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // The wallet screen loads the balance and both card and coupon lists when it opens, so
        // each gets an answer.
        backend.answer("/customer?m=getCustomerFund", "{\"success\":true,\"item\":{\"balance\":30.5}}");
        backend.answer("/couponAndCard?m=getMoneyCardListByUserId", "{\"success\":true,\"list\":[]}");
        backend.answer("/couponAndCard?m=getCouponListByUserId", "{\"success\":true,\"list\":[]}");
        // Option 2 also carries a bonus of 50, but only the recharge amounts 100 and 500 are
        // expected on screen.
        backend.answer("/recharge?m=rechargeDiscountList", "{\"success\":true,\"list\":["
                + "{\"id\":1,\"rechargeMoney\":100,\"rechargeDesc\":\"充100\",\"giveMoney\":0,\"giveDesc\":\"\"},"
                + "{\"id\":2,\"rechargeMoney\":500,\"rechargeDesc\":\"充500\",\"giveMoney\":50,\"giveDesc\":\"送50\"}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void rechargeShowsTheOfferedAmounts() throws Exception {
        // Reset here rather than in a @Before method, so each test clears singletons itself before
        // building activities.
        BackendTestSupport.resetSingletons();
        Activity wallet = Robolectric.buildActivity(MyWalletActivity_.class).setup().get();
        wallet.findViewById(R.id.layoutRecharge).performClick();
        // The wallet opens recharge for a result. Its intent is reused so the recharge screen gets
        // the same extras.
        Intent intent = shadowOf(wallet).getNextStartedActivityForResult().intent;
        final Activity recharge = Robolectric.buildActivity(RechargeActivity_.class, intent).setup().get();
        final View root = recharge.getWindow().getDecorView();
        // The message argument is evaluated before loopUntil runs, so a failure shows the texts
        // drawn before waiting. The bars require the two amounts to be adjacent drawn texts.
        assertTrue(BackendTestSupport.drawnTexts(root), loopUntil(() -> BackendTestSupport.drawnTexts(root).contains("|100|500|")));

        // Clicking this option shows its amount formatted as ¥500.00元, with two decimals.
        recharge.findViewById(R.id.tvDiscountPrice_1_2).performClick();
        assertTrue(BackendTestSupport.drawnTexts(root), BackendTestSupport.drawnTexts(root).contains("¥500.00元|"));
    }

    @Test
    public void amountTypedFromItsDecimalPointIsTotalled() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity recharge = Robolectric.buildActivity(RechargeActivity_.class).setup().get();
        android.widget.EditText price = (android.widget.EditText) recharge.findViewById(R.id.etPrice);
        // Typing "." first and then "5" must be read as 0.5, so the total shows ¥0.50元.
        price.append(".");
        price.append("5");
        final View root = recharge.getWindow().getDecorView();
        assertTrue(BackendTestSupport.drawnTexts(root), BackendTestSupport.drawnTexts(root).contains("¥0.50元|"));
    }

    @Test
    public void rechargeRecordDetailShowsTheRecord() throws Exception {
        BackendTestSupport.resetSingletons();
        // The record id is part of the path, so this answer only serves the record R-9.
        backend.answer("/service/account/recharge/record/status/p/R-9/", "{\"success\":true,\"item\":{\"id\":\"R-9\","
                + "\"rechargeAmount\":200,\"status\":1,\"type\":1}}");
        Intent intent = RechargeRecordDetailActivity_.intent(RuntimeEnvironment.getApplication()).recordId("R-9").get();
        final View root = Robolectric.buildActivity(RechargeRecordDetailActivity_.class, intent).setup().get()
                .getWindow().getDecorView();
        // The record loads asynchronously, so the test polls until its id is drawn.
        assertTrue(BackendTestSupport.drawnTexts(root), loopUntil(() -> BackendTestSupport.drawnTexts(root).contains("R-9|")));
        String shown = BackendTestSupport.drawnTexts(root);
        // The type and status codes, both 1, are expected as their display texts, and the amount
        // 200 as ¥200.00.
        assertTrue(shown, shown.contains("微信支付|") && shown.contains("¥200.00|") && shown.contains("支付成功|"));
    }
}
