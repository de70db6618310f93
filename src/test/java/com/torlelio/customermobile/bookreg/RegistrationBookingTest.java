/*
 * Robolectric tests walk the registration booking screens one activity at a time. Each test builds
 * an activity from an intent, with canned answers from a BackendStub started once for the class.
 * It clicks a row or button, then checks the intent of the activity started next and the
 * parameters the stub received. Before each test, the singletons are reset and a user with token
 * tk42 is logged in. Screens load asynchronously, so awaitAndClick, awaitRequest, awaitStarted and
 * loopUntil poll until data or an intent arrives. The fixed screen qualifiers keep the laid-out
 * views the same for the drawn-text checks.
 */
package com.torlelio.customermobile.bookreg;

import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitRequest;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitStarted;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.clickItem;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitAndClick;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.registration.ConfirmRegistrationOrderActivity_;
import com.torlelio.customermobile.activity.registration.EditScrambleRegistrationActivity_;
import com.torlelio.customermobile.activity.registration.NewRegistrationDoctorListSelectedByDateActivity_;
import com.torlelio.customermobile.activity.registration.RegisterOrderActivity_;
import com.torlelio.customermobile.activity.registration.RegisterOrderResultActivity_;
import com.torlelio.customermobile.activity.registration.SelectRegistrationDepartmentActivity_;
import com.torlelio.customermobile.activity.registration.SelectRegistrationHospitalActivity_;
import com.torlelio.customermobile.model.FilterDate;
import com.torlelio.customermobile.model.RegistrationDoctor;
import com.torlelio.customermobile.model.RegistrationHospital;
import com.torlelio.customermobile.model.RegistrationOrder;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration booking: hospital, department, doctor by date (asked and ordered for the tab's date),
 * confirm and result; a doctor without places goes to scramble.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegistrationBookingTest {

    /** A patient id card number with a valid check digit. */
    private static final String CARD_NO = "11010519491231002X";

    /**
     * Shared by every test of the class; started before the first test and stopped after the last.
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
        // Singletons are cleared first, so state from an earlier test does not carry over, and the
        // user is then logged in afresh.
        BackendTestSupport.resetSingletons();
        User user = new User();
        user.setId(42);
        // The user gets a PropertyChangeSupport whose source is the user itself before it is
        // handed to logInUser.
        user.setChangeSupport(new java.beans.PropertyChangeSupport(user));
        user.setName("Holder");
        logInUser(user, "tk42");
    }

    @Test
    public void hospitalThenDepartmentOpensTheDoctorsOfItsDates() throws Exception {
        // The province list has Shanghai first and 北京 second, and hospitals are answered only for
        // provinceId p1, so the hospital row appears only if the screen asks for the second
        // province.
        backend.answer("/reg?m=province", "{\"success\":true,\"list\":[{\"id\":\"p9\",\"name\":\"Shanghai\"},"
                + "{\"id\":\"p1\",\"name\":\"北京\"}]}");
        backend.answer("/reg?m=hospital&provinceId=p1", "{\"success\":true,\"list\":[{\"id\":\"h1\","
                + "\"name\":\"City Hospital\",\"website\":\"w1\"}]}");
        backend.answer("/reg?m=dept&hospitalId=h1", "{\"success\":true,\"list\":[{\"id\":3,\"name\":\"Internal\","
                + "\"subDepartments\":[{\"id\":\"31\",\"name\":\"Cardiology\"}]}]}");
        backend.answer("/reg?m=datetime&hospitalId=h1&deptId=31", "{\"success\":true,\"list\":[{\"date\":\"2026-12-21\"},"
                + "{\"date\":\"2026-12-22\"}]}");

        final Activity hospitals = Robolectric.buildActivity(SelectRegistrationHospitalActivity_.class).setup().get();
        // Waits until a row holding the City Hospital item is shown, then clicks it.
        awaitAndClick(hospitals, 1,
                item -> item instanceof RegistrationHospital && "City Hospital".equals(((RegistrationHospital) item).getName()));
        // The intent of the activity that the click started.
        Intent toDepartments = awaitStarted(hospitals);
        assertEquals(SelectRegistrationDepartmentActivity_.class.getName(), toDepartments.getComponent().getClassName());
        // Hospital id and website travel to the department screen as string extras.
        assertEquals("h1", toDepartments.getStringExtra("hospitalId"));
        assertEquals("w1", toDepartments.getStringExtra("website"));

        // The department screen is built from the intent the hospital screen produced, continuing
        // the flow.
        final Activity departments = Robolectric.buildActivity(SelectRegistrationDepartmentActivity_.class, toDepartments)
                .setup().get();
        // Clicking the Cardiology sub-department asks for its dates with deptId 31, matching the
        // datetime answer above.
        awaitAndClick(departments, 0,
                item -> item instanceof SubDepartment && "Cardiology".equals(((SubDepartment) item).getName()));
        Intent toDoctors = awaitStarted(departments);
        assertEquals(NewRegistrationDoctorListSelectedByDateActivity_.class.getName(), toDoctors.getComponent().getClassName());
        assertEquals("31", toDoctors.getStringExtra("departmentId"));
        assertEquals("Cardiology", toDoctors.getStringExtra("departmentName"));
        // The two dates in the datetime answer reach the doctor screen as a serializable list of
        // size 2.
        assertEquals(2, ((List<?>) toDoctors.getSerializableExtra("dateList")).size());
    }

    @Test
    public void doctorOfADateOpensConfirmationAndOneWithoutPlacesOpensScramble() throws Exception {
        // Li Ming has three places (limit 3) and Zhou has none (limit 0); the two rows decide
        // where a click leads.
        backend.answer("/reg?m=consultant&hospitalId=h1&deptId=31", "{\"success\":true,\"list\":["
                + "{\"id\":\"c7\",\"name\":\"Li Ming\",\"price\":\"14\",\"limit\":3,\"website\":\"w1\",\"ext\":\"e7\"},"
                + "{\"id\":\"c8\",\"name\":\"Zhou\",\"limit\":0}]}");
        // Dates are parsed by the app's own FilterDate parser, so the extra holds the type the
        // activity reads.
        ArrayList<FilterDate> dates = FilterDate.parseRegistrationHospitalDateList(new JSONArray("[{\"date\":\"2026-12-21\"}]"));
        Intent intent = NewRegistrationDoctorListSelectedByDateActivity_.intent(RuntimeEnvironment.getApplication())
                .hospitalId("h1").hospitalName("City Hospital").departmentId("31").departmentName("Cardiology")
                .website("w1").dateList(dates).get();
        final Activity doctors = Robolectric.buildActivity(NewRegistrationDoctorListSelectedByDateActivity_.class, intent)
                .setup().get();

        // Clicking a doctor with places opens the confirmation screen.
        awaitAndClick(doctors, 1,
                item -> item instanceof RegistrationDoctor && "Li Ming".equals(((RegistrationDoctor) item).getName()));
        Intent toConfirm = awaitStarted(doctors);
        assertEquals(ConfirmRegistrationOrderActivity_.class.getName(), toConfirm.getComponent().getClassName());
        assertEquals("c7", toConfirm.getStringExtra("consultantId"));
        assertEquals("h1", toConfirm.getStringExtra("hospitalId"));
        assertEquals("31", toConfirm.getStringExtra("departmentId"));
        assertEquals("14", toConfirm.getStringExtra("price"));
        // The doctor list for the tab's date was asked with that date as a parameter, and the
        // confirmation screen receives the same date.
        assertEquals("2026-12-21", backend.lastRequest("/reg?m=consultant&hospitalId=h1&deptId=31").param("date"));
        assertEquals("2026-12-21", toConfirm.getStringExtra("date"));

        // clickItem returns whether a matching row was found and clicked; Zhou, with limit 0,
        // leads to the scramble screen instead.
        assertTrue(clickItem(doctors, 1,
                item -> item instanceof RegistrationDoctor && "Zhou".equals(((RegistrationDoctor) item).getName())));
        assertEquals(EditScrambleRegistrationActivity_.class.getName(),
                awaitStarted(doctors).getComponent().getClassName());
    }

    @Test
    public void doctorsOfADateLoadAgainOnAPullAfterAFailedRequest() throws Exception {
        // Status 500 for department 32 makes the first doctor load fail.
        backend.answer("/reg?m=consultant&hospitalId=h1&deptId=32", 500, "{}");
        ArrayList<FilterDate> dates = FilterDate.parseRegistrationHospitalDateList(new JSONArray("[{\"date\":\"2026-12-21\"}]"));
        Intent intent = NewRegistrationDoctorListSelectedByDateActivity_.intent(RuntimeEnvironment.getApplication())
                .hospitalId("h1").hospitalName("City Hospital").departmentId("32").departmentName("Surgery")
                .website("w1").dateList(dates).get();
        final Activity doctors = Robolectric.buildActivity(NewRegistrationDoctorListSelectedByDateActivity_.class, intent)
                .setup().get();
        // The network error tip is looked up from resources, and the test waits for a dialog
        // showing it.
        final String failed = doctors.getString(R.string.tip_net_connection_error);
        assertTrue(BackendTestSupport.loopUntil(() -> ShadowDialog.getLatestDialog() != null
                && BackendTestSupport.containsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed)));

        // The success answer is set before the pull, so the reload gets it.
        backend.answer("/reg?m=consultant&hospitalId=h1&deptId=32", "{\"success\":true,\"list\":[{\"id\":\"c9\",\"name\":\"Wu Lan\",\"limit\":2}]}");
        View list = doctors.findViewById(R.id.list_view);
        // A press at y 10 and a release at y 400, 50 ms later, form a downward drag of 390 px on
        // the list, which triggers the reload.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 400, 0));
        // drawnTexts separates texts with bars, so bars on both sides match the name as a whole
        // text.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(doctors.getWindow().getDecorView()).contains("|Wu Lan|")));
    }

    @Test
    public void confirmChecksTheFormPostsThePatientAndSubmittingShowsTheResult() throws Exception {
        // The validation answer supplies orderNo R100, which the confirmOrder and submit answers
        // are keyed on.
        backend.answer("/reg?m=valid", "{\"success\":true,\"item\":{\"orderNo\":\"R100\",\"action\":\"a1\",\"mark\":\"m1\","
                + "\"codeValid\":false,\"mobileValid\":false}}");
        backend.answer("/reg?m=confirmOrder&orderNo=R100", "{\"success\":true,\"item\":{\"orderNo\":\"R100\","
                + "\"hospitalName\":\"City Hospital\",\"deptName\":\"Cardiology\",\"price\":\"14\",\"date\":\"2026-12-21\"}}");
        backend.answer("/reg?m=submit&orderNo=R100", "{\"success\":true}");
        Intent intent = ConfirmRegistrationOrderActivity_.intent(RuntimeEnvironment.getApplication()).date("2026-12-21")
                .hospitalId("h1").hospitalName("City Hospital").departmentId("31").departmentName("Cardiology")
                .consultantId("c7").consultantName("Li Ming").website("w1").price("14").get();
        final Activity confirm = Robolectric.buildActivity(ConfirmRegistrationOrderActivity_.class, intent).setup().get();
        // The name, ID card and mobile fields and the confirm button must all be drawn before the
        // form is used.
        assertTrue(drawn(confirm.findViewById(R.id.etCustomerName)) && drawn(confirm.findViewById(R.id.etIDCard))
                && drawn(confirm.findViewById(R.id.etCustomerMobile)) && drawn(confirm.findViewById(R.id.btnConfirm)));

        // With the form empty, the name check fails first and a toast is shown synchronously.
        confirm.findViewById(R.id.btnConfirm).performClick();
        assertEquals(confirm.getString(R.string.tip_edit_name_invalid), ShadowToast.getTextOfLatestToast());

        ((EditText) confirm.findViewById(R.id.etCustomerName)).setText("ZhangSan");
        ((EditText) confirm.findViewById(R.id.etCustomerMobile)).setText("13800138000");
        ((EditText) confirm.findViewById(R.id.etIDCard)).setText(CARD_NO);
        confirm.findViewById(R.id.btnConfirm).performClick();
        // awaitRequest waits until the stub has received the validation request; its parameters
        // are the typed patient and the doctor from the intent.
        BackendStub.Request valid = awaitRequest(backend, "/reg?m=valid");
        assertEquals("ZhangSan", valid.param("username"));
        assertEquals("13800138000", valid.param("mobile"));
        assertEquals(CARD_NO, valid.param("idCard"));
        assertEquals("c7", valid.param("consultantId"));
        // The order confirmation is requested with the order number from the validation answer.
        awaitRequest(backend, "/reg?m=confirmOrder&orderNo=R100");
        Intent toOrder = awaitStarted(confirm);
        assertEquals(RegisterOrderActivity_.class.getName(), toOrder.getComponent().getClassName());
        // The order screen receives the order as a serializable extra that carries the typed name.
        assertEquals("ZhangSan", ((RegistrationOrder) toOrder.getSerializableExtra("registrationOrder")).getCustomerName());

        final Activity order = Robolectric.buildActivity(RegisterOrderActivity_.class, toOrder).setup().get();
        String shown = drawnTexts(order.getWindow().getDecorView());
        // The order page shows doctor, hospital, department, date and the price with a ¥ prefix,
        // in that drawn order.
        assertTrue(shown, shown.contains("|Li Ming|City Hospital|Cardiology|2026-12-21|¥14|"));
        // Submitting the order opens the result screen.
        order.findViewById(R.id.btnConfirm).performClick();
        Intent toResult = awaitStarted(order);
        assertEquals(RegisterOrderResultActivity_.class.getName(), toResult.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(RegisterOrderResultActivity_.class, toResult).setup().get();
        shown = drawnTexts(result.getWindow().getDecorView());
        // The result shows the success status, the order number and the patient name.
        assertTrue(shown, shown.contains("|" + result.getString(R.string.text_order_status_appointment_success) + "|")
                && shown.contains("|R100|") && shown.contains("|ZhangSan|"));
    }

    @Test
    public void confirmSendsAHospitalNameWithAnAmpersandWhole() throws Exception {
        // Only the validation request is answered; this test stops once that request is received.
        backend.answer("/reg?m=valid", "{\"success\":true,\"item\":{\"orderNo\":\"R101\"}}");
        Intent intent = ConfirmRegistrationOrderActivity_.intent(RuntimeEnvironment.getApplication()).date("2026-12-21")
                .hospitalId("h2").hospitalName("Eye & ENT Hospital").departmentId("31").departmentName("Cardiology")
                .consultantId("c7").consultantName("Li Ming").website("w1").price("14").get();
        Activity confirm = Robolectric.buildActivity(ConfirmRegistrationOrderActivity_.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.etCustomerName)).setText("ZhangSan");
        ((EditText) confirm.findViewById(R.id.etCustomerMobile)).setText("13800138000");
        ((EditText) confirm.findViewById(R.id.etIDCard)).setText(CARD_NO);
        confirm.findViewById(R.id.btnConfirm).performClick();
        // The request key includes hospitalId h2 so that this test's own validation request is
        // matched.
        BackendStub.Request valid = awaitRequest(backend, "/reg?m=valid&hospitalId=h2");
        // The hospital name containing an ampersand must arrive as one parameter, not be cut at
        // the &.
        assertEquals("Eye & ENT Hospital", valid.param("hospitalName"));
        assertEquals("Cardiology", valid.param("deptName"));
    }
}
