/*
 * Robolectric tests that build the grab-monitor and Chinese-medicine-doctor screens against one
 * BackendStub. Each test registers canned JSON answers, taps views, and then checks the recorded
 * requests, the started intents, toasts or drawn texts. The stub is started once for the class,
 * and every test first resets app singletons. Drawn text is read through BackendTestSupport
 * helpers that end each visible text with "|", which is why expected strings end in "|". Answers
 * from the backend arrive asynchronously, so they are awaited with loopUntil polling rather than
 * checked once.
 */
package com.torlelio.customermobile.grab;

import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.shownIn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.chinese.doctor.ChineseMedicineDoctorActivity_;
import com.torlelio.customermobile.activity.chinese.doctor.SearchChineseDoctorActivity_;
import com.torlelio.customermobile.activity.grab.EditGrabMonitorActivity_;
import com.torlelio.customermobile.activity.grab.GrabMonitorHomeActivity_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Grab monitors (the list and opening one, a new monitor without a patient) and the search for
 * Chinese medicine doctors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GrabAndChineseDoctorTest {

    /**
     * One stub serves every test in the class; startBackend and stopBackend bound its life.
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

    @Test
    public void grabHomeListsTheMonitorsAndOpensTheForm() throws Exception {
        // Clears app-wide singleton state that an earlier test may have left, before any screen is
        // built.
        BackendTestSupport.resetSingletons();
        // One monitor is answered; its consultant, hospital and department names are the texts
        // asserted below.
        backend.answer("/grab?m=list", "{\"success\":true,\"list\":[{\"id\":55,\"consultantName\":\"Dr Zhou\","
                + "\"hospitalName\":\"Union Hospital\",\"deptName\":\"Cardiology\",\"status\":1,\"customerName\":\"Wang Fang\"}]}");
        Intent intent = GrabMonitorHomeActivity_.intent(RuntimeEnvironment.getApplication()).get();
        // setup() runs the create, start and resume steps, so the screen sends its list request
        // and lays out before the checks.
        Activity activity = Robolectric.buildActivity(GrabMonitorHomeActivity_.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.list_view);
        shownIn(list, "Dr Zhou");
        String text = drawnTexts(activity.getWindow().getDecorView());
        // The "|" pattern requires the hospital and department to be drawn as one text, "Union
        // Hospital Cardiology", directly after the consultant's text.
        assertTrue(text, text.contains("|Dr Zhou|Union Hospital Cardiology|"));

        // The add button opens the monitor form for a result.
        activity.findViewById(R.id.imgRightButton).performClick();
        // The click only records the intent; getNextStartedActivity pops it so its target class
        // can be compared.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditGrabMonitorActivity_.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void newMonitorWithoutPatientShowsTheTip() throws Exception {
        BackendTestSupport.resetSingletons();
        // Only a name is set and no patient is chosen, so the form's confirm has incomplete data.
        Doctor doctor = new Doctor();
        doctor.setName("Dr Zhou");
        Intent intent = EditGrabMonitorActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor).get();
        Activity activity = Robolectric.buildActivity(EditGrabMonitorActivity_.class, intent).setup().get();

        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
        // Every logged request on a /grab path must be something other than a POST; GETs such as
        // the list call still pass.
        for (BackendStub.Request r : backend.requests()) {
            assertTrue(r.toString(), !r.path.startsWith("/grab") || !"POST".equals(r.method));
        }
    }

    @Test
    public void chineseDoctorSearchShowsTheDoctorsFound() throws Exception {
        BackendTestSupport.resetSingletons();
        // The key carries no keyword, and this answer serves the "Tuina" search below.
        backend.answer("/medicine?m=searchDoctors", "{\"success\":true,\"list\":[{\"id\":9,\"name\":\"Dr Tuina\"}]}");
        Activity home = Robolectric.buildActivity(ChineseMedicineDoctorActivity_.class).setup().get();
        // The search entry must be drawn inside the window before it is tapped.
        assertTrue(BackendTestSupport.drawn(home.findViewById(R.id.layoutNavigatorSearch)));
        home.findViewById(R.id.layoutNavigatorSearch).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchChineseDoctorActivity_.class.getName(), next.getComponent().getClassName());

        // The search screen is built from the recorded intent, so it receives whatever extras the
        // home screen put there.
        Activity search = Robolectric.buildActivity(SearchChineseDoctorActivity_.class, next).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("Tuina");
        search.findViewById(R.id.imgSearch).performClick();

        // takeRequest yields the logged search call; its keyword parameter must be exactly the
        // typed text.
        assertEquals("Tuina", backend.takeRequest("/medicine?m=searchDoctors").param("keyword"));
        final View results = search.findViewById(R.id.layoutContent);
        // The answer lands asynchronously, so the result area is polled until a text ending in the
        // doctor's name is drawn.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(results).contains("Dr Tuina|")));
    }

    @Test
    public void chineseDoctorSearchTypedWhileTheLastOneLoadsShowsItsDoctors() throws Exception {
        BackendTestSupport.resetSingletons();
        // Answers keyed by keyword make the two overlapping searches distinguishable by the doctor
        // each one returns.
        backend.answer("/medicine?m=searchDoctors&keyword=Cupping", "{\"success\":true,\"list\":[{\"id\":3,\"name\":\"Dr Cupping\"}]}");
        backend.answer("/medicine?m=searchDoctors&keyword=Herbs", "{\"success\":true,\"list\":[{\"id\":4,\"name\":\"Dr Herbs\"}]}");
        Activity search = Robolectric.buildActivity(SearchChineseDoctorActivity_.class).setup().get();
        // the search for "Cupping" is still open when "Herbs" is searched
        synchronized (backend) {
            ((EditText) search.findViewById(R.id.etSearch)).setText("Cupping");
            search.findViewById(R.id.imgSearch).performClick();
            ((EditText) search.findViewById(R.id.etSearch)).setText("Herbs");
            search.findViewById(R.id.imgSearch).performClick();
        }

        final View results = search.findViewById(R.id.layoutContent);
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(results).contains("Dr Herbs|")));
        // Once the later search's doctor is drawn, the earlier search's result must not be drawn
        // at all.
        assertFalse(drawnTexts(results).contains("Dr Cupping|"));
    }

    @Test
    public void chineseDoctorSearchAsksForTheNextPageAtTheEndOfAFullPage() throws Exception {
        BackendTestSupport.resetSingletons();
        // The first entry is written out and the loop appends ids 2 to 20, giving 20 doctors, a
        // full page.
        StringBuilder page = new StringBuilder("{\"id\":1,\"name\":\"Dr 1\"}");
        for (int i = 2; i <= 20; i++) {
            page.append(",{\"id\":").append(i).append(",\"name\":\"Dr ").append(i).append("\"}");
        }
        backend.answer("/medicine?m=searchDoctors", "{\"success\":true,\"list\":[" + page + "]}");
        Activity search = Robolectric.buildActivity(SearchChineseDoctorActivity_.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("Tuina");
        search.findViewById(R.id.imgSearch).performClick();
        ListView doctors = (ListView) search.findViewById(R.id.list_view);
        // The 20th doctor must be shown before scrolling, so the first page is fully loaded.
        shownIn(doctors, "Dr 20");

        // Selecting the last adapter position scrolls the list to its end, which is what should
        // trigger the next-page load.
        doctors.setSelection(doctors.getCount() - 1);
        // The newest search request must carry pageNo "2", the page after the first; the condition
        // is polled because that request is sent asynchronously.
        assertTrue(BackendTestSupport.loopUntil(() -> "2".equals(backend.lastRequest("/medicine?m=searchDoctors").param("pageNo"))));
    }
}
