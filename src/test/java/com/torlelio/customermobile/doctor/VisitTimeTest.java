/*
 * Robolectric tests drive the doctor visit-time screens against a local stub backend. Each test
 * registers canned JSON answers, builds one activity from an intent, and waits for the answers to
 * reach the screen. It then clicks a bookable slot or button and checks the request parameters
 * sent and the next activity started, with its extras. One stub is started for the whole class and
 * stopped after it. Before each test the shared singletons are reset and a user is logged in. The
 * helpers search the drawn view tree for a text and read recommendation rows either from a list
 * adapter or from the rows on screen.
 */
package com.torlelio.customermobile.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeNoAccessActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaNoPrivateHospitalActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaPrivateHospitalActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaPrivateHospitalV2Activity_;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaPublicHospitalActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmCoopPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmPlusOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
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

/**
 * A doctor's visit times and their variants by hospital kind: the doctor's own calendar, the
 * calendars of the private hospitals he visits at, and the recommendations shown when his public
 * hospital is full.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VisitTimeTest {

    /** One week whose Monday morning is bookable (text "Open", price 80) and the rest closed. */
    private static final String WEEK = "{\"success\":true,\"list\":[[{\"date\":\"2026-12-21\",\"week\":\"Mon\",\"visit\":["
            + "{\"canOrder\":1,\"text\":\"Open\",\"price\":\"80\"},{\"canOrder\":0},{\"canOrder\":0}]}]]}";

    /**
     * Shared by every test in the class: it is created in startBackend before the first test and
     * stopped in stopBackend after the last, so its lifetime spans all tests.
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
        // Singletons are reset before logging in so that a session or cached data from an earlier
        // test cannot carry into this one; every test then runs as the same user 42.
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");
    }

    /** The TextView drawn inside the window under root whose text is the given one, or null. */
    private static TextView find(View root, String text) {
        // Depth-first search that checks the view itself before its children, in child order, and
        // returns the first match. contentEquals compares the CharSequence, so styled text still
        // matches. The drawn check skips hidden views that carry the same text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && drawn(root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView shown(final Activity activity, final String text) throws Exception {
        // The condition cannot hand back the view it found, so the tree is searched once more
        // after the wait. The assertion message is the text itself, so a failure names what never
        // appeared.
        assertTrue(text, BackendTestSupport.loopUntil(() -> find(activity.getWindow().getDecorView(), text) != null));
        return find(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void doctorCalendarSlotAsksForItsAddressAndAFullPublicHospitalLeadsToRecommendations() throws Exception {
        // selfHospitalIsPrivate 0, together with the empty visit-hospital list below, is the setup
        // under which the slot click is expected to open the no-private-hospital page.
        backend.answer("/consultant?m=info&consultantId=7", "{\"success\":true,\"item\":{\"name\":\"Li Ming\","
                + "\"hospitalName\":\"City Hospital\",\"selfHospitalIsPrivate\":0}}");
        backend.answer("/visit?m=accessVisitDates&consultantId=7", WEEK);
        backend.answer("/visit?m=doctorHospitals", "{\"success\":true,\"list\":[{\"hospitalId\":12,\"name\":\"City Hospital\","
                + "\"address\":\"1 Main Road\",\"orderCount\":5}]}");
        backend.answer("/visit?m=doctorVisitHospitals", "{\"success\":true,\"list\":[]}");
        backend.answer("/visit?m=visitAddress&consultantId=7", "{\"success\":true,\"item\":{\"vipCardEnabled\":0}}");
        Intent intent = DoctorVisitTimeActivity_.intent(RuntimeEnvironment.getApplication()).consultantId(7).get();
        // setup() takes the activity through create, start, resume and visible, so its first
        // requests are sent before the assertions below.
        final Activity activity = Robolectric.buildActivity(DoctorVisitTimeActivity_.class, intent).setup().get();

        TextView slot = shown(activity, "Open");
        assertNotNull(shown(activity, "City Hospital"));
        assertNotNull(shown(activity, "1 Main Road"));
        // The hospital's orderCount of 5 appears inside a label and is matched as the whole text.
        assertNotNull(shown(activity, "预约量：5"));
        // The day is shown in month-day form, cut from the full date in the answer.
        assertNotNull(shown(activity, "12-21"));

        // Clicking the first entry of the day asks for its address: the full date goes out, and
        // segment 0 is that entry's index in the day's visit array.
        slot.performClick();
        BackendStub.Request address = backend.takeRequest("/visit?m=visitAddress&consultantId=7");
        assertNotNull(address);
        assertEquals("2026-12-21", address.param("date"));
        assertEquals("0", address.param("segment"));
        // The next page opens only after the address answer returns, so the test waits.
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity to take.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorVisitTimeViaNoPrivateHospitalActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("Li Ming", ((Doctor) started.getSerializableExtra("doctor")).getName());
    }

    @Test
    public void privateHospitalCalendarsAreShownAndAnExternalSlotGoesToRegistration() throws Exception {
        backend.answer("/consultant?m=info&consultantId=9", "{\"success\":true,\"item\":{\"name\":\"Sun Quan\"}}");
        // externalData 1 on the hospital is forwarded as a parameter of the date request, as
        // checked below.
        backend.answer("/visit?m=doctorVisitHospitals&consultantId=9", "{\"success\":true,\"list\":[{\"hospitalId\":301,"
                + "\"name\":\"Harmony Clinic\",\"address\":\"8 West Street\",\"price\":80,\"externalData\":1,\"isMedicare\":\"1\"}]}");
        backend.answer("/visit?m=hospitalAccessVisitDates&consultantId=9&hospitalId=301", WEEK);
        // setShowTip(true) asks for the top tip, which is expected to begin with the doctor's name
        // once the info answer arrives.
        Intent intent = DoctorVisitTimeViaPrivateHospitalActivity_.intent(RuntimeEnvironment.getApplication())
                .setConsultantId(9).setShowTip(true).get();
        final Activity activity = Robolectric.buildActivity(DoctorVisitTimeViaPrivateHospitalActivity_.class, intent).setup().get();

        TextView slot = shown(activity, "Open");
        assertNotNull(shown(activity, "Harmony Clinic"));
        assertNotNull(shown(activity, "8 West Street"));
        // The doctor's name comes from a separate answer, so the tip text is polled rather than
        // read once.
        assertTrue(BackendTestSupport.loopUntil(() -> text(activity, R.id.tvTopTip).startsWith("Sun Quan专家本时段的号已约满")));
        assertTrue(drawn(activity.findViewById(R.id.tvTopTip)));
        assertEquals("1", backend.lastRequest("/visit?m=hospitalAccessVisitDates").param("externalData"));

        slot.performClick();
        // Read with no waiting: an external slot is expected to start registration during the
        // click itself, without an address request.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmRegisterOrderV2Activity_.class.getName(), started.getComponent().getClassName());
        assertEquals(301, started.getIntExtra("hospitalId", 0));
        assertEquals("Harmony Clinic", started.getStringExtra("hospitalName"));
        // The price travels as a double, hence the 0.001 tolerance; the doctor and the visit time
        // ride along as serialized objects.
        assertEquals(80.0, started.getDoubleExtra("price", 0), 0.001);
        assertEquals("Sun Quan", ((Doctor) started.getSerializableExtra("doctor")).getName());
        assertEquals("2026-12-21", ((AccessVisitTimeData) started.getSerializableExtra("visitTime")).getDate());
    }

    /** Names shown in the recommendation rows, in order. */
    private static String names(ListView list) {
        // getView with a null convertView inflates a fresh row for each adapter position, so every
        // loaded item is read whether or not it is on screen. Each name is followed by a comma,
        // giving for example D1,D2,D3, for the first page.
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView name = row == null ? null : (TextView) row.findViewById(R.id.tvDoctorName);
            if (name != null) {
                sb.append(name.getText()).append(',');
            }
        }
        return sb.toString();
    }

    /** The row on screen that shows the doctor's name, or null. */
    private static View drawnRow(ListView list, String name) {
        // Unlike names, this scans only the rows the ListView has laid out, so a null result means
        // the name is not on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(R.id.tvDoctorName);
            if (view != null && name.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void fullPublicHospitalRecommendsDoctorsOfItsDepartmentThreeAtATime() throws Exception {
        // Five doctors with only the first marked well known; shown three at a time, the second
        // page must wrap around.
        backend.answer("/search?m=recommend", "{\"success\":true,\"list\":[{\"id\":1,\"name\":\"D1\",\"isWellKnown\":1},{\"id\":2,\"name\":\"D2\"},"
                + "{\"id\":3,\"name\":\"D3\"},{\"id\":4,\"name\":\"D4\"},{\"id\":5,\"name\":\"D5\"}]}");
        Doctor doctor = new Doctor();
        doctor.setConsultantId(7);
        doctor.setName("Li Ming");
        doctor.setHospitalName("City Hospital");
        doctor.setHospitalId(12);
        doctor.setDepartmentId(205);
        Intent intent = DoctorVisitTimeViaNoPrivateHospitalActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor).get();
        final Activity activity = Robolectric.buildActivity(DoctorVisitTimeViaNoPrivateHospitalActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        // The first page holds the first three items in answer order.
        assertTrue(BackendTestSupport.loopUntil(() -> "D1,D2,D3,".equals(names(list))));
        assertTrue(drawnTexts(activity.getWindow().getDecorView()).contains("|D1|"));
        // The well-known badge is checked on rows actually on screen: drawn for the flagged
        // doctor, hidden for the other.
        assertTrue(drawn(drawnRow(list, "D1").findViewById(R.id.imgDoctorWellKnown)));
        assertFalse(drawn(drawnRow(list, "D2").findViewById(R.id.imgDoctorWellKnown)));
        assertTrue(text(activity, R.id.tipText).startsWith("Li Ming-City Hospital的号源已约满"));
        assertTrue(drawn(activity.findViewById(R.id.tipText)) && drawn(activity.findViewById(R.id.btnApply)));
        BackendStub.Request request = backend.lastRequest("/search?m=recommend");
        // The query carries the department, hospital and consultant ids of the doctor passed in
        // the intent.
        assertEquals("205", request.param("deptId"));
        assertEquals("12", request.param("hospitalId"));
        assertEquals("7", request.param("consultantId"));

        // Refresh moves on three places and wraps: after positions 0 to 2 it shows positions 3, 4
        // and 0, that is D4, D5, D1. The adapter is read right after the click, so the rotation
        // must happen synchronously.
        activity.findViewById(R.id.tvRefresh).performClick();
        assertEquals("D4,D5,D1,", names(list));
        String drawnRows = drawnTexts(list);
        // The drawn texts are checked too, so D2 must be gone from the screen and not only from
        // the adapter; drawnRows doubles as the failure message.
        assertTrue(drawnRows, drawnRows.contains("D4|") && !drawnRows.contains("D2|"));
    }

    @Test
    public void failedRecommendationShowsNoRefreshOfDoctorsNotLoaded() throws Exception {
        // The recommend request fails with status 500 and an empty object, so no doctor is loaded.
        backend.answer("/search?m=recommend", 500, "{}");
        Doctor doctor = new Doctor();
        doctor.setName("Li Ming");
        Intent intent = DoctorVisitTimeViaNoPrivateHospitalActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor).get();
        Activity activity = Robolectric.buildActivity(DoctorVisitTimeViaNoPrivateHospitalActivity_.class, intent).setup().get();

        // This waits only until the request has reached the stub; after that the refresh is
        // expected hidden and the apply button drawn.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/search?m=recommend") != null));
        // a tap on the refresh rotates the loaded doctors: with none loaded it crashed
        assertFalse(drawn(activity.findViewById(R.id.tvRefresh)));
        assertTrue(drawn(activity.findViewById(R.id.btnApply)));
    }

    @Test
    public void publicHospitalCalendarSendsAFullRegisterSlotToTheNoAccessPage() throws Exception {
        backend.answer("/consultant?m=info&consultantId=8", "{\"success\":true,\"item\":{\"name\":\"Zhou Yu\",\"hospitalId\":12}}");
        backend.answer("/visit?m=doctorHospitals&consultantId=8", "{\"success\":true,\"list\":[{\"hospitalId\":12,"
                + "\"name\":\"Public Hospital\",\"address\":\"2 East Road\"}]}");
        // visitSrcType 4 is the slot kind expected to lead to the no-access page, in contrast to
        // type 2 in the registration test below.
        backend.answer("/visit?m=accessVisitDates&consultantId=8", "{\"success\":true,\"list\":[[{\"date\":\"2026-12-22\","
                + "\"week\":\"Tue\",\"visit\":[{\"canOrder\":1,\"text\":\"Register\",\"visitSrcType\":4},{\"canOrder\":0},{\"canOrder\":0}]}]]}");
        // Built by hand rather than through the generated builder; the doctor id goes in the
        // consultantId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorVisitTimeViaPublicHospitalActivity_.class);
        intent.putExtra("consultantId", 8);
        final Activity activity = Robolectric.buildActivity(DoctorVisitTimeViaPublicHospitalActivity_.class, intent).setup().get();

        TextView slot = shown(activity, "Register");
        assertNotNull(shown(activity, "Public Hospital"));
        assertNotNull(shown(activity, "2 East Road"));
        // The clicked slot's intent carries the doctor from the info answer, which is requested
        // apart from the calendar, so that request must be seen before the click.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/consultant?m=info&consultantId=8") != null));
        // The counter lives in a one-element array because the lambda may capture only effectively
        // final variables. The condition turns true when the counter reaches 26, so loopUntil
        // makes a fixed number of passes and its result is ignored.
        final int[] loops = {0};
        BackendTestSupport.loopUntil(() -> ++loops[0] > 25); // lets the doctor's answer reach the screen

        slot.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorVisitTimeNoAccessActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("Zhou Yu", ((Doctor) started.getSerializableExtra("doctor")).getName());
    }

    @Test
    public void noAccessPageWithoutRecommendationsOffersOnlyTheGrabOptionsTheHospitalAllows() throws Exception {
        // An empty recommendation list for this doctor.
        backend.answer("/search?m=recommend&consultantId=9", "{\"success\":true,\"list\":[]}");
        // grabMonitor true and grabThird false are the hospital's allowed grab options, matched
        // against the two buttons below.
        backend.answer("/grab?m=config", "{\"success\":true,\"grabMonitor\":true,\"grabThird\":false}");
        Doctor doctor = new Doctor();
        doctor.setConsultantId(9);
        doctor.setName("Sun Quan");
        doctor.setHospitalId(13);
        Intent intent = DoctorVisitTimeNoAccessActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor).get();
        final Activity activity = Robolectric.buildActivity(DoctorVisitTimeNoAccessActivity_.class, intent).setup().get();

        // Checked with no wait, so the title must be set from the intent's doctor before any
        // answer arrives.
        assertTrue(text(activity, R.id.tvNoRecommendTitle).startsWith("Sun Quan专家号源已经约满"));
        // The content layout going away marks that the empty list has been handled.
        assertTrue(BackendTestSupport.loopUntil(() -> activity.findViewById(R.id.layoutContent).getVisibility() == View.GONE));
        // The grab config is requested for the doctor's hospital id, 13.
        assertEquals("13", backend.lastRequest("/grab?m=config").param("hospitalId"));
        assertTrue(drawn(activity.findViewById(R.id.tvNoRecommendTitle)));
        assertTrue(drawn(activity.findViewById(R.id.layoutNoRecommendGrabMonitorButton)));
        assertFalse(drawn(activity.findViewById(R.id.layoutNoRecommendGrabThirdButton)));
        // The empty-state layout stays hidden in this case even though no doctor was recommended.
        assertFalse(drawn(activity.findViewById(R.id.layoutNoRecommendEmpty)));
    }

    @Test
    public void otherHospitalsOfAFullDoctorShowTheTipAndACoopSlotGoesToTheCoopOrderWithItsDiscount() throws Exception {
        backend.answer("/consultant?m=info&consultantId=10", "{\"success\":true,\"item\":{\"name\":\"Lu Su\",\"hospitalName\":\"City Hospital\"}}");
        // The hospital's price 90 is what the calendar is expected to show, and its
        // returnVisitDiscount 20 should reach the order page as an int extra.
        backend.answer("/visit?m=doctorVisitHospitals&consultantId=10", "{\"success\":true,\"list\":[{\"hospitalId\":501,"
                + "\"name\":\"Partner Clinic\",\"price\":90,\"returnVisitDiscount\":20}]}");
        backend.answer("/visit?m=hospitalAccessVisitDates&consultantId=10&hospitalId=501", WEEK);
        // coopType 2 in the address answer is the case expected to open the coop order page.
        backend.answer("/visit?m=visitAddress&consultantId=10", "{\"success\":true,\"item\":{\"id\":\"p1\",\"coopType\":2,"
                + "\"hospitalId\":501,\"name\":\"Room 8\"}}");
        Intent intent = DoctorVisitTimeViaPrivateHospitalV2Activity_.intent(RuntimeEnvironment.getApplication())
                .withConsultantId(10).withShowTip(true).get();
        final Activity activity = Robolectric.buildActivity(DoctorVisitTimeViaPrivateHospitalV2Activity_.class, intent).setup().get();

        TextView slot = shown(activity, "Open");
        assertNotNull(shown(activity, "Partner Clinic"));
        assertNotNull(shown(activity, "90"));
        // Here the tip starts with the doctor's name joined to his hospital name by a hyphen.
        assertTrue(BackendTestSupport.loopUntil(() -> text(activity, R.id.tvTopTip).startsWith("Lu Su-City Hospital的号源已约满")));

        slot.performClick();
        BackendStub.Request address = backend.takeRequest("/visit?m=visitAddress&consultantId=10");
        assertEquals("2026-12-21", address.param("date"));
        // The page starts only after the address answer, so the test waits for it.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmCoopPlusOrderActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(20, started.getIntExtra("returnVisitDiscount", 0));
        assertEquals("Lu Su", ((Doctor) started.getSerializableExtra("doctor")).getName());
    }

    @Test
    public void publicHospitalRegisterSlotGoesToRegistrationWithItsPrice() throws Exception {
        backend.answer("/consultant?m=info&consultantId=14", "{\"success\":true,\"item\":{\"name\":\"Gan Ning\",\"hospitalId\":15}}");
        backend.answer("/visit?m=doctorHospitals&consultantId=14", "{\"success\":true,\"list\":[{\"hospitalId\":15,"
                + "\"name\":\"East Hospital\",\"address\":\"3 East Road\"}]}");
        // The slot itself carries visitSrcType 2 and price 60; the price extra is expected to
        // equal this 60.
        backend.answer("/visit?m=accessVisitDates&consultantId=14", "{\"success\":true,\"list\":[[{\"date\":\"2026-12-22\","
                + "\"week\":\"Tue\",\"visit\":[{\"canOrder\":1,\"text\":\"Book\",\"visitSrcType\":2,\"price\":\"60\"},{\"canOrder\":0},{\"canOrder\":0}]}]]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorVisitTimeViaPublicHospitalActivity_.class);
        intent.putExtra("consultantId", 14);
        final Activity activity = Robolectric.buildActivity(DoctorVisitTimeViaPublicHospitalActivity_.class, intent).setup().get();

        TextView slot = shown(activity, "Book");
        // The same wait pattern as the public calendar test: the info request is seen, then a
        // fixed number of loop passes runs before the click.
        assertTrue(BackendTestSupport.loopUntil(() -> backend.lastRequest("/consultant?m=info&consultantId=14") != null));
        final int[] loops = {0};
        BackendTestSupport.loopUntil(() -> ++loops[0] > 25); // lets the doctor's answer reach the screen

        slot.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmRegisterOrderV2Activity_.class.getName(), started.getComponent().getClassName());
        assertEquals(60.0, started.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void localHospitalSlotOfAMemberAsksTheStatusFirstAndGoesToThePlusOrder() throws Exception {
        backend.answer("/consultant?m=info&consultantId=16", "{\"success\":true,\"item\":{\"name\":\"Huang Gai\"}}");
        backend.answer("/visit?m=doctorVisitHospitals&consultantId=16", "{\"success\":true,\"list\":[{\"hospitalId\":302,"
                + "\"name\":\"Local Clinic\",\"price\":80,\"isLocalHospital\":true}]}");
        backend.answer("/visit?m=hospitalAccessVisitDates&consultantId=16&hospitalId=302", WEEK);
        // Member status 1 is the answer under which the plus order page is expected.
        backend.answer("/customer?m=memberStatus", "{\"success\":true,\"item\":{\"status\":1}}");
        // coopType 0, unlike 2 in the coop test, is expected to lead to the plus order page rather
        // than the coop one.
        backend.answer("/visit?m=visitAddress&consultantId=16", "{\"success\":true,\"item\":{\"id\":\"p2\",\"coopType\":0,"
                + "\"hospitalId\":302,\"name\":\"Room 2\"}}");
        Intent intent = DoctorVisitTimeViaPrivateHospitalActivity_.intent(RuntimeEnvironment.getApplication())
                .setConsultantId(16).get();
        final Activity activity = Robolectric.buildActivity(DoctorVisitTimeViaPrivateHospitalActivity_.class, intent).setup().get();

        TextView slot = shown(activity, "Open");
        assertNotNull(shown(activity, "Local Clinic"));

        slot.performClick();
        // Each step is awaited because both requests and the page start follow the click
        // asynchronously.
        assertNotNull(BackendTestSupport.awaitRequest(backend, "/customer?m=memberStatus"));
        assertEquals("2026-12-21", BackendTestSupport.awaitRequest(backend, "/visit?m=visitAddress&consultantId=16").param("date"));
        Intent started = BackendTestSupport.awaitStarted(activity);
        assertEquals(ConfirmPlusOrderActivity_.class.getName(), started.getComponent().getClassName());
    }
}
