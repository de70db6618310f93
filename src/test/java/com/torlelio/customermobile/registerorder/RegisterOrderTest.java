/*
 * Walks a register order through its screens against a BackendStub. The confirm screen loads
 * contacts and the hospital's order steps for the chosen mobile, and asks for an SMS code before
 * verifying. It then passes the code from the verify answer into createOrder. The createOrder
 * answer decides between the payment screen and the success screen. The payment screen posts the
 * payment and checks the order status, and the success screen loads the hospital's attentions.
 * Shared fixtures build the same doctor and visit time for every screen.
 */
package com.torlelio.customermobile.registerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitRequest;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitStarted;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.visit.CheckRegisterCustomerInfoActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
import com.torlelio.customermobile.activity.visit.PayRegisterOrderActivity_;
import com.torlelio.customermobile.activity.visit.RegisterOrderSuccessActivity_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Register order confirmation: the patient and the codes the hospital asks for, the order it
 * creates, its payment and the success page, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterOrderTest {

    /** A patient id card number with a valid check digit. */
    private static final String CARD_NO = "11010519491231002X";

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
        // Singletons are reset before user 42 is logged in, so no session state carries over
        // between tests.
        logInUser(42, "tk42");
    }

    /**
     * Each call builds a new Doctor, so no two screens share one instance.
     */
    private static Doctor doctor() {
        Doctor doctor = new Doctor();
        doctor.setConsultantId(7);
        doctor.setName("Li Ming");
        doctor.setDepartmentId(205);
        doctor.setDepartmentName("Cardiology");
        doctor.setHospitalName("City Hospital");
        return doctor;
    }

    private static AccessVisitTimeData visitTime() {
        AccessVisitTimeData visitTime = new AccessVisitTimeData();
        visitTime.setDate("2026-12-21");
        visitTime.setWeek("Mon");
        // Segment 1 is what the success page renders with the afternoon text, and website w1 is
        // what the attentions request sends as website.
        visitTime.setSegment(1);
        visitTime.setWebsite("w1");
        return visitTime;
    }

    @Test
    public void confirmTakesTheLastContactAsksForTheSmsCodeAndOrdersIntoPayment() throws Exception {
        // With a single contact, the screen shows it as the patient, sends its mobile with the
        // steps request and sends its card number with verify.
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[{\"id\":3,\"name\":\"Zhang San\","
                + "\"mobile\":\"13800138000\",\"cardNo\":\"" + CARD_NO + "\"}]}");
        backend.answer("/register?m=hospitalConfig", "{\"success\":true,\"guardian\":false}");
        // The steps list sendLoginSms before createOrder, and the screen is then expected to ask
        // for an SMS code before submitting.
        backend.answer("/register?m=orderSteps&hospitalId=301", "{\"success\":true,\"steps\":[[\"sendLoginSms\"],[\"createOrder\"]]}");
        // The code 5 returned by verify is passed on as createOrder's code parameter.
        backend.answer("POST /register?m=verify&hospitalId=301", "{\"success\":true,\"code\":5}");
        // Here status 0 with a price of 80 leads to the payment screen, while the next test's
        // status 1 with price 0 goes straight to success.
        backend.answer("POST /register?m=createOrder&hospitalId=301", "{\"success\":true,\"status\":0,\"orderId\":\"R88\"}");
        Intent intent = ConfirmRegisterOrderV2Activity_.intent(RuntimeEnvironment.getApplication()).hospitalId(301)
                .hospitalName("Harmony Clinic").price(80).doctor(doctor()).visitTime(visitTime()).get();
        final Activity activity = Robolectric.buildActivity(ConfirmRegisterOrderV2Activity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(activity.getWindow().getDecorView()).contains("|Zhang San|13800138000|")));
        assertTrue(drawnTexts(activity.getWindow().getDecorView()).contains("|Harmony Clinic|"));
        assertEquals("13800138000", awaitRequest(backend, "/register?m=orderSteps").param("mobile"));
        // Clicking inside the loop repeats the submit until it yields the SMS prompt toast, since
        // the steps answer may not have been applied at the first click.
        assertTrue(BackendTestSupport.loopUntil(() -> {
            activity.findViewById(R.id.confirm_button).performClick();
            return "请输入手机验证码".equals(ShadowToast.getTextOfLatestToast());
        }));
        assertTrue(drawn(activity.findViewById(R.id.smsInput)) && drawn(activity.findViewById(R.id.sendCodeButton)));
        // An empty code must not reach the verify endpoint.
        assertNull(backend.lastRequest("POST /register?m=verify&hospitalId=301"));

        ((EditText) activity.findViewById(R.id.smsInput)).setText("2468");
        // With the code typed, submit verifies first and creates the order afterwards, since
        // createOrder needs the code that verify returns.
        activity.findViewById(R.id.confirm_button).performClick();
        BackendStub.Request verify = awaitRequest(backend, "POST /register?m=verify&hospitalId=301");
        assertEquals("2468", verify.param("smsCode"));
        assertEquals(CARD_NO, verify.param("cardNo"));
        BackendStub.Request order = awaitRequest(backend, "POST /register?m=createOrder&hospitalId=301");
        assertNotNull(order);
        assertEquals("5", order.param("code"));
        assertEquals("Zhang San", order.param("customerName"));
        assertEquals("2026-12-21", order.param("date"));
        // The price extra 80 is sent without decimals.
        assertEquals("80", order.param("price"));

        // The payment screen receives the createOrder answer's orderId R88, and the confirm screen
        // finishes behind it.
        Intent started = awaitStarted(activity);
        assertEquals(PayRegisterOrderActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("R88", started.getStringExtra("orderId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customerCheckRejectsABadCardNoThenVerifiesAndOrdersAFreeVisitStraightToSuccess() throws Exception {
        backend.answer("/register?m=hospitalConfig", "{\"success\":true,\"guardian\":false}");
        backend.answer("/register?m=orderSteps&hospitalId=302", "{\"success\":true,\"steps\":[[\"sendLoginSms\"],[\"createOrder\"]]}");
        backend.answer("POST /register?m=verify&hospitalId=302", "{\"success\":true,\"code\":6}");
        backend.answer("POST /register?m=createOrder&hospitalId=302", "{\"success\":true,\"status\":1,\"orderId\":\"R89\"}");
        // A six-digit card number fails the id card check on save: a toast appears and no steps
        // request is sent.
        Intent bad = CheckRegisterCustomerInfoActivity_.intent(RuntimeEnvironment.getApplication()).hospitalId(302)
                .website("w1").doctor(doctor()).customerName("Zhang San").cardNo("123456").customerMobile("13800138000")
                .visitTime(visitTime()).hospitalName("Harmony Clinic").price(0).get();
        Activity rejected = Robolectric.buildActivity(CheckRegisterCustomerInfoActivity_.class, bad).setup().get();
        rejected.findViewById(R.id.btn_save).performClick();
        assertEquals("身份证号错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/register?m=orderSteps&hospitalId=302"));

        Intent intent = CheckRegisterCustomerInfoActivity_.intent(RuntimeEnvironment.getApplication()).hospitalId(302)
                .website("w1").doctor(doctor()).customerName("Zhang San").cardNo(CARD_NO).customerMobile("13800138000")
                .visitTime(visitTime()).hospitalName("Harmony Clinic").price(0).get();
        final Activity activity = Robolectric.buildActivity(CheckRegisterCustomerInfoActivity_.class, intent).setup().get();
        // guardian false in hospitalConfig is expected to hide guardianLayout, and the wait also
        // shows that the config answer has been applied.
        assertTrue(BackendTestSupport.loopUntil(() -> activity.findViewById(R.id.guardianLayout).getVisibility() == View.GONE));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Zhang San|") && shown.contains("|" + CARD_NO + "|") && shown.contains("|13800138000|"));
        // The first save loads the steps with the customer mobile; the SMS input appears only
        // afterwards, and a save while it is empty gives the prompt toast.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("13800138000", awaitRequest(backend, "/register?m=orderSteps&hospitalId=302").param("mobile"));
        assertTrue(BackendTestSupport.loopUntil(() -> drawn(activity.findViewById(R.id.smsInput))));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.smsInput)).setText("1357");
        // The typed code goes to verify, and then verify's code 6 and the customer mobile go to
        // createOrder.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("1357", awaitRequest(backend, "POST /register?m=verify&hospitalId=302").param("smsCode"));
        BackendStub.Request order = awaitRequest(backend, "POST /register?m=createOrder&hospitalId=302");
        assertEquals("6", order.param("code"));
        assertEquals("13800138000", order.param("mobile"));

        // Status 1 with price 0 skips payment, so the success screen opens with orderId R89.
        Intent started = awaitStarted(activity);
        assertEquals(RegisterOrderSuccessActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("R89", started.getStringExtra("orderId"));
    }

    @Test
    public void paymentWithNothingLeftToPayChecksTheOrderAndOpensSuccess() throws Exception {
        // payType 0 in the pay answer, followed by status 1 from checkPayStatus, is the case this
        // test expects to end on the success screen.
        backend.answer("POST /pay?m=pay", "{\"success\":true,\"item\":{\"payType\":0}}");
        backend.answer("/order?m=checkPayStatus&orderId=R88", "{\"success\":true,\"item\":{\"status\":1}}");
        Intent intent = PayRegisterOrderActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor())
                .visitTime(visitTime()).price(80).orderId("R88").get();
        final Activity activity = Robolectric.buildActivity(PayRegisterOrderActivity_.class, intent).setup().get();
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // The title is the doctor's name joined directly to the visit order-type string, and the
        // price is 80.0 formatted through text_price_with_decimals.
        assertTrue(shown, shown.contains("|Li Ming" + activity.getString(R.string.text_order_type_visit) + "|")
                && shown.contains("|" + String.format(activity.getString(R.string.text_price_with_decimals), 80.0) + "|"));

        activity.findViewById(R.id.nextButton).performClick();
        // The next button posts the order id together with pay_type 1.
        BackendStub.Request pay = backend.takeRequest("POST /pay?m=pay");
        assertEquals("R88", pay.param("order_id"));
        assertEquals("1", pay.param("pay_type"));
        // Each pass advances the main looper's clock by 100 ms so delayed messages can run, and
        // the loop ends once an activity has been started.
        assertTrue(BackendTestSupport.loopUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        }));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterOrderSuccessActivity_.class.getName(), started.getComponent().getClassName());
        // The doctor extra passes through to the success screen, and the payment screen finishes.
        assertEquals("Li Ming", ((Doctor) started.getSerializableExtra("doctor")).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successPageShowsTheVisitAndTheHospitalsAttentions() throws Exception {
        backend.answer("/register?m=attentions", "{\"success\":true,\"attentions\":\"Bring your card\"}");
        // This screen's intent builder uses setter-style names for its extras.
        Intent intent = RegisterOrderSuccessActivity_.intent(RuntimeEnvironment.getApplication()).setHospitalId(301)
                .setHospitalName("Harmony Clinic").setPrice(80).setDoctor(doctor()).setVisitTime(visitTime()).setOrderId("R88").get();
        final Activity activity = Robolectric.buildActivity(RegisterOrderSuccessActivity_.class, intent).setup().get();

        // Attentions are loaded after start, so their text is awaited before the other texts are
        // read.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(activity.getWindow().getDecorView()).contains("|Bring your card|")));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // The visit line joins the date, the week and the afternoon text that segment 1 maps to.
        assertTrue(shown, shown.contains("|Li Ming|") && shown.contains("|Harmony Clinic|")
                && shown.contains("|2026-12-21 Mon " + activity.getString(R.string.text_afternoon) + "|"));
        assertEquals("w1", backend.lastRequest("/register?m=attentions").param("website"));
    }
}
