/*
 * Runs a YZJ famous-doctor order from the confirm screen through payment, logged in as user 42
 * after a singleton reset. The confirm screen is given a hospital, a department, consultant 7,
 * price 500 and deposit 100. It must first refuse a missing schedule time and then a missing
 * casebook. After an edit-casebook result gives case cs1, it must create the order and open the
 * pay screen for order 88. Paying with Alipay must request price 500 and, with PayTask's status
 * set to 9000, open the success page; after each test the status is set back to 6001.
 */
package com.torlelio.customermobile.yzjorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitRequest;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitStarted;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.EditCasebookActivity_;
import com.torlelio.customermobile.activity.yzj.ConfirmYzjOrderActivity_;
import com.torlelio.customermobile.activity.yzj.PayYzjOrderActivity_;
import com.torlelio.customermobile.activity.yzj.PayYzjOrderSuccessActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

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
import org.robolectric.shadows.ShadowToast;

/** YZJ famous-doctor order: the form is checked, the order is created with the casebook, and paying it opens the success page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YzjOrderFlowTest {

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
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");
    }

    @After
    public void unpaid() {
        // Runs after every test, so the 9000 set inside a test cannot carry over into another one.
        PayTask.setResultStatus("6001");
    }

    @Test
    public void famousDoctorOrderIsCheckedCreatedAndPaid() throws Exception {
        backend.answer("/confidant_order?m=createOrder", "{\"success\":true,\"item\":{\"id\":88,\"orderNo\":\"Y88\","
                + "\"createTime\":" + System.currentTimeMillis() / 1000 + "}}");
        backend.answer("/confidant_pay?m=pay&orderId=88", "{\"success\":true,\"item\":{\"payInfo\":\"pay-info\"}}");
        PayTask.setResultStatus("9000");
        Intent intent = ConfirmYzjOrderActivity_.intent(RuntimeEnvironment.getApplication())
                .yzjScope(Const.YzjScope.MEET_FAMOUS_DOCTOR).hospitalId(3).hospitalName("City Hospital")
                .departmentId(31).departmentName("Heart").consultantId("7").price(500).deposit(100).get();
        final Activity confirm = Robolectric.buildActivity(ConfirmYzjOrderActivity_.class, intent).setup().get();

        String drawn = BackendTestSupport.drawnTexts(confirm.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("City Hospital|") && drawn.contains("Heart|"));
        assertTrue(BackendTestSupport.drawn(confirm.findViewById(R.id.btnPay)));
        confirm.findViewById(R.id.btnPay).performClick();
        // With only the fields that came in the intent, the first check to fail is the schedule
        // time.
        assertEquals(confirm.getString(R.string.tip_schedule_time_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) confirm.findViewById(R.id.tvScheduleTime)).setText("2026-12-21");
        ((EditText) confirm.findViewById(R.id.etCustomerName)).setText("ZhangSan");
        ((EditText) confirm.findViewById(R.id.etCustomerMobile)).setText("13800138000");
        confirm.findViewById(R.id.btnPay).performClick();
        // With the time, name and mobile filled, the next refusal is for the missing casebook.
        assertEquals(confirm.getString(R.string.tip_casebook_empty), ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.btnCasebook).performClick();
        // The casebook is started for a result. The getNextStartedActivity call below takes the
        // same start off the plain started list, so that the later awaitStarted sees only the pay
        // screen.
        ShadowActivity.IntentForResult casebook = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(EditCasebookActivity_.class.getName(), casebook.intent.getComponent().getClassName());
        shadowOf(confirm).getNextStartedActivity();
        // Hands the confirm screen RESULT_OK with case_id cs1 for that request; it must then send
        // cs1 as caseId.
        shadowOf(confirm).receiveResult(casebook.intent, Activity.RESULT_OK, new Intent().putExtra("case_id", "cs1"));
        confirm.findViewById(R.id.btnPay).performClick();
        BackendStub.Request create = awaitRequest(backend, "/confidant_order?m=createOrder");
        // For the MEET_FAMOUS_DOCTOR scope, the create request must carry type 8, along with the
        // consultant and the form values typed above.
        assertEquals("8", create.param("type"));
        assertEquals("cs1", create.param("caseId"));
        assertEquals("7", create.param("consultantId"));
        assertEquals("ZhangSan", create.param("patientName"));
        assertEquals("2026-12-21", create.param("expectedTime"));
        // The next started screen must be the pay screen, carrying the id 88 from the createOrder
        // answer as a string extra.
        Intent toPay = awaitStarted(confirm);
        assertEquals(PayYzjOrderActivity_.class.getName(), toPay.getComponent().getClassName());
        assertEquals("88", toPay.getStringExtra("orderId"));

        final Activity pay = Robolectric.buildActivity(PayYzjOrderActivity_.class, toPay).setup().get();
        // The pay screen must show the price 500 formatted with text_price, not the deposit of
        // 100.
        assertTrue(BackendTestSupport.drawnTexts(pay.getWindow().getDecorView())
                .contains(String.format(pay.getString(R.string.text_price), 500) + "|"));
        assertTrue(BackendTestSupport.drawn(pay.findViewById(R.id.tv_confirm)));
        // Alipay is chosen before confirming, and the pay request below must then carry payType 1.
        pay.findViewById(R.id.layout_pay_via_alipay).performClick();
        pay.findViewById(R.id.tv_confirm).performClick();
        BackendStub.Request payRequest = awaitRequest(backend, "/confidant_pay?m=pay&orderId=88");
        assertEquals("1", payRequest.param("payType"));
        // amountType must be 2, and price must be the full 500 passed to the confirm screen.
        assertEquals("2", payRequest.param("amountType"));
        assertEquals("500", payRequest.param("price"));
        // With PayTask's status at 9000, the pay screen must go on to start the success page.
        assertEquals(PayYzjOrderSuccessActivity_.class.getName(), awaitStarted(pay).getComponent().getClassName());
    }
}
