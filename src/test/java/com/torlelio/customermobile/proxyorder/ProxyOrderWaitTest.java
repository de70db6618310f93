/*
 * Tests the proxy order waiting screen, which receives an Order and display extras in its intent
 * and polls the order detail path for that order's id. A status of 0 in the reply must switch the
 * status text to the scrambled tip and show the pay button. Pay opens CreateOrderActivity with
 * proxy extras and finishes the waiting screen. A failed poll must be asked again. Destroying the
 * activity must stop further polls. Singletons are reset before every test, and all tests share
 * the stub started once for the class.
 */
package com.torlelio.customermobile.proxyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.ProxyOrderActivity_;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The proxy order waiting screen: it polls the order, shows when a doctor took it, and pay goes on to the order payment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProxyOrderWaitTest {

    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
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
        BackendTestSupport.resetSingletons();
    }

    @Test
    public void takenOrderShowsTheScrambledStateAndPayOpensTheProxyPayment() throws Exception {
        // Status 0 in the detail reply is what the test expects to show as the scrambled state.
        backend.answer("/order?m=orderDetail&id=po9", "{\"success\":true,\"item\":{\"id\":\"po9\",\"status\":0}}");
        Order order = new Order();
        order.setId("po9");
        // The creation time is now, in seconds.
        order.setCreateTime(System.currentTimeMillis() / 1000);
        // The doctor, hospital, department, time and price extras are drawn straight from the
        // intent; the check below finds the doctor's name without polling.
        Intent intent = ProxyOrderActivity_.intent(RuntimeEnvironment.getApplication()).order(order)
                .consultantId(5).doctorName("Dr Wang").hospital("City Hospital").department("Heart")
                .showTime("2026-12-20 09:00").showPrice("200").get();
        final Activity activity = Robolectric.buildActivity(ProxyOrderActivity_.class, intent).setup().get();
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains("Dr Wang|"));

        final TextView status = (TextView) activity.findViewById(R.id.tvOrderStatus);
        final String scrambled = activity.getString(R.string.tip_proxy_order_status_scrambled);
        // Polls until a detail reply has switched the status text to the scrambled tip.
        assertTrue(BackendTestSupport.loopUntil(() -> scrambled.contentEquals(status.getText())));
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains(scrambled + "|"));
        View pay = activity.findViewById(R.id.tvPay);
        assertTrue(BackendTestSupport.drawn(pay));

        pay.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrderActivity_.class.getName(), started.getComponent().getClassName());
        // Pay must pass orderType 1, isProxy true, the price text as given and the same order, and
        // then finish the waiting screen.
        assertEquals(1, started.getIntExtra("orderType", -1));
        assertTrue(started.getBooleanExtra("isProxy", false));
        assertEquals("200", started.getStringExtra("showPrice"));
        assertEquals(order.getId(), ((Order) started.getSerializableExtra("order")).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedPollIsAskedAgainSoATakenOrderIsStillShown() throws Exception {
        // The first poll gets an HTTP 500.
        backend.answer("/order?m=orderDetail&id=po10", 500, "{}");
        Order order = new Order();
        order.setId("po10");
        order.setCreateTime(System.currentTimeMillis() / 1000);
        Intent intent = ProxyOrderActivity_.intent(RuntimeEnvironment.getApplication()).order(order).get();
        final Activity activity = Robolectric.buildActivity(ProxyOrderActivity_.class, intent).setup().get();
        // Takes the failed first request before the answer is swapped, so a success can only come
        // from a later poll.
        backend.takeRequest("/order?m=orderDetail&id=po10");
        backend.answer("/order?m=orderDetail&id=po10", "{\"success\":true,\"item\":{\"id\":\"po10\",\"status\":0}}");

        final TextView status = (TextView) activity.findViewById(R.id.tvOrderStatus);
        final String scrambled = activity.getString(R.string.tip_proxy_order_status_scrambled);
        assertTrue(BackendTestSupport.loopUntil(() -> {
            // Advances the main looper by a second on each try, so work queued on it with a delay,
            // such as a repeated poll, gets to run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return scrambled.contentEquals(status.getText());
        }));
    }

    @Test
    public void leavingTheWaitingScreenEndsThePolling() throws Exception {
        backend.answer("/order?m=orderDetail&id=po11", "{\"success\":true,\"item\":{\"id\":\"po11\",\"status\":15}}");
        Order order = new Order();
        order.setId("po11");
        order.setCreateTime(System.currentTimeMillis() / 1000);
        Intent intent = ProxyOrderActivity_.intent(RuntimeEnvironment.getApplication()).order(order).get();
        ActivityController<ProxyOrderActivity_> controller = Robolectric.buildActivity(ProxyOrderActivity_.class, intent).setup();
        // Waits for the first poll and then lets a second pass on the main looper before the
        // activity is torn down.
        backend.takeRequest("/order?m=orderDetail&id=po11");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        controller.pause().stop().destroy();
        // loopUntil must give up without ever seeing more than one request whose id parameter is
        // po11, so no poll may be sent after destroy.
        assertFalse(BackendTestSupport.loopUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return backend.requests().stream().filter(r -> "po11".equals(r.param("id"))).count() > 1;
        }));
    }
}
