/*
 * Drives the hospital visit booking flow one screen at a time: the schedule, the order
 * confirmation, Alipay payment and the success page. Each test registers answers on a shared
 * static BackendStub, builds one screen from intent extras, clicks views, and checks both the
 * drawn text and the requests the stub recorded. The next screen is checked through the intent
 * Robolectric records as started; a test that needs that screen builds it from the recorded
 * intent. The fixtures slot() and setting() feed the confirm, payment and success screens the same
 * time slot and visit type, so their prices and labels can be compared. Answers registered by one
 * test stay on the stub for the tests after it.
 */
package com.torlelio.customermobile.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.hospital.visit.ConfirmHospitalVisitOrderActivity_;
import com.torlelio.customermobile.activity.hospital.visit.HospitalVisitActivity_;
import com.torlelio.customermobile.activity.hospital.visit.HospitalVisitOrderSuccessActivity_;
import com.torlelio.customermobile.activity.hospital.visit.PayHospitalVisitOrderActivity_;
import com.torlelio.customermobile.event.DeptSelectedEvent;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.HospitalVisitSetting;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService_;

import backend.BackendStub;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking a hospital visit: picking a time slot and a visit type on the schedule, confirming the
 * order for the patient (with the SMS step the backend asks for), paying it through Alipay, and
 * the success page. Each reads what the window draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HospitalVisitBookingTest {

    /**
     * One stub shared by all tests; every answer is registered inside the test that needs it.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Unlike the screens test, no answers are registered here.
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Depth-first search for a TextView whose text contains the string; it matches substrings,
     * unlike an exact text match, and stops at the first hit.
     */
    private static boolean containsText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same walk as containsText, but returns the first matching TextView, checking a view before
     * its children, or null when none matches.
     */
    private static TextView textView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the TextView with the id, which must be drawn inside the window. */
    private static String text(Activity activity, int id) {
        // Fails with the id's resource entry name when the view is not drawn. A view that is not a
        // TextView throws ClassCastException at the cast.
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not drawn", drawn(view));
        return ((TextView) view).getText().toString();
    }

    /**
     * Time slot fixture shared by the confirm, payment and success tests. Segment 0 is the one
     * those screens show with the label 上午, and the website value is later sent with the
     * attentions request.
     */
    private static AccessVisitTimeData slot() {
        AccessVisitTimeData time = new AccessVisitTimeData();
        time.setDate("2026-12-21");
        time.setWeek("周一");
        time.setSegment(0);
        time.setWebsite("renhe");
        time.setAddress("3 Park Lane, Building 2");
        time.setHospitalName("Renhe Hospital");
        return time;
    }

    /**
     * Built with the app's own parser instead of the constructor, so the fixture has the same
     * fields a parsed answer would. Type 2 and price 60 later show up as sourceType "2", price
     * "60", "¥60" and "¥60.00".
     */
    private static HospitalVisitSetting setting() throws Exception {
        return HospitalVisitSetting.parseHospitalVisitSettingList(new JSONArray(
                "[{\"type\":2,\"price\":60,\"desc\":\"Expert visit\"}]")).get(0);
    }

    @Test
    public void pickedSlotAndVisitTypeOpenTheConfirmation() throws Exception {
        BackendTestSupport.resetSingletons();
        // The user id 42 is logged in, so tapping a slot goes on to the visit types instead of
        // opening login.
        logInUser(42, null);
        // The list holds weeks, each a list of days, each with three visit entries; only the first
        // entry can be ordered, and it is drawn as "Open". The test expects that first entry to be
        // sent as segment "0".
        backend.answer("/hospitalVisit?m=visitTimes", "{\"success\":true,\"list\":[[{\"date\":\"2026-12-21\",\"week\":\"周一\","
                + "\"visit\":[{\"canOrder\":1,\"text\":\"Open\",\"website\":\"renhe\",\"address\":\"3 Park Lane\","
                + "\"hospitalName\":\"Renhe Hospital\"},{\"canOrder\":0},{\"canOrder\":0}]}]]}");
        backend.answer("/hospitalVisit?m=visitSettings", "{\"success\":true,\"list\":[{\"type\":2,\"price\":60,"
                + "\"desc\":\"Expert visit\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalVisitActivity_.class)
                .putExtra("hospitalId", 15).putExtra("hospitalName", "Renhe Hospital").putExtra("deptName", "Orthopedics");
        final Activity activity = Robolectric.buildActivity(HospitalVisitActivity_.class, intent).setup().get();

        final View calendar = activity.findViewById(R.id.layoutCalendar);
        // The calendar becomes visible only after the times have loaded, which makes its
        // visibility the signal to wait for.
        assertTrue(BackendTestSupport.loopUntil(() -> calendar.getVisibility() == View.VISIBLE));
        assertEquals("15", backend.lastRequest("/hospitalVisit?m=visitTimes").param("hospitalId"));
        // The header shows the first and last day of the week on screen; with a one-day week, both
        // ends are the same day.
        assertEquals("12月21日 - 12月21日", text(activity, R.id.tvCalendarTime));
        // The bookable entry is found by its text inside the week pager and must be drawn before
        // it is tapped.
        TextView morning = textView(activity.findViewById(R.id.weekViewPager), "Open");
        assertNotNull(morning);
        assertTrue(drawn(morning));
        morning.performClick();

        // The settings request carries the department from the intent extra, plus the date and
        // segment of the tapped slot.
        BackendStub.Request request = backend.takeRequest("/hospitalVisit?m=visitSettings");
        assertEquals("Orthopedics", request.param("deptName"));
        assertEquals("2026-12-21", request.param("date"));
        assertEquals("0", request.param("segment"));
        // The visit types come up in a dialog; the loop waits until the latest dialog draws the
        // setting's description.
        assertTrue(BackendTestSupport.loopUntil(() -> ShadowDialog.getLatestDialog() != null
                && containsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Expert visit")));
        textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Expert visit").performClick();

        // getNextStartedActivity removes the recorded intent, so later reads in the test see none.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmHospitalVisitOrderActivity_.class.getName(), started.getComponent().getClassName());
        // The confirmation is built from the recorded intent, so its labels prove which extras the
        // schedule passed on.
        Activity confirm = Robolectric.buildActivity(ConfirmHospitalVisitOrderActivity_.class, started).setup().get();
        assertEquals("2026-12-21 上午", text(confirm, R.id.tvTime));
        assertEquals("Expert visit", text(confirm, R.id.tvVisitTypeName));
        assertEquals("Orthopedics", text(confirm, R.id.tvDeptName));
        assertEquals("Renhe Hospital", text(confirm, R.id.tvHospitalName));
        assertEquals("¥60", text(confirm, R.id.tvPrice));
    }

    @Test
    public void slotTappedWhileLoggedOutOpensLogin() throws Exception {
        BackendTestSupport.resetSingletons();
        // The user is marked logged out explicitly, whatever an earlier test did.
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).setIsLogin(false);
        backend.answer("/hospitalVisit?m=visitTimes", "{\"success\":true,\"list\":[[{\"date\":\"2026-12-22\",\"week\":\"周二\","
                + "\"visit\":[{\"canOrder\":1,\"text\":\"Free slot\"},{\"canOrder\":0},{\"canOrder\":0}]}]]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalVisitActivity_.class)
                .putExtra("hospitalId", 15).putExtra("hospitalName", "Renhe Hospital").putExtra("deptName", "Orthopedics");
        final Activity activity = Robolectric.buildActivity(HospitalVisitActivity_.class, intent).setup().get();
        final View pager = activity.findViewById(R.id.weekViewPager);
        assertTrue(BackendTestSupport.loopUntil(() -> textView(pager, "Free slot") != null));
        assertTrue(drawn(textView(pager, "Free slot")));

        textView(pager, "Free slot").performClick();

        // The tap must lead to login instead of the visit type dialog.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), started.getComponent().getClassName());
        // No settings request may exist for this test's date; matching on the date skips requests
        // from other tests on the shared stub, which use other dates.
        for (BackendStub.Request r : backend.requests()) {
            assertFalse(r.toString(), r.query.contains("m=visitSettings") && "2026-12-22".equals(r.param("date")));
        }
    }

    @Test
    public void confirmationSendsTheSmsCodeAndOrderThenOpensPayment() throws Exception {
        BackendTestSupport.resetSingletons();
        logInUser(42, null);
        // A single contact, who becomes the patient; the test expects the name to be drawn and the
        // mobile to be sent with the orderSteps request.
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[{\"id\":3,\"name\":\"Li Wei\","
                + "\"mobile\":\"13800000001\",\"cardNo\":\"330102199001011234\"}]}");
        backend.answer("/register?m=hospitalConfig", "{\"success\":true,\"guardian\":false}");
        // The steps ask for the SMS step before createOrder; the test waits for the SMS code
        // layout to appear once they arrive.
        backend.answer("/register?m=orderSteps", "{\"success\":true,\"steps\":[[\"sendLoginSms\"],[\"createOrder\"]]}");
        // The code 77 from verify has to come back as the "code" parameter of createOrder.
        backend.answer("POST /register?m=verify", "{\"success\":true,\"code\":77}");
        // status 0 with orderId and orderNo is the answer after which the payment screen opens
        // with both values as extras.
        backend.answer("POST /register?m=createOrder", "{\"success\":true,\"status\":0,\"orderId\":\"901\",\"orderNo\":\"HV901\"}");
        Intent intent = ConfirmHospitalVisitOrderActivity_.intent(RuntimeEnvironment.getApplication())
                .hospitalId(15).hospitalName("Renhe Hospital").departmentName("Orthopedics")
                .visitTime(slot()).visitSetting(setting()).get();
        final Activity activity = Robolectric.buildActivity(ConfirmHospitalVisitOrderActivity_.class, intent).setup().get();

        assertEquals("2026-12-21 上午", text(activity, R.id.tvTime));
        assertEquals("¥60", text(activity, R.id.tvPrice));
        final View smsLayout = activity.findViewById(R.id.layoutMobileValidCode);
        assertTrue(BackendTestSupport.loopUntil(() -> smsLayout.getVisibility() == View.VISIBLE));
        assertEquals("Li Wei", text(activity, R.id.tvCustomerName));
        assertEquals("13800000001", backend.lastRequest("/register?m=orderSteps").param("mobile"));

        activity.findViewById(R.id.tvConfirm).performClick();
        // With an empty code field, the tap only shows a toast and sends no verify request.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("POST /register?m=verify"));

        ((EditText) activity.findViewById(R.id.etMobileValidCode)).setText("4321");
        activity.findViewById(R.id.tvConfirm).performClick();
        // Verify carries the typed code and the contact's name.
        BackendStub.Request verify = backend.takeRequest("POST /register?m=verify");
        assertEquals("4321", verify.param("smsCode"));
        assertEquals("Li Wei", verify.param("name"));

        // createOrder is sent after verify answers, so the test polls for it.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("POST /register?m=createOrder") != null));
        BackendStub.Request order = backend.lastRequest("POST /register?m=createOrder");
        assertEquals("77", order.param("code"));
        assertEquals("4321", order.param("smsCode"));
        assertEquals("Orthopedics", order.param("deptName"));
        // Price and sourceType come from the setting fixture: price 60 and type 2.
        assertEquals("60", order.param("price"));
        assertEquals("2", order.param("sourceType"));
        // peekNextStartedActivity leaves the intent in place, so the get on the next line still
        // finds it.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayHospitalVisitOrderActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("901", started.getStringExtra("orderId"));
        assertEquals("HV901", started.getStringExtra("orderNo"));
        // The confirmation closes itself once the payment screen is started.
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the payment screen for order 901 with the same slot and setting fixtures the
     * confirmation used.
     */
    private Activity openPayment() throws Exception {
        Intent intent = PayHospitalVisitOrderActivity_.intent(RuntimeEnvironment.getApplication())
                .orderId("901").orderNo("HV901").hospitalId(15).hospitalName("Renhe Hospital").deptName("Orthopedics")
                .selectedVisitTime(slot()).visitSetting(setting()).get();
        return Robolectric.buildActivity(PayHospitalVisitOrderActivity_.class, intent).setup().get();
    }

    @Test
    public void alipayPaymentOpensTheSuccessPage() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("POST /pay?m=pay", "{\"success\":true,\"item\":{\"payType\":5,\"alipay\":\"order=HV901\"}}");
        final Activity activity = openPayment();
        // The name joins the hospital name, the department name and the setting description with
        // no separator.
        assertEquals("Renhe HospitalOrthopedicsExpert visit", text(activity, R.id.tvName));
        // The payment screen shows the price with two decimals, unlike the "¥60" on the
        // confirmation.
        assertEquals("¥60.00", text(activity, R.id.tvNeedPay));
        assertEquals("HV901", text(activity, R.id.tvOrderNum));

        // Sets the status the PayTask result reports; "9000" leads to the success page here. The
        // finally block sets "6001" back even if an assertion fails, because
        // cancelledAlipayPaymentStaysOnThePage relies on that status without setting it.
        PayTask.setResultStatus("9000");
        try {
            // Choose Alipay first, then pay; pay_type "5" in the request follows from that choice.
            activity.findViewById(R.id.layoutPayViaAlipay).performClick();
            activity.findViewById(R.id.tvPay).performClick();
            BackendStub.Request pay = backend.takeRequest("POST /pay?m=pay");
            assertEquals("5", pay.param("pay_type"));
            assertEquals("901", pay.param("order_id"));
            // use_balance "0": no account balance is spent on this order.
            assertEquals("0", pay.param("use_balance"));
            assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        } finally {
            PayTask.setResultStatus("6001");
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The success page gets the department name as an extra, and the payment screen finishes.
        assertEquals(HospitalVisitOrderSuccessActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("Orthopedics", started.getStringExtra("deptName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledAlipayPaymentStaysOnThePage() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("POST /pay?m=pay", "{\"success\":true,\"item\":{\"payType\":5,\"alipay\":\"order=HV901\"}}");
        final Activity activity = openPayment();
        activity.findViewById(R.id.layoutPayViaAlipay).performClick();
        activity.findViewById(R.id.tvPay).performClick();

        // With the "6001" status the screen shows the cancel tip from resources, starts no
        // activity and stays open.
        assertTrue(BackendTestSupport.loopUntil(() ->
                activity.getString(R.string.tip_pay_status_cancel).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void successPageShowsTheBookedVisitAndAttentions() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/register?m=attentions", "{\"success\":true,\"attentions\":\"Bring your ID card\"}");
        Intent intent = HospitalVisitOrderSuccessActivity_.intent(RuntimeEnvironment.getApplication())
                .hospitalId(15).hospitalName("Renhe Hospital").deptName("Orthopedics")
                .selectedTime(slot()).visitSetting(setting()).get();
        final Activity activity = Robolectric.buildActivity(HospitalVisitOrderSuccessActivity_.class, intent).setup().get();

        // Unlike the confirmation, the success page puts the week name between the date and the
        // segment label.
        assertEquals("2026-12-21 周一 上午", text(activity, R.id.tvTime));
        assertEquals("Expert visit", text(activity, R.id.tvVisitTypeName));
        assertEquals("¥60", text(activity, R.id.tvPrice));
        assertEquals("3 Park Lane, Building 2", text(activity, R.id.tvHospitalAddress));
        final TextView attentions = (TextView) activity.findViewById(R.id.tvAttentions);
        // The attentions text arrives from the stub after setup, so the test waits for it;
        // contentEquals compares the CharSequence without converting it first.
        assertTrue(BackendTestSupport.loopUntil(() -> "Bring your ID card".contentEquals(attentions.getText())));
        assertEquals("Bring your ID card", text(activity, R.id.tvAttentions));
        // The attentions request is keyed by the slot's website value.
        assertEquals("renhe", backend.lastRequest("/register?m=attentions").param("website"));
    }

    @Test
    public void newDepartmentWithNothingBookableShowsItsFirstWeek() throws Exception {
        BackendTestSupport.resetSingletons();
        logInUser(42, null);
        // Three entries per day, none of them bookable; reused for every closed day below.
        String closed = "\"visit\":[{\"canOrder\":0},{\"canOrder\":0},{\"canOrder\":0}]";
        // The deptName parameter is part of each key, so each department gets its own schedule.
        // For Orthopedics the first week is closed and only the second has an open slot.
        backend.answer("/hospitalVisit?m=visitTimes&deptName=Orthopedics", "{\"success\":true,\"list\":["
                + "[{\"date\":\"2026-12-21\",\"week\":\"周一\"," + closed + "}],"
                + "[{\"date\":\"2026-12-28\",\"week\":\"周一\",\"visit\":[{\"canOrder\":1,\"text\":\"Open\"},"
                + "{\"canOrder\":0},{\"canOrder\":0}]}]]}");
        // For Pediatrics both weeks are closed.
        backend.answer("/hospitalVisit?m=visitTimes&deptName=Pediatrics", "{\"success\":true,\"list\":["
                + "[{\"date\":\"2027-01-04\",\"week\":\"周一\"," + closed + "}],"
                + "[{\"date\":\"2027-01-11\",\"week\":\"周一\"," + closed + "}]]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalVisitActivity_.class)
                .putExtra("hospitalId", 15).putExtra("hospitalName", "Renhe Hospital").putExtra("deptName", "Orthopedics");
        final Activity activity = Robolectric.buildActivity(HospitalVisitActivity_.class, intent).setup().get();
        final TextView header = (TextView) activity.findViewById(R.id.tvCalendarTime);
        // On first load the header moves to the second week, the first one with a bookable slot.
        assertTrue(BackendTestSupport.loopUntil(() -> "12月28日 - 12月28日".equals(header.getText().toString())));

        // Posting the event on the default EventBus switches the open screen to Pediatrics in
        // hospital 15, which triggers a new times request.
        EventBus.getDefault().post(new DeptSelectedEvent(15, "Renhe Hospital", "Pediatrics"));

        assertTrue(BackendTestSupport.loopUntil(() -> activity.findViewById(R.id.layoutCalendar).getVisibility() == View.VISIBLE));
        // With nothing bookable in any week, the header falls back to the first week of the new
        // department.
        assertEquals("01月04日 - 01月04日", text(activity, R.id.tvCalendarTime));
    }
}
