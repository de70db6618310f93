/*
 * Checks the health cards on sale, buying one with the account balance, and the user's own cards,
 * against a local BackendStub. The sale page draws the first card's price and extra text, asks the
 * price endpoint for the shown card's type, and asks again when the banner moves to another card.
 * The buy button passes the shown card to the pay page, which loads the balance, lets the balance
 * pay, and posts the purchase with the chosen options. The last test loads the owned cards and the
 * services left and checks both are drawn.
 */
package com.torlelio.customermobile.ui.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.HealthCardListBean;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.ui.health.card.HealthCardActivity;
import com.torlelio.customermobile.ui.health.card.MyHealthCardActivity;
import com.torlelio.customermobile.ui.health.card.PayHealthCardActivity;
import com.torlelio.customermobile.ui.health.card.PayHealthCardSuccessActivity;
import com.torlelio.customermobile.widget.recyclerview.banner.RecyclerViewBannerView;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Health card: the cards on sale, and buying one with the account balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HealthCardTest {

    /**
     * Shared by all tests, so the cards answer and the myCards answer stay registered side by
     * side.
     */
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
        // Runs before each test, which is why the purchase test sets the login flag again itself.
        BackendTestSupport.resetSingletons();
    }

    @Test
    public void cardOnSaleIsBoughtWithTheBalance() throws Exception {
        // The login flag is set without a user, before the pages that need a logged-in user are
        // built.
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).setIsLogin(true);
        // Two cards: only the first has extra text, and their types 4 and 5 and prices 299 and 199
        // let the checks tell which one is shown.
        backend.answer("/healthCard?m=cards", "{\"success\":true,\"list\":[{\"cardType\":4,\"cardName\":\"金卡\","
                + "\"desc\":\"全年挂号\",\"additionDesc\":\"赠体检一次\",\"icon\":\"c4.png\",\"price\":299},"
                + "{\"cardType\":5,\"cardName\":\"银卡\",\"desc\":\"半年挂号\",\"icon\":\"c5.png\",\"price\":199}]}");
        // The price answer is the one string that is drawn after the shown card's extra text.
        backend.answer("/healthCard?m=price", "{\"success\":true,\"item\":\"限时优惠\"}");
        backend.answer("/wallet?m=accountInfo", "{\"success\":true,\"item\":{\"balance\":500}}");
        backend.answer("/healthCard?m=buy", "{\"success\":true}");
        Activity cards = Robolectric.buildActivity(HealthCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HealthCardActivity.class)).setup().get();
        final View screen = cards.getWindow().getDecorView();
        // The buy button first shows the first card's price of 299.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("确认购买（¥299）|")));
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|赠体检一次|限时优惠|")));
        // The first price request is for the first card's type, 4.
        assertEquals("4", backend.lastRequest("/healthCard?m=price").param("cardType"));

        // the second card is swiped into the banner and becomes the one bought
        RecyclerViewBannerView banner = (RecyclerViewBannerView) cards.findViewById(R.id.recyclerViewBannerView);
        assertTrue(BackendTestSupport.drawn(banner));
        ((RecyclerView) banner.getChildAt(0)).smoothScrollToPosition(1);
        assertTrue(BackendTestSupport.loopUntil(() -> {
            // Smooth scrolling runs on timed frames, so each round of the loop advances the main
            // looper by 200 ms until the 199 price is drawn.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return BackendTestSupport.drawnTexts(screen).contains("确认购买（¥199）|");
        }));
        // The second card has no extra text, so the first card's text is no longer drawn.
        assertFalse(BackendTestSupport.drawnTexts(screen).contains("赠体检一次"));
        // A new price request follows the change, now for type 5.
        assertTrue(BackendTestSupport.loopUntil(() -> "5".equals(backend.lastRequest("/healthCard?m=price").param("cardType"))));
        final TextView buy = (TextView) cards.findViewById(R.id.tvActionBuy);

        ShadowLooper.idleMainLooper();
        buy.performClick();
        Intent payIntent = shadowOf(cards).getNextStartedActivity();
        assertEquals(PayHealthCardActivity.class.getName(), payIntent.getComponent().getClassName());
        // The pay page gets the shown card under the HealthCard key, so the second card, type 5,
        // is the one bought.
        assertEquals(5, ((HealthCardListBean.HealthCardBean) payIntent.getSerializableExtra("HealthCard")).getCardType());

        Activity pay = Robolectric.buildActivity(PayHealthCardActivity.class, payIntent).setup().get();
        final View payScreen = pay.getWindow().getDecorView();
        final View balanceRow = pay.findViewById(R.id.layoutAccountBalance);
        // The balance of 500 from the wallet answer is drawn with two decimals.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(payScreen).contains("|¥500.00|")));
        assertTrue(BackendTestSupport.drawnTexts(payScreen).contains("健康卡类型：银卡|¥199|半年挂号|"));
        // The amount due is the price of 199 with two decimals, followed by the two online payment
        // options.
        assertTrue(BackendTestSupport.drawnTexts(payScreen).contains("|¥199.00|微信支付|支付宝支付|"));

        ShadowLooper.idleMainLooper();
        // Choosing the balance row takes the WeChat option off the drawn screen.
        balanceRow.performClick();
        assertFalse(BackendTestSupport.drawnTexts(payScreen).contains("微信支付"));
        ShadowLooper.idleMainLooper();
        pay.findViewById(R.id.tvPay).performClick();
        BackendStub.Request request = backend.takeRequest("/healthCard?m=buy");
        assertNotNull(request);
        assertEquals("5", request.param("cardType"));
        // The purchase carries type 5, the balance choice as useBalance "1", and payMethod "2".
        assertEquals("1", request.param("useBalance"));
        assertEquals("2", request.param("payMethod"));
        // peekNextStartedActivity does not take the intent, so getNextStartedActivity below still
        // returns it.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals(PayHealthCardSuccessActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCardsShowTheServicesLeftAndTheCards() throws Exception {
        // Two owned cards, and the remaining service counts of 2, 1 and 3.
        backend.answer("/healthCard?m=myCards", "{\"success\":true,\"list\":[{\"cardType\":4,\"cardName\":\"金卡\","
                + "\"desc\":\"全年挂号\",\"price\":299},{\"cardType\":5,\"cardName\":\"银卡\",\"desc\":\"半年挂号\",\"price\":199}]}");
        backend.answer("/healthCard?m=status", "{\"success\":true,\"item\":{\"greenChanneNumber\":2,"
                + "\"serviceAppointmentNumber\":1,\"specialistNumber\":3}}");
        Activity mine = Robolectric.buildActivity(MyHealthCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHealthCardActivity.class)).setup().get();
        final View screen = mine.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|银卡|半年挂号|")));
        String shown = BackendTestSupport.drawnTexts(screen);
        // Each count is drawn in its bracketed times form, and both cards appear.
        assertTrue(shown, shown.contains("（3次）|") && shown.contains("（2次）|") && shown.contains("（1次）|") && shown.contains("|金卡|"));
        // The second card's row shows its name, description and price, in that order.
        assertTrue(shown, shown.contains("|银卡|半年挂号|¥199"));
    }
}
