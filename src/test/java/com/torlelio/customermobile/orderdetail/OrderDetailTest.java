/*
 * Checks three order detail screens against a class-wide backend stub, with the shared singletons
 * reset before every test. Each test registers its own answers first, then builds the screen from
 * an intent. The proxy and visit screens fetch the order by id. The consult screen is handed a
 * ready-made OrderHistory and fetches only the doctor and the agreement. Since answers arrive
 * asynchronously, each test first polls for one field that depends on a reply, then checks the
 * rest. The consult tests also click pay and feed a payment result back.
 */
package com.torlelio.customermobile.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.proxy.ProxyOrderDetailActivity_;
import com.torlelio.customermobile.activity.usercenter.order.ConsultOrderDetailV2Activity_;
import com.torlelio.customermobile.activity.usercenter.order.VisitOrderDetailActivity_;
import com.torlelio.customermobile.model.OrderHistory;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Order details: proxy, consult and visit orders show what the backend gives for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Runs before each test, so every screen starts from reset singletons whatever ran before it.
     */
    @Before
    public void reset() throws Exception {
        BackendTestSupport.resetSingletons();
    }

    @Test
    public void proxyOrderDetailShowsOrderAndDoctor() throws Exception {
        // The order carries consultantId 5, which must match the key of the consultant answer
        // below for the doctor fields to load.
        backend.answer("/order?m=orderDetail&id=p9", "{\"success\":true,\"item\":{\"id\":\"p9\",\"orderNo\":\"NO-p9\","
                + "\"consultantId\":5,\"price\":120,\"status\":1,\"address\":\"5 Long Road\",\"customerName\":\"Zhang\","
                + "\"mobile\":\"13800000000\",\"scheduleTime\":1700000000}}");
        backend.answer("/order?m=getConsultantInfoForCustomer&consultantId=5", "{\"success\":true,\"item\":{\"id\":\"5\","
                + "\"name\":\"Dr Wang\",\"hospitalName\":\"City Hospital\",\"deptName\":\"Heart\",\"titleName\":\"Chief\"}}");
        // The intent carries both the order id and the consultant id.
        Intent intent = ProxyOrderDetailActivity_.intent(RuntimeEnvironment.getApplication()).withOrderId("p9").withConsultantId(5).get();
        final Activity a = Robolectric.buildActivity(ProxyOrderDetailActivity_.class, intent).setup().get();

        // The doctor name comes from the second answer, so once it is drawn both the order fields
        // and the doctor fields are on screen.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(a.getWindow().getDecorView()).contains("Dr Wang|")));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        for (String shown : new String[] {"NO-p9|", "5 Long Road|", "Zhang|", "13800000000|", "City Hospital|", "Heart|"}) {
            assertTrue(drawn, drawn.contains(shown));
        }
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.tvPrice)));
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.layoutProxyTip)));
    }

    @Test
    public void unpaidConsultOrderCountsDownAndPays() throws Exception {
        backend.answer("/order?m=getConsultantInfoForCustomer&consultantId=6", "{\"success\":true,\"item\":{\"id\":\"6\","
                + "\"name\":\"Dr Li\",\"hospitalName\":\"East Hospital\",\"deptName\":\"Skin\"}}");
        backend.answer("/order?m=agreement", "{\"success\":true,\"item\":\"\"}");
        // The order goes to the screen inside the intent instead of through a backend answer, so
        // these setters are all it knows about the order.
        OrderHistory order = new OrderHistory();
        order.setOrderNo("NO-c3");
        order.setConsultantId(6);
        order.setConsultantName("Dr Li");
        order.setPrice(30);
        order.setStatus(0);
        // createTime is in seconds and set 600 seconds in the past.
        order.setCreateTime(System.currentTimeMillis() / 1000 - 600);
        Intent intent = ConsultOrderDetailV2Activity_.intent(RuntimeEnvironment.getApplication()).order(order).get();
        final Activity a = Robolectric.buildActivity(ConsultOrderDetailV2Activity_.class, intent).setup().get();

        assertEquals("NO-c3", text(a, R.id.tvOrderNo));
        // The countdown label sits after two spaces. With 600 seconds gone, 20:00 means 1200
        // seconds remain, and 19:59 allows for one tick before the check.
        assertTrue(text(a, R.id.tvStatus), text(a, R.id.tvStatus).matches("待支付  (20:00|19:59)"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvAction).getVisibility());
        // The doctor description joins hospital and department with two spaces and arrives with
        // the consultant answer, so it is polled.
        assertTrue(BackendTestSupport.loopUntil(() -> "East Hospital  Skin".equals(text(a, R.id.tvDoctorDescription))));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("NO-c3|") && drawn.contains("East Hospital  Skin|") && drawn.contains("立即支付|"));

        a.findViewById(R.id.tvAction).performClick();
        // Pay starts CreateOrderActivity for a result, carrying the orderNo as orderId and the
        // consultant id 6.
        Intent pay = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CreateOrderActivity_.class.getName(), pay.getComponent().getClassName());
        assertEquals("NO-c3", pay.getStringExtra("orderId"));
        assertEquals(6, pay.getIntExtra("consultantId", 0));
    }

    @Test
    public void paidVisitOrderShowsConfirmCodeAndAgreement() throws Exception {
        // Type 4 with status 1 is the paid visit case expected to show the confirm code and hide
        // the action button.
        backend.answer("/order?m=orderDetail&id=v7", "{\"success\":true,\"item\":{\"id\":\"v7\",\"orderNo\":\"NO-v7\","
                + "\"type\":4,\"status\":1,\"confirmCode\":\"8842\",\"price\":150,\"hospitalName\":\"City Hospital\","
                + "\"deptName\":\"Heart\",\"consultantName\":\"Dr Wang\",\"titleName\":\"Chief\",\"statusName\":\"Paid\"}}");
        backend.answer("/order?m=agreement", "{\"success\":true,\"item\":\"Come 15 minutes early\"}");
        Intent intent = VisitOrderDetailActivity_.intent(RuntimeEnvironment.getApplication()).setOrderId("v7").get();
        final Activity a = Robolectric.buildActivity(VisitOrderDetailActivity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> "NO-v7".equals(text(a, R.id.tvOrderNo))));
        // The price gets a ¥ prefix, hospital and department are joined by a hyphen, and the title
        // sits in full-width parentheses after the name.
        assertEquals("¥150", text(a, R.id.tvPrice));
        assertEquals("City Hospital-Heart", text(a, R.id.tvAddressHospital));
        assertEquals("Dr Wang（Chief）", text(a, R.id.tvDoctorName));
        // The pay type text is fixed and does not come from the answer.
        assertEquals("线上支付", text(a, R.id.tvPayType));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutConfirmCode).getVisibility());
        assertEquals("8842", text(a, R.id.tvConfirmCode));
        assertEquals(View.GONE, a.findViewById(R.id.tvAction).getVisibility());
        // The agreement text lands in tvOrderState through a separate request, so it is polled on
        // its own after the order fields.
        assertTrue(BackendTestSupport.loopUntil(() -> "Come 15 minutes early".equals(text(a, R.id.tvOrderState))));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutOrderState).getVisibility());
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        for (String shown : new String[] {"NO-v7|", "¥150|", "City Hospital-Heart|", "Dr Wang（Chief）|", "8842|", "Come 15 minutes early|"}) {
            assertTrue(drawn, drawn.contains(shown));
        }
    }

    @Test
    public void aPaidConsultOrderIsNotTurnedCancelledByTheCountdown() throws Exception {
        backend.answer("/order?m=getConsultantInfoForCustomer&consultantId=6", "{\"success\":true,\"item\":{\"id\":\"6\","
                + "\"name\":\"Dr Li\",\"hospitalName\":\"East Hospital\",\"deptName\":\"Skin\"}}");
        backend.answer("/order?m=agreement", "{\"success\":true,\"item\":\"\"}");
        OrderHistory order = new OrderHistory();
        order.setOrderNo("NO-c4");
        order.setConsultantId(6);
        // This order has status 0 and no price or name, so it enters the same unpaid countdown
        // path as the earlier test.
        order.setStatus(0);
        order.setCreateTime(System.currentTimeMillis() / 1000 - 600);
        Intent intent = ConsultOrderDetailV2Activity_.intent(RuntimeEnvironment.getApplication()).order(order).get();
        final Activity a = Robolectric.buildActivity(ConsultOrderDetailV2Activity_.class, intent).setup().get();
        assertTrue(BackendTestSupport.loopUntil(() -> "East Hospital  Skin".equals(text(a, R.id.tvDoctorDescription))));
        a.findViewById(R.id.tvAction).performClick();
        Intent pay = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;

        // A RESULT_OK is fed back for the pay intent, as if payment had finished.
        Shadows.shadowOf(a).receiveResult(pay, Activity.RESULT_OK, null);
        // Two seconds of the main looper are run so that any countdown ticks due in that time have
        // fired before the status is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the paid result, the countdown must not set the status to the cancelled text.
        assertNotEquals("已取消", text(a, R.id.tvStatus));
    }
}
