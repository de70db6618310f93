/*
 * Covers the green channel service entries, the order form for one service and the offline payment
 * of a Beijing access order, built with Robolectric against a local BackendStub. The form test
 * walks the checks in the order the form applies them: name first, then an 11-digit mobile before
 * any code is sent, then the SMS code before the order is posted. Toasts are read through
 * ShadowToast after each refused confirm, and the sent parameters through the stub. The payment
 * test loads the order, chooses offline payment, confirms, and waits for the offline success page.
 */
package com.torlelio.customermobile.ui.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.ui.green.channel.ConfirmGreenChannelServiceOrderActivity;
import com.torlelio.customermobile.ui.green.channel.CreateGreenChannelServiceOrderSuccessActivity;
import com.torlelio.customermobile.ui.green.channel.GreenChannelActivity;
import com.torlelio.customermobile.ui.green.channel.access.beijing.PayBeijingAccessOrderActivity;
import com.torlelio.customermobile.ui.green.channel.access.beijing.PayBeijingAccessOrderSuccessViaOfflineActivity;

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
import org.robolectric.shadows.ShadowToast;

/** Green channel: a service entry opens its order form, which sends the SMS code and posts the order. */
@RunWith(RobolectricTestRunner.class)
public class GreenChannelTest {

    /**
     * One stub for the class, started before the first test and stopped after the last.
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
        // Each test starts from the state resetSingletons leaves.
        BackendTestSupport.resetSingletons();
    }

    @Test
    public void operationServiceOrderSendsCodeAndPostsTheOrder() throws Exception {
        backend.answer("/account?m=sendValidCode", "{\"success\":true}");
        // The order answer is set in advance; it is used only once the form passes all its checks.
        backend.answer("/greenChannel?m=createOrder", "{\"success\":true,\"item\":{\"orderId\":9}}");
        Activity channel = Robolectric.buildActivity(GreenChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GreenChannelActivity.class)).setup().get();
        // All four service entries are drawn in this order on the channel page.
        assertTrue(BackendTestSupport.drawnTexts(channel.getWindow().getDecorView()).contains("|进京就医|快速住院|快速手术|快速建档|"));
        ShadowLooper.idleMainLooper();
        // The operation entry opens the shared order form with its service; that service is later
        // posted as serviceType "2".
        channel.findViewById(R.id.layoutOperation).performClick();
        Intent started = shadowOf(channel).getNextStartedActivity();
        assertEquals(ConfirmGreenChannelServiceOrderActivity.class.getName(), started.getComponent().getClassName());

        final Activity form = Robolectric.buildActivity(ConfirmGreenChannelServiceOrderActivity.class, started)
                .setup().get();
        assertTrue(BackendTestSupport.drawnTexts(form.getWindow().getDecorView()).contains("|快速手术|"));
        // Both the confirm button and the code button must be drawn on the form.
        assertTrue(BackendTestSupport.drawn(form.findViewById(R.id.tvConfirm)) && BackendTestSupport.drawn(form.findViewById(R.id.tvValidCode)));
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();
        // With every field empty, confirm stops at the name and sends nothing.
        assertEquals("请填写就诊人姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etCustomerName)).setText("Zhao");
        ((EditText) form.findViewById(R.id.etCustomerMobile)).setText("1380013");
        ShadowLooper.idleMainLooper();
        // The 7-digit mobile is refused before any request, so the stub has never seen a code
        // request.
        form.findViewById(R.id.layoutValidCode).performClick();
        assertNull(backend.lastRequest("/account?m=sendValidCode"));

        ((EditText) form.findViewById(R.id.etCustomerMobile)).setText("13800138000");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.layoutValidCode).performClick();
        // With an 11-digit mobile the code request is sent, carrying that mobile.
        assertEquals("13800138000", backend.takeRequest("/account?m=sendValidCode").param("mobile"));
        final String sent = form.getString(R.string.tip_valid_code_send_success);
        // The success toast appears only after the code answer returns, so the loop waits for it.
        assertTrue(BackendTestSupport.loopUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast())));

        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();
        // Name and mobile now pass, so confirm stops at the empty code.
        assertEquals("请填写短信验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etValidCode)).setText("4321");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();
        BackendStub.Request order = backend.takeRequest("/greenChannel?m=createOrder");
        assertNotNull(order);
        // The order carries the operation service's type 2 and the three form values as typed.
        assertEquals("2", order.param("serviceType"));
        assertEquals("Zhao", order.param("customerName"));
        assertEquals("13800138000", order.param("customerMobile"));
        assertEquals("4321", order.param("validCode"));
        // After a successful order the form finishes and starts the success page.
        assertTrue(BackendTestSupport.loopUntil(() -> form.isFinishing()));
        assertEquals(CreateGreenChannelServiceOrderSuccessActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beijingAccessOrderShowsTheOrderAndIsPaidOffline() throws Exception {
        // The order detail answer; its price of 3000 must be drawn as ¥3000.
        backend.answer("/order?m=beijingAccessDetail", "{\"success\":true,\"item\":{\"customerName\":\"王芳\","
                + "\"mobile\":\"13800000001\",\"content\":\"心脏不适三个月\",\"price\":3000}}");
        // This answer is registered with the POST method before the path, and the request is then
        // taken by the same key.
        backend.answer("POST /order?m=pay", "{\"success\":true}");
        Activity pay = Robolectric.buildActivity(PayBeijingAccessOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayBeijingAccessOrderActivity.class).putExtra("orderId", 9)).setup().get();
        final View screen = pay.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|王芳|")));
        // Drawn in this order: mobile, description label, description, fee label, fee.
        assertTrue(BackendTestSupport.drawnTexts(screen).contains("|13800000001|病情描述|心脏不适三个月|服务费用|¥3000|"));
        ShadowLooper.idleMainLooper();
        // Choosing offline payment first decides what the confirm below sends.
        pay.findViewById(R.id.layoutPayViaOffline).performClick();
        ShadowLooper.idleMainLooper();
        pay.findViewById(R.id.tvConfirm).performClick();
        BackendStub.Request request = backend.takeRequest("POST /order?m=pay");
        // The offline choice is sent as payType "11", with the order id 9 given in the intent.
        assertEquals("11", request.param("payType"));
        assertEquals("9", request.param("orderId"));
        // awaitStarted waits until the pay page has started the next activity, which must be the
        // offline success page.
        assertEquals(PayBeijingAccessOrderSuccessViaOfflineActivity.class.getName(),
                BackendTestSupport.awaitStarted(pay).getComponent().getClassName());
    }
}
