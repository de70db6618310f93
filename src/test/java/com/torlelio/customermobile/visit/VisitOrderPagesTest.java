/*
 * Drives two visit-order screens under Robolectric against a local backend started once for the
 * class, with singletons reset and user 42 logged in before each test. The first test builds the
 * confirm screen from a doctor, a visit date and a parsed hospital address. It waits until the
 * contacts the backend returns are drawn, then checks the hospital's warning, the chosen contact
 * and the submit button. The second test fills the paid page from intent extras alone, checks the
 * drawn order fields, and clicks its button to see which main tab is asked for.
 */
package com.torlelio.customermobile.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.nextStarted;

import android.app.Activity;
import android.content.Intent;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.visit.ConfirmCoopPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.PayCoopPlusOrderSuccessActivity_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The coop visit order confirmation and its paid page show the patient and the order on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitOrderPagesTest {

    /**
     * Shared by every test in the class and stopped only in stopBackend, so an answer registered
     * by one test stays registered for the tests after it.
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
        // The reset comes first so that it cannot clear the login of user 42 with token tk42 that
        // follows it.
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");
    }

    @Test
    public void coopOrderShowsTheNewestContactAndTheHospitalsWarning() throws Exception {
        // The list holds two contacts, and the test expects the second one to be the one shown,
        // not the first.
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[{\"id\":5,\"name\":\"Wang Fang\","
                + "\"mobile\":\"13800000005\"},{\"id\":6,\"name\":\"Li Hong\",\"mobile\":\"13900000006\"}]}");
        Doctor doctor = new Doctor();
        doctor.setConsultantId(7);
        doctor.setName("Li Ming");
        AccessVisitTimeData time = new AccessVisitTimeData();
        time.setDate("2026-12-21");
        // Only id, coopType and warnNotice are given, and the warnNotice text is looked for on
        // screen verbatim below.
        HospitalAddress address = HospitalAddress.parseAddress(new JSONObject("{\"id\":\"a1\",\"coopType\":2,"
                + "\"warnNotice\":\"Bring your ID card\"}"));
        Intent intent = ConfirmCoopPlusOrderActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor)
                .visitTimeData(time).hospitalAddress(address).get();
        // setup() runs the screen through create, start, resume and visible, but the contact list
        // only arrives afterwards from the backend.
        final Activity activity = Robolectric.buildActivity(ConfirmCoopPlusOrderActivity_.class, intent).setup().get();

        // Waits until the second contact's name is drawn; reading the screen earlier would see it
        // before the backend's answer was applied.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(activity.getWindow().getDecorView()).contains("|Li Hong|")));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // As the expected strings show, drawn texts are joined with | between them: |name|number|
        // means the name and the mobile number are drawn side by side, and the trailing |提交| means
        // the submit text is the last one drawn.
        assertTrue(shown, shown.contains("|Bring your ID card|") && shown.contains("|Li Hong|13900000006|") && shown.endsWith("|提交|"));
    }

    @Test
    public void paidCoopOrderShowsTheVisitAndItsButtonLeadsToTheOrders() throws Exception {
        // No backend answer is involved here: every field the page shows must come from these
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCoopPlusOrderSuccessActivity_.class)
                .putExtra("doctorName", "Li Ming").putExtra("orderHospital", "City Hospital").putExtra("orderTime", "2026-12-21")
                .putExtra("sparetimeDes", "PM").putExtra("orderAddress", "Room 3").putExtra("orderPrice", "¥50").putExtra("orderId", "o1");
        Activity activity = Robolectric.buildActivity(PayCoopPlusOrderSuccessActivity_.class, intent).setup().get();

        String shown = drawnTexts(activity.getWindow().getDecorView());
        // The expected date text is orderTime and sparetimeDes joined with a single space.
        assertTrue(shown, shown.contains("|Li Ming|") && shown.contains("|City Hospital|") && shown.contains("|2026-12-21 PM|")
                && shown.contains("|Room 3|") && shown.contains("|¥50|"));
        activity.findViewById(R.id.tvConfirmButton).performClick();
        // The click must start MainActivity with tabPosition 3; because getIntExtra defaults to 0,
        // a missing extra fails this check too.
        assertEquals(3, nextStarted(activity, MainActivity.class).getIntExtra("tabPosition", 0));
    }
}
