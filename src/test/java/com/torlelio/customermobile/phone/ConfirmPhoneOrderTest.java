/*
 * Checks the phone order confirmation screen, which is built by open with a fixed doctor, slot and
 * price. It loads the patient from the contacts list answer and takes the last contact as the
 * patient. On confirm it first requests an order token for the consultant, then posts createOrder
 * with that token and the patient's details. After that it opens the pay screen for a result and
 * finishes. With no contacts, confirming only shows a toast and sends nothing.
 */
package com.torlelio.customermobile.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.phone.ConfirmPhoneOrderActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Phone order confirmation: the last contact is the patient, and confirming creates the phone order for them. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPhoneOrderTest {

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

    /**
     * Every test opens the same slot: consultant 5 on 2026-12-20, 09:00-09:15 (duration id d15),
     * price 200 and time limit 15.
     */
    private static Activity open() {
        Intent intent = ConfirmPhoneOrderActivity_.intent(RuntimeEnvironment.getApplication()).consultantId(5)
                .doctorName("Dr Wang").day("2026-12-20").duration("09:00-09:15").durationId("d15").price(200)
                .timeLimit(15).get();
        return Robolectric.buildActivity(ConfirmPhoneOrderActivity_.class, intent).setup().get();
    }

    @Test
    public void confirmCreatesThePhoneOrderForTheLastContact() throws Exception {
        // Two contacts are returned, and the screen is expected to pick the last one, Li, not the
        // first.
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[{\"id\":1,\"name\":\"Zhang\",\"mobile\":\"13800000001\"},"
                + "{\"id\":2,\"name\":\"Li\",\"mobile\":\"13800000002\",\"gender\":1,\"age\":30}]}");
        // The token answer tok5 is what createOrder must send back as code.
        backend.answer("/order?m=orderToken", "{\"success\":true,\"item\":\"tok5\"}");
        backend.answer("POST /order?m=createOrder", "{\"success\":true,\"item\":{\"id\":\"o88\",\"consultantId\":5}}");
        final Activity a = open();
        // The schedule joins day and duration with a space, the limit gets a minutes suffix, and
        // the price gets a ¥ prefix.
        assertEquals("2026-12-20 09:00-09:15", text(a, R.id.tvScheduleTime));
        assertEquals("15分钟", text(a, R.id.tvTimeLimit));
        assertEquals("¥200", text(a, R.id.tvPrice));
        // The first answer can take more than one wait while the test JVM warms up.
        assertTrue(BackendTestSupport.loopUntil(() -> "Li".equals(text(a, R.id.tvCustomerName)))
                || BackendTestSupport.loopUntil(() -> "Li".equals(text(a, R.id.tvCustomerName))));
        assertEquals("13800000002", text(a, R.id.tvCustomerMobile));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        for (String shown : new String[] {"2026-12-20 09:00-09:15|", "15分钟|", "¥200|", "Li|", "13800000002|"}) {
            assertTrue(drawn, drawn.contains(shown));
        }
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.tvConfirm)));

        a.findViewById(R.id.tvConfirm).performClick();
        // The token request is taken by key and must carry the consultant id from the intent.
        assertEquals("5", backend.takeRequest("/order?m=orderToken").param("consultantId"));
        // createOrder is sent only after the token answer arrives, so the test polls for it before
        // reading its params.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("POST /order?m=createOrder") != null));
        BackendStub.Request created = backend.lastRequest("POST /order?m=createOrder");
        assertEquals("tok5", created.param("code"));
        assertEquals("13800000002", created.param("mobile"));
        assertEquals("Li", created.param("name"));
        assertEquals("2026-12-20", created.param("date"));
        assertEquals("d15", created.param("duration_id"));
        // The create request sends type 2 along with the token, the chosen contact, the date and
        // the duration id.
        assertEquals("2", created.param("type"));

        // The pay screen starts only after the create answer, so it is polled before being taken.
        assertTrue(BackendTestSupport.loopUntil(() -> Shadows.shadowOf(a).peekNextStartedActivityForResult() != null));
        Intent pay = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CreateOrderActivity_.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the price already formatted, ¥200, not the number.
        assertEquals("¥200", pay.getStringExtra("showPrice"));
        // The confirmation screen finishes once the pay screen has been started.
        assertTrue(a.isFinishing());
    }

    @Test
    public void noContactAsksForAPatient() throws Exception {
        // An empty contacts list leaves the screen with no patient.
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[]}");
        final Activity a = open();
        // The wait is doubled as in the test above. Once the answer is handled, tvSelectCustomer
        // hides and tvEditCustomer shows.
        assertTrue(BackendTestSupport.loopUntil(() -> a.findViewById(R.id.tvSelectCustomer).getVisibility() == View.GONE)
                || BackendTestSupport.loopUntil(() -> a.findViewById(R.id.tvSelectCustomer).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEditCustomer).getVisibility());

        // The request count is taken just before the click, so only requests sent by the confirm
        // click change it.
        int sent = backend.requests().size();
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());
        // The 200 ms pause gives any request the click might have sent time to reach the stub
        // before the count is compared.
        Thread.sleep(200);
        assertEquals(sent, backend.requests().size());
    }
}
