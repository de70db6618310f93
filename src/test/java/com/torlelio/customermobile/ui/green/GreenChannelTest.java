package com.torlelio.customermobile.ui.green;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.ui.green.channel.ConfirmGreenChannelServiceOrderActivity;
import com.torlelio.customermobile.ui.green.channel.CreateGreenChannelServiceOrderSuccessActivity;
import com.torlelio.customermobile.ui.green.channel.GreenChannelActivity;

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
    public void operationServiceOrderSendsCodeAndPostsTheOrder() throws Exception {
        backend.answer("/account?m=sendValidCode", "{\"success\":true}");
        backend.answer("/greenChannel?m=createOrder", "{\"success\":true,\"item\":{\"orderId\":9}}");
        Activity channel = Robolectric.buildActivity(GreenChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GreenChannelActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        channel.findViewById(R.id.layoutOperation).performClick();
        Intent started = shadowOf(channel).getNextStartedActivity();
        assertEquals(ConfirmGreenChannelServiceOrderActivity.class.getName(), started.getComponent().getClassName());

        final Activity form = Robolectric.buildActivity(ConfirmGreenChannelServiceOrderActivity.class, started)
                .setup().get();
        assertEquals("快速手术", ((TextView) form.findViewById(R.id.tvNavTitle)).getText().toString());
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请填写就诊人姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.etCustomerName)).setText("Zhao");
        ((EditText) form.findViewById(R.id.etCustomerMobile)).setText("1380013");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.layoutValidCode).performClick();
        assertNull(backend.lastRequest("/account?m=sendValidCode"));

        ((EditText) form.findViewById(R.id.etCustomerMobile)).setText("13800138000");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.layoutValidCode).performClick();
        assertEquals("13800138000", backend.takeRequest("/account?m=sendValidCode").param("mobile"));
        final String sent = form.getString(R.string.tip_valid_code_send_success);
        assertTrue(BackendTestSupport.loopUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast())));

        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请填写短信验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etValidCode)).setText("4321");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tvConfirm).performClick();
        BackendStub.Request order = backend.takeRequest("/greenChannel?m=createOrder");
        assertNotNull(order);
        assertEquals("2", order.param("serviceType"));
        assertEquals("Zhao", order.param("customerName"));
        assertEquals("13800138000", order.param("customerMobile"));
        assertEquals("4321", order.param("validCode"));
        assertTrue(BackendTestSupport.loopUntil(() -> form.isFinishing()));
        assertEquals(CreateGreenChannelServiceOrderSuccessActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
