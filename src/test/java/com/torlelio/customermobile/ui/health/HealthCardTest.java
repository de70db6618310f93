package com.torlelio.customermobile.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.ui.health.card.HealthCardActivity;
import com.torlelio.customermobile.ui.health.card.PayHealthCardActivity;
import com.torlelio.customermobile.ui.health.card.PayHealthCardSuccessActivity;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Health card: the cards on sale, and buying one with the account balance. */
@RunWith(RobolectricTestRunner.class)
public class HealthCardTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void reset() throws Exception {
        BackendTestSupport.resetSingletons();
    }

    @Test
    public void cardOnSaleIsBoughtWithTheBalance() throws Exception {
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).setIsLogin(true);
        backend.answer("/healthCard?m=cards", "{\"success\":true,\"list\":[{\"cardType\":4,\"cardName\":\"金卡\","
                + "\"desc\":\"全年挂号\",\"additionDesc\":\"赠体检一次\",\"icon\":\"c4.png\",\"price\":299}]}");
        backend.answer("/healthCard?m=price", "{\"success\":true,\"item\":\"限时优惠\"}");
        backend.answer("/wallet?m=accountInfo", "{\"success\":true,\"item\":{\"balance\":500}}");
        backend.answer("/healthCard?m=buy", "{\"success\":true}");
        Activity cards = Robolectric.buildActivity(HealthCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthCardActivity.class)).setup().get();
        final TextView buy = (TextView) cards.findViewById(R.id.tvActionBuy);
        assertTrue(BackendTestSupport.loopUntil(() -> "确认购买（¥299）".contentEquals(buy.getText())));
        assertEquals("赠体检一次", ((TextView) cards.findViewById(R.id.tvAdditionDesc)).getText().toString());
        final TextView tips = (TextView) cards.findViewById(R.id.tvTips);
        assertTrue(BackendTestSupport.loopUntil(() -> "限时优惠".contentEquals(tips.getText())));
        assertEquals("4", backend.lastRequest("/healthCard?m=price").param("cardType"));

        ShadowLooper.idleMainLooper();
        buy.performClick();
        Intent payIntent = shadowOf(cards).getNextStartedActivity();
        assertEquals(PayHealthCardActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(4, ((HealthCardListBean.HealthCardBean) payIntent.getSerializableExtra("HealthCard")).getCardType());

        Activity pay = Robolectric.buildActivity(PayHealthCardActivity.class, payIntent).setup().get();
        assertEquals("健康卡类型：金卡", ((TextView) pay.findViewById(R.id.tvCardName)).getText().toString());
        final View balanceRow = pay.findViewById(R.id.layoutAccountBalance);
        assertTrue(BackendTestSupport.loopUntil(() -> balanceRow.getVisibility() == View.VISIBLE));
        assertEquals(pay.getString(R.string.text_price_with_decimals, 500.0),
                ((TextView) pay.findViewById(R.id.tvAccountBalance)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layoutPay).getVisibility());

        ShadowLooper.idleMainLooper();
        balanceRow.performClick();
        assertEquals(View.GONE, pay.findViewById(R.id.layoutPay).getVisibility());
        ShadowLooper.idleMainLooper();
        pay.findViewById(R.id.tvPay).performClick();
        BackendStub.Request request = backend.takeRequest("/healthCard?m=buy");
        assertNotNull(request);
        assertEquals("4", request.param("cardType"));
        assertEquals("1", request.param("useBalance"));
        assertEquals("2", request.param("payMethod"));
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals(PayHealthCardSuccessActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }
}
