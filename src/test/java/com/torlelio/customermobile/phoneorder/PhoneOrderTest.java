/*
 * Drives the phone consultation order through Robolectric against a stub HTTP backend that is
 * started once for the class. The tests cover the confirmation screen built from intent extras,
 * the casebook it requires, the createOrder request, and the payment screen. That screen sends the
 * pay request and, after the delayed status check, opens the success page. Before each test,
 * singletons are reset and a user is logged in. Each test registers its backend answers before
 * building its activity, because the screens ask the server during setup or soon after.
 */
package com.torlelio.customermobile.phoneorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitRequest;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.ConfirmOrderActivity_;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.home.EditCasebookActivity_;
import com.torlelio.customermobile.activity.home.PayOrderSuccessActivity_;
import com.torlelio.customermobile.model.Order;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.concurrent.TimeUnit;

import org.junit.After;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Phone order: confirmation shows the slot, needs a casebook (saved whole) and creates the order; the payment screen pays it and opens the success page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneOrderTest {

    /**
     * Shared by every test of the class: it is started in startBackend and stopped in stopBackend.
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
    public void logIn() throws Exception {
        // Clears app-wide singletons before the new login, so no session from an earlier test
        // carries over.
        BackendTestSupport.resetSingletons();
        User user = new User();
        // A User built with new gets its PropertyChangeSupport through this setter before
        // logInUser takes it; every test here that builds a User does the same.
        user.setChangeSupport(new java.beans.PropertyChangeSupport(user));
        user.setId(42);
        user.setName("ZhangSan");
        logInUser(user, "tk42");
    }

    @After
    public void unpaid() {
        // PayTask's result status is static and outlives a test, so this resets it after each one;
        // otherwise the status set by the payment test would reach whichever test runs next.
        PayTask.setResultStatus("6001");
    }

    @Test
    public void phoneOrderNeedsACasebookAndIsCreatedIntoPayment() throws Exception {
        // The id o5 in this reply is the one that must come out in the payment screen's Order
        // extra at the end.
        backend.answer("POST /order?m=createOrder", "{\"success\":true,\"item\":{\"id\":\"o5\"}}");
        // Every value the screen shows or posts comes from these extras; durationId, day, mobile
        // and consultantId reappear below as createOrder form fields.
        Intent intent = ConfirmOrderActivity_.intent(RuntimeEnvironment.getApplication()).orderType(2).consultantId(7)
                .doctorName("Dr Wang").day("2026-12-21").duration("09:00-09:15").durationId("d15").mobile("13800138000")
                .price(200).timeLimit(15).get();
        final Activity confirm = Robolectric.buildActivity(ConfirmOrderActivity_.class, intent).setup().get();
        // drawnTexts puts a pipe after every drawn text, so each expected text below ends with a
        // pipe and must match whole, not as the start of a longer text.
        String drawn = BackendTestSupport.drawnTexts(confirm.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Dr Wang|") && drawn.contains("2026-12-21 09:00-09:15|") && drawn.contains("¥200|"));
        assertTrue(BackendTestSupport.drawn(confirm.findViewById(R.id.tv_confirm)));

        // No casebook has been chosen yet, so this confirm only shows the empty-casebook toast.
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals(confirm.getString(R.string.tip_casebook_empty), ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.layout_casebook_info).performClick();
        // The editor is started for a result, and the same start is also queued as a plain started
        // activity. The next line drains that duplicate so that the later getNextStartedActivity
        // returns the payment screen and not the editor.
        ShadowActivity.IntentForResult casebook = shadowOf(confirm).getNextStartedActivityForResult();
        shadowOf(confirm).getNextStartedActivity();
        assertEquals(EditCasebookActivity_.class.getName(), casebook.intent.getComponent().getClassName());
        // the casebook's text goes whole to the server, & and all
        Activity edit = Robolectric.buildActivity(EditCasebookActivity_.class, casebook.intent).setup().get();
        ((EditText) edit.findViewById(R.id.etContent)).setText("腰痛两周, 夜间加重 & 左腿麻");
        // awaitRequest waits until the stub has received the save; the description must come back
        // exactly as typed.
        edit.findViewById(R.id.tvNext).performClick();
        assertEquals("腰痛两周, 夜间加重 & 左腿麻", awaitRequest(backend, "/customer?m=saveCasebook").param("description"));
        // Rather than being run through to its result, the editor is bypassed: the confirmation
        // screen receives RESULT_OK with case id cs1 directly, and createOrder must carry that id.
        shadowOf(confirm).receiveResult(casebook.intent, Activity.RESULT_OK, new Intent().putExtra("case_id", "cs1"));
        confirm.findViewById(R.id.tv_confirm).performClick();

        // The fields map the intent extras to server names: consultantId becomes consultant_id,
        // durationId becomes duration_id and day becomes date. The name field comes from the
        // logged-in user, not from the intent.
        BackendStub.Request create = awaitRequest(backend, "/order?m=createOrder&type=2");
        assertEquals("2", create.form().get("type"));
        assertEquals("7", create.form().get("consultant_id"));
        assertEquals("d15", create.form().get("duration_id"));
        assertEquals("2026-12-21", create.form().get("date"));
        assertEquals("13800138000", create.form().get("mobile"));
        assertEquals("cs1", create.form().get("case_id"));
        assertEquals("ZhangSan", create.form().get("name"));
        // The payment screen starts only after the create reply arrives, so the looper runs until
        // an activity is queued.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        Intent toPay = shadowOf(confirm).getNextStartedActivity();
        // The payment screen receives the type, the server's order o5 and the price formatted as
        // ¥200. After handing off, the confirmation screen finishes itself.
        assertEquals(CreateOrderActivity_.class.getName(), toPay.getComponent().getClassName());
        assertEquals(2, toPay.getIntExtra("orderType", -1));
        assertEquals("o5", ((Order) toPay.getSerializableExtra("order")).getId());
        assertEquals("¥200", toPay.getStringExtra("showPrice"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void consultOrderShowsTheCreatedOrderNumberOnThePayScreen() throws Exception {
        backend.answer("POST /order?m=createOrder&type=0", "{\"success\":true,\"item\":{\"id\":\"o6\",\"price\":30}}");
        // With orderType 0 and no day or duration, the mobile number comes from the typed field
        // rather than from an extra.
        Intent intent = ConfirmOrderActivity_.intent(RuntimeEnvironment.getApplication()).orderType(0).consultantId(7)
                .doctorName("Dr Wang").price(30).get();
        final Activity confirm = Robolectric.buildActivity(ConfirmOrderActivity_.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.et_mobile)).setText("13800138000");
        confirm.findViewById(R.id.layout_casebook_info).performClick();
        // This is the same casebook handoff as in the phone test: take the for-result intent,
        // drain its plain duplicate, then hand back case id cs1.
        Intent casebook = shadowOf(confirm).getNextStartedActivityForResult().intent;
        shadowOf(confirm).getNextStartedActivity();
        shadowOf(confirm).receiveResult(casebook, Activity.RESULT_OK, new Intent().putExtra("case_id", "cs1"));
        confirm.findViewById(R.id.tv_confirm).performClick();

        Intent toPay = BackendTestSupport.awaitStarted(confirm);
        Activity pay = Robolectric.buildActivity(CreateOrderActivity_.class, toPay).setup().get();
        // The order number shown is the id from the create reply, o6; nothing in the confirmation
        // intent supplies it.
        assertEquals("o6", BackendTestSupport.text(pay, R.id.tvOrderNum));
    }

    @Test
    public void createdPhoneOrderIsPaidByAlipayAndOpensTheSuccessPage() throws Exception {
        // The payment screen loads cards and coupons on start; this reply gives a zero balance and
        // empty lists.
        backend.answer("/couponAndCard?m=getALLCardsAndCouponsByUserId", "{\"success\":true,\"item\":{\"balance\":0,"
                + "\"moneyCardList\":[],\"couponlist\":[]}}");
        backend.answer("POST /pay?m=pay", "{\"success\":true,\"item\":{\"payInfo\":\"pay-info\"}}");
        backend.answer("/order?m=checkPayStatus&orderId=o5", "{\"success\":true,\"item\":true}");
        // This is the status PayTask hands back to the screen in this test; the @After method
        // resets it.
        PayTask.setResultStatus("9000");
        // The order is built directly, skipping the confirmation screen; its price of 200 is drawn
        // as ¥200.
        Order order = new Order();
        order.setId("o5");
        order.setPrice(200);
        Intent intent = CreateOrderActivity_.intent(RuntimeEnvironment.getApplication()).orderType(2).consultantId(7)
                .doctorName("Dr Wang").day("2026-12-21").duration("09:00-09:15").durationId("d15").order(order).get();
        final Activity pay = Robolectric.buildActivity(CreateOrderActivity_.class, intent).setup().get();
        assertTrue(BackendTestSupport.drawnTexts(pay.getWindow().getDecorView()).contains("¥200|"));
        // Waits for the screen's own card and coupon request, so the pay clicks below come after
        // that load.
        assertTrue(BackendTestSupport.loopUntil(
                () -> backend.lastRequest("/couponAndCard?m=getALLCardsAndCouponsByUserId") != null));

        // Alipay is chosen before pay is pressed; the pay request then carries pay_type 5 and the
        // order type 2 from the intent.
        pay.findViewById(R.id.layoutPayViaAlipay).performClick();
        pay.findViewById(R.id.layoutPay).performClick();
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/pay?m=pay") != null));
        BackendStub.Request request = backend.lastRequest("/pay?m=pay");
        assertEquals("5", request.form().get("pay_type"));
        assertEquals("o5", request.form().get("order_id"));
        assertEquals("0", request.form().get("use_balance"));
        assertEquals("2", request.form().get("orderType"));
        // the pay status is asked 500 ms after the payment: let the main looper's clock run
        assertTrue(BackendTestSupport.loopUntil(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so the 500 ms delay has passed
            // after about five polls.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(pay).peekNextStartedActivity() != null;
        }));
        Intent success = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayOrderSuccessActivity_.class.getName(), success.getComponent().getClassName());
        assertEquals("o5", success.getStringExtra("orderId"));
    }
}
