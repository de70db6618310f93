/*
 * Exercises the visit-booking screens against a BackendStub. The access-visit calendar loads a
 * doctor's info and weekly slots. Tapping an orderable slot requests its detail, and the confirm
 * button opens the order confirmation, which saves a case record before creating the order with
 * that case id. The free consultant lists are checked grouped by date under tabs and per city,
 * including the empty view. The newer calendar is checked to load only its first hospital and to
 * send a slot tap to register confirmation. Each test registers its answers on the shared stub and
 * waits on loopers for asynchronous work before asserting.
 */
package com.torlelio.customermobile.registerorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitRequest;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.rowNamed;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.visit.AccessVisitTimeActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmAccessVisitOrderActivity_;
import com.torlelio.customermobile.activity.visit.ConfirmRegisterOrderV2Activity_;
import com.torlelio.customermobile.activity.visit.FreeConsultantListActivityV2_;
import com.torlelio.customermobile.activity.visit.FreeConsultantListActivity_;
import com.torlelio.customermobile.activity.visit.NewAccessVisitTimeActivity_;
import com.torlelio.customermobile.model.AccessVisitTimeData;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.HospitalAddress;
import com.torlelio.customermobile.model.User;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Access visits (the doctor's own visit calendar, its slot detail and the order confirmation that
 * saves the case and creates the order) and the free consultant lists, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccessVisitTest {

    /**
     * One stub shared by all tests of the class, started before the first and stopped after the
     * last.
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
        // The name and mobile set here are what the order confirmation screen prefills, and the
        // name is what createOrder later carries.
        BackendTestSupport.resetSingletons();
        User user = new User();
        user.setId(42);
        user.setChangeSupport(new java.beans.PropertyChangeSupport(user));
        user.setName("Zhang San");
        user.setMobile("13800138000");
        logInUser(user, "tk42");
    }

    /** The TextView drawn inside the window under root whose text is the given one, or null. */
    private static TextView find(View root, String text) {
        // The text is compared first and drawn is checked only on a match, so views that drawn
        // rejects never count even when their text is right.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && drawn(root)) {
            return (TextView) root;
        }
        // Children are searched in index order and the search stops at the first match, so with
        // duplicate texts the earlier child in depth-first order is returned.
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

    /**
     * rowNamed yields a row position, and any non-negative one counts as the text being listed.
     */
    private static boolean listShows(ListView list, String text) {
        return rowNamed(list, text) >= 0;
    }

    @Test
    public void accessVisitSlotShowsItsPlaceAndPriceAndConfirmOpensTheOrder() throws Exception {
        // All three answers exist before the screen is built: the first two feed the doctor header
        // and the calendar loaded on start, and the third answers the slot tap.
        backend.answer("/customer?m=getConsultantInfo&consultantId=7", "{\"success\":true,\"item\":{\"name\":\"Li Ming\","
                + "\"hospitalName\":\"City Hospital\",\"tag\":\"\"}}");
        // The list holds weeks, each a list of days, each day with three visit entries; only the
        // first has canOrder 1 and a text, so it is the one drawn as Open.
        backend.answer("/customer?m=getConsultantVisitV2&consultantId=7", "{\"success\":true,\"list\":[[{\"date\":\"2026-12-21\","
                + "\"week\":\"Mon\",\"visit\":[{\"canOrder\":1,\"text\":\"Open\"},{\"canOrder\":0},{\"canOrder\":0}]}]]}");
        backend.answer("/customer?m=confirmConsultantVisitV2&consultantId=7", "{\"success\":true,\"item\":{\"id\":\"a1\","
                + "\"name\":\"Room 3\",\"hospitalName\":\"City Hospital\",\"tradeType\":1,\"coopType\":0,\"price\":50,"
                + "\"typeName\":\"Expert\",\"remindInfo\":\"Come early\"}}");
        Intent intent = AccessVisitTimeActivity_.intent(RuntimeEnvironment.getApplication()).consultantId(7).get();
        final Activity activity = Robolectric.buildActivity(AccessVisitTimeActivity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> find(activity.getWindow().getDecorView(), "Open") != null));
        assertNotNull(find(activity.getWindow().getDecorView(), "Li Ming"));
        find(activity.getWindow().getDecorView(), "Open").performClick();
        // Tapping the first entry of the day sends that day's date and the entry's index 0 as the
        // segment.
        BackendStub.Request detail = awaitRequest(backend, "/customer?m=confirmConsultantVisitV2&consultantId=7");
        assertEquals("2026-12-21", detail.param("date"));
        assertEquals("0", detail.param("segment"));
        // The detail answer is applied asynchronously, so the room name is awaited before the
        // drawn texts are read.
        assertTrue(BackendTestSupport.loopUntil(() -> find(activity.getWindow().getDecorView(), "Room 3") != null));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // Adjacent pipe-separated texts show the hospital and room are drawn next to each other,
        // and the fee label is built from price 50.
        assertTrue(shown, shown.contains("|City Hospital|Room 3|") && shown.contains("|预约费用  ¥50|"));
        assertTrue(drawn(activity.findViewById(R.id.btnVisitDetailConfirm)));

        activity.findViewById(R.id.btnVisitDetailConfirm).performClick();
        // The started intent carries the detail item as the address, so its id a1 comes from the
        // confirm answer, while the date comes from the tapped slot.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmAccessVisitOrderActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", ((HospitalAddress) started.getSerializableExtra("address")).getId());
        assertEquals("2026-12-21", ((AccessVisitTimeData) started.getSerializableExtra("accessVisitTimeData")).getDate());
    }

    @Test
    public void confirmAccessVisitChecksTheMobileSavesTheCaseAndCreatesTheOrder() throws Exception {
        // The bookId b9 in this answer is what the order request later sends as case_id, so the
        // case has to be saved before the order is created.
        backend.answer("/customer?m=saveCasebook&consultantId=7", "{\"success\":true,\"bookId\":\"b9\"}");
        backend.answer("POST /order?m=createOrder&consultant_id=7", "{\"success\":true,\"item\":{\"id\":\"o5\"}}");
        Doctor doctor = new Doctor();
        doctor.setConsultantId(7);
        doctor.setName("Li Ming");
        doctor.setHospitalName("City Hospital");
        AccessVisitTimeData time = new AccessVisitTimeData();
        time.setDate("2026-12-21");
        time.setSegment(0);
        // Only id, name and price are given, and the screen shows price 50 as the ¥-prefixed
        // amount.
        HospitalAddress address = HospitalAddress.parseAddress(new JSONObject("{\"id\":\"a1\",\"name\":\"Room 3\",\"price\":50}"));
        Intent intent = ConfirmAccessVisitOrderActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor)
                .address(address).accessVisitTimeData(time).get();
        final Activity activity = Robolectric.buildActivity(ConfirmAccessVisitOrderActivity_.class, intent).setup().get();
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // Name and mobile are not in the intent; they come from the user logged in during setup.
        assertTrue(shown, shown.contains("|Li Ming|City Hospital|") && shown.contains("|Room 3|")
                && shown.contains("|¥50|") && shown.contains("|Zhang San|") && shown.contains("|13800138000|"));

        ((EditText) activity.findViewById(R.id.etMobile)).setText("");
        // With the mobile cleared, submit has to stop before any request: the empty-phone tip is
        // toasted and no casebook request is recorded.
        activity.findViewById(R.id.btnPay).performClick();
        assertEquals(activity.getString(R.string.tip_order_phone_empty), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("/customer?m=saveCasebook&consultantId=7"));

        ((EditText) activity.findViewById(R.id.etMobile)).setText("13900139000");
        ((EditText) activity.findViewById(R.id.case_editor_text)).setText("chest pain");
        // With a new mobile and a case description entered, submit saves the case first and then
        // posts createOrder with the returned book id, the address id, the typed mobile and the
        // logged-in name.
        activity.findViewById(R.id.btnPay).performClick();
        assertEquals("chest pain", awaitRequest(backend, "/customer?m=saveCasebook&consultantId=7").param("description"));
        BackendStub.Request order = awaitRequest(backend, "POST /order?m=createOrder&consultant_id=7");
        assertEquals("b9", order.param("case_id"));
        assertEquals("a1", order.param("address_id"));
        assertEquals("13900139000", order.param("mobile"));
        assertEquals("Zhang San", order.param("name"));
        // The next screen is started only after the order answer is handled, so it is awaited.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateOrderActivity_.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void freeConsultantsAreGroupedByDateUnderDateTabs() throws Exception {
        // Each list element is an object with one date key mapping to that day's consultants, and
        // the third date has none.
        backend.answer("/consult?m=freeConsultantGroups", "{\"success\":true,\"list\":["
                + "{\"2026-12-21\":[{\"id\":1,\"realName\":\"Wu Yi\",\"hospitalName\":\"City Hospital\",\"dept\":\"Heart\"}]},"
                + "{\"2026-12-22\":[{\"id\":2,\"realName\":\"Zheng Er\",\"hospitalName\":\"Renhe\",\"dept\":\"Eye\"}]},"
                + "{\"2026-12-23\":[]}]}");
        final Activity activity = Robolectric.buildActivity(FreeConsultantListActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), FreeConsultantListActivity_.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.pinnedHeaderListView);

        // Waiting for the second date's consultant means the answer has been applied before the
        // tabs are read.
        assertTrue(BackendTestSupport.loopUntil(() -> listShows(list, "Zheng Er")));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Wu Yi|") && shown.contains("|Zheng Er|"));
        // The tab views sit in the first child of tabbarView.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabbarView)).getChildAt(0);
        // Three date groups give two tabs: the group with an empty list gets none, and each label
        // is its date key without the year.
        assertEquals(2, tabs.getChildCount());
        assertEquals("12-21", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("12-22", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void freeConsultantsOfTheCityAreListedAndOpenTheirVisitTimesAndAnEmptyAnswerShowsTheEmptyView() throws Exception {
        // The two cities get separate answers so the same screen can be built once with a result
        // and once with an empty list.
        backend.answer("/consult?m=freeConsultants&cityId=5", "{\"success\":true,\"list\":[{\"consultantId\":11,\"name\":\"Qian Qi\"}]}");
        backend.answer("/consult?m=freeConsultants&cityId=6", "{\"success\":true,\"list\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeConsultantListActivityV2_.class);
        intent.putExtra("cityId", 5);
        final Activity activity = Robolectric.buildActivity(FreeConsultantListActivityV2_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> listShows(list, "Qian Qi")));
        assertNotNull(find(activity.getWindow().getDecorView(), "Qian Qi"));
        // performItemClick with a null view and the row's position runs the list's item click
        // handler, and the started intent carries the row's consultantId 11 as doctorId.
        list.performItemClick(null, rowNamed(list, "Qian Qi"), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewAccessVisitTimeActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(11, started.getIntExtra("doctorId", 0));

        // Changing the extra on the same intent and building a second activity repeats the launch
        // with city 6, whose empty list is expected to show layoutEmpty and leave layoutContent
        // undrawn.
        intent.putExtra("cityId", 6);
        final Activity empty = Robolectric.buildActivity(FreeConsultantListActivityV2_.class, intent).setup().get();
        // Visibility is polled because the empty view can only be switched in after the answer
        // arrives.
        assertTrue(BackendTestSupport.loopUntil(() -> empty.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE));
        assertTrue(drawn(empty.findViewById(R.id.layoutEmpty)));
        assertFalse(drawn(empty.findViewById(R.id.layoutContent)));
    }

    @Test
    public void newAccessVisitShowsTheFirstHospitalsCalendarAndAnExternalSlotGoesToRegistration() throws Exception {
        // isLeave 1 makes the hospital name drawn with a suffix, and reputation 4.2 and orderCount
        // 15 appear as their own labels.
        backend.answer("/visit?m=doctorVisitInfo&consultantId=11", "{\"success\":true,\"item\":{\"name\":\"Qian Qi\","
                + "\"speciality\":\"Knees\",\"hospitalName\":\"East Hospital\",\"isLeave\":1,\"reputation\":4.2,\"orderCount\":15}}");
        // Two hospitals give the count label, and only the first, 401, has a dates answer, because
        // the screen opens on the first hospital's calendar.
        backend.answer("/visit?m=doctorVisitHospitals&consultantId=11", "{\"success\":true,\"list\":[{\"hospitalId\":401,"
                + "\"name\":\"Bone Clinic\",\"price\":60,\"externalData\":1},{\"hospitalId\":402,\"name\":\"Joint Clinic\"}]}");
        backend.answer("/visit?m=hospitalAccessVisitDates&consultantId=11&hospitalId=401", "{\"success\":true,\"list\":[[{"
                + "\"date\":\"2026-12-24\",\"week\":\"Thu\",\"visit\":[{\"canOrder\":1,\"text\":\"Morning\",\"price\":\"60\"},"
                + "{\"canOrder\":0},{\"canOrder\":0}]}]]}");
        Intent intent = NewAccessVisitTimeActivity_.intent(RuntimeEnvironment.getApplication()).doctorId(11).get();
        final Activity activity = Robolectric.buildActivity(NewAccessVisitTimeActivity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> find(activity.getWindow().getDecorView(), "Morning") != null));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Knees|") && shown.contains("|共2家医院出诊|Bone Clinic|"));
        assertTrue(shown, shown.contains("|East Hospital（停诊）|") && shown.contains("|4.2|") && shown.contains("|15次接诊|"));
        // No request for the second hospital's dates shows that only the selected hospital's
        // calendar is loaded.
        assertNull(backend.lastRequest("/visit?m=hospitalAccessVisitDates&consultantId=11&hospitalId=402"));

        // The morning slot is index 0, so the started intent carries segment 0, hospital 401, the
        // price 60 from the answers and the doctor named in doctorVisitInfo.
        find(activity.getWindow().getDecorView(), "Morning").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmRegisterOrderV2Activity_.class.getName(), started.getComponent().getClassName());
        assertEquals(401, started.getIntExtra("hospitalId", 0));
        assertEquals(60.0, started.getDoubleExtra("price", 0), 0.001);
        assertEquals(0, ((AccessVisitTimeData) started.getSerializableExtra("visitTime")).getSegment());
        assertEquals("Qian Qi", ((Doctor) started.getSerializableExtra("doctor")).getName());
    }

    @Test
    public void aGrayedSlotTappedAfterAnOpenOneLeavesTheOpenSlotToBeOrdered() throws Exception {
        // The second slot has canOrder 2 and a text, so it is drawn as Full; the assertions below
        // require that tapping it does not replace the open slot chosen first.
        backend.answer("/customer?m=getConsultantInfo&consultantId=8", "{\"success\":true,\"item\":{\"name\":\"Li Ming\",\"tag\":\"\"}}");
        backend.answer("/customer?m=getConsultantVisitV2&consultantId=8", "{\"success\":true,\"list\":[[{\"date\":\"2026-12-21\","
                + "\"week\":\"Mon\",\"visit\":[{\"canOrder\":1,\"text\":\"Open\"},{\"canOrder\":2,\"text\":\"Full\"},{\"canOrder\":0}]}]]}");
        backend.answer("/customer?m=confirmConsultantVisitV2&consultantId=8", "{\"success\":true,\"item\":{\"id\":\"a1\","
                + "\"name\":\"Room 3\",\"tradeType\":1,\"price\":50}}");
        Intent intent = AccessVisitTimeActivity_.intent(RuntimeEnvironment.getApplication()).consultantId(8).get();
        final Activity activity = Robolectric.buildActivity(AccessVisitTimeActivity_.class, intent).setup().get();
        assertTrue(BackendTestSupport.loopUntil(() -> find(activity.getWindow().getDecorView(), "Open") != null));
        find(activity.getWindow().getDecorView(), "Open").performClick();
        assertTrue(BackendTestSupport.loopUntil(() -> find(activity.getWindow().getDecorView(), "Room 3") != null));

        // Tapping the grayed slot and then confirming must still send segment 0 and the first
        // slot's address a1.
        find(activity.getWindow().getDecorView(), "Full").performClick();
        activity.findViewById(R.id.btnVisitDetailConfirm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("a1", ((HospitalAddress) started.getSerializableExtra("address")).getId());
        assertEquals(0, ((AccessVisitTimeData) started.getSerializableExtra("accessVisitTimeData")).getSegment());
    }
}
