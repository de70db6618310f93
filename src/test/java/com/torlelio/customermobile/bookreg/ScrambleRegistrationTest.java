/*
 * Drives the scramble registration form through its four picker screens and checks the request it
 * posts. Each field click starts a picker for a result. pick builds that picker from the form's
 * intent, runs the test's steps in it, and hands its result back to the form. The form must then
 * show the picked date, hospital, department and doctors. Once the patient fields are filled, it
 * posts a fetch request with all the values and finishes with RESULT_OK. An empty submit at the
 * start checks that the date is required.
 */
package com.torlelio.customermobile.bookreg;

import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.clickItem;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitAndClick;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.registration.EditScrambleRegistrationActivity_;
import com.torlelio.customermobile.model.RegistrationDoctor;
import com.torlelio.customermobile.model.RegistrationHospital;
import com.torlelio.customermobile.model.ScheduleTime;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Scramble registration: the form refuses a missing date, takes what its four pickers return, and posts the request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScrambleRegistrationTest {

    /** A patient id card number with a valid check digit. */
    private static final String CARD_NO = "11010519491231002X";

    /**
     * Shared by every test in the class; it is started once before them all and stopped once
     * after.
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
        BackendTestSupport.resetSingletons();
        // Logs in with only an id and a token, because nothing here reads other user fields.
        logInUser(42, "tk42");
    }

    /**
     * Steps that drive one picker; unlike Runnable, run may throw, so awaitAndClick and assertions
     * can be called inside.
     */
    private interface PickerSteps {
        void run(Activity picker) throws Exception;
    }

    /** Clicks the form's field, runs the picker it starts for result, and hands the picker's result back to the form. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity form, int fieldId, int requestCode, PickerSteps steps) throws Exception {
        form.findViewById(fieldId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        // The request code recorded for the start must match the one expected for the clicked
        // field.
        assertEquals(requestCode, request.requestCode);
        // The picker class is read from the intent's component, so pick works for any of the four
        // pickers without naming them; the unchecked cast is what the annotation covers.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
        // Built from the very intent the form started, so the picker sees whatever extras the form
        // passed.
        final Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
        steps.run(picker);
        // Waits for the picker to finish, then passes its stored result code and intent to the
        // form through receiveResult, as a return from the picker would.
        assertTrue(BackendTestSupport.loopUntil(picker::isFinishing));
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void formTakesThePickedValuesAndPostsTheScrambleRequest() throws Exception {
        // The date picker is answered on its method alone, because the form opens it before any
        // hospital is chosen.
        backend.answer("/reg?m=datetime", "{\"success\":true,\"list\":[{\"date\":\"2026-12-21\",\"week\":\"Mon\"}]}");
        backend.answer("/reg?m=province", "{\"success\":true,\"list\":[{\"id\":\"p1\",\"name\":\"北京\"}]}");
        backend.answer("/reg?m=hospital&provinceId=p1", "{\"success\":true,\"list\":[{\"id\":\"h1\","
                + "\"name\":\"City Hospital\",\"website\":\"w1\"}]}");
        backend.answer("/reg?m=dept&hospitalId=h1", "{\"success\":true,\"list\":[{\"id\":3,\"name\":\"Internal\","
                + "\"subDepartments\":[{\"id\":\"31\",\"name\":\"Cardiology\"}]}]}");
        backend.answer("/reg?m=consultant&hospitalId=h1&deptId=31", "{\"success\":true,\"list\":["
                + "{\"id\":\"c7\",\"name\":\"LiMing\"},{\"id\":\"c8\",\"name\":\"Zhou\"}]}");
        backend.answer("/reg?m=fetch", "{\"success\":true}");
        final Activity form = Robolectric.buildActivity(EditScrambleRegistrationActivity_.class).setup().get();

        // With nothing picked yet, the expected toast shows that the date is the first field
        // refused.
        form.findViewById(R.id.btnConfirm).performClick();
        assertEquals(form.getString(R.string.tip_select_date_invalid), ShadowToast.getTextOfLatestToast());

        // Fields are picked in the order date, hospital, department, doctors, because the
        // department and doctor answers are keyed on the hospital and department picked before
        // them.
        pick(form, R.id.layoutScheduledTime, 10021, picker -> awaitAndClick(picker, 1,
                item -> item instanceof ScheduleTime && "2026-12-21".equals(((ScheduleTime) item).getDateTime())));
        pick(form, R.id.layoutHospital, 10022, picker -> awaitAndClick(picker, 1,
                item -> item instanceof RegistrationHospital && "h1".equals(((RegistrationHospital) item).getId())));
        pick(form, R.id.layoutDepartment, 10023, picker -> awaitAndClick(picker, 0,
                item -> item instanceof SubDepartment && "31".equals(((SubDepartment) item).getId())));
        pick(form, R.id.layoutConsultant, 10024, picker -> {
            // The doctor picker keeps several choices. c8 is clicked first and then c7, and the
            // save area on the nav bar returns both. The form shows and posts them in click order.
            awaitAndClick(picker, 1, item -> item instanceof RegistrationDoctor && "c8".equals(((RegistrationDoctor) item).getId()));
            assertTrue(clickItem(picker, 1, item -> item instanceof RegistrationDoctor
                    && "c7".equals(((RegistrationDoctor) item).getId())));
            // The save label must be drawn before its nav area is clicked.
            assertTrue(drawnTexts(picker.getWindow().getDecorView()).contains("|" + picker.getString(R.string.text_save) + "|"));
            picker.findViewById(R.id.layout_nav_right).performClick();
        });
        String shown = drawnTexts(form.getWindow().getDecorView());
        // The doctor names are shown joined by a comma with no space, in the order they were
        // picked.
        assertTrue(shown, shown.contains("|2026-12-21|") && shown.contains("|City Hospital|")
                && shown.contains("|Cardiology|") && shown.contains("|Zhou,LiMing|"));

        ((EditText) form.findViewById(R.id.etCustomerName)).setText("ZhangSan");
        ((EditText) form.findViewById(R.id.etCustomerMobile)).setText("13800138000");
        ((EditText) form.findViewById(R.id.etIDCard)).setText(CARD_NO);
        form.findViewById(R.id.btnConfirm).performClick();
        // Waits for the fetch request instead of reading it straight after the click.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/reg?m=fetch") != null));
        BackendStub.Request fetch = backend.lastRequest("/reg?m=fetch");
        assertEquals("2026-12-21", fetch.param("date"));
        assertEquals("h1", fetch.param("hospitalId"));
        assertEquals("31", fetch.param("deptId"));
        // The consultant ids keep the pick order, c8 before c7, joined by a comma.
        assertEquals("c8,c7", fetch.param("consultantId"));
        assertEquals("ZhangSan", fetch.param("username"));
        assertEquals(CARD_NO, fetch.param("idCard"));
        // The picked hospital's website goes along with the request even though no form field
        // shows it.
        assertEquals("w1", fetch.param("website"));
        assertTrue(BackendTestSupport.loopUntil(form::isFinishing));
        // On success the form finishes itself with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
