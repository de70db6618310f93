/*
 * Drives each hospital screen in Robolectric against a local BackendStub whose canned JSON answers
 * are mostly registered once for the class, then polls until the window draws the expected texts
 * and checks the query parameters the screen sent. Every test begins with resetSingletons, builds
 * its activity (often from a generated intent builder carrying ids) and reads the drawn texts
 * through drawnTexts, whose output ends each text with '|'. Tapping a row or tile is checked by
 * the intent it starts. Two tests hold the stub's monitor while a screen starts, so its first
 * request stays unanswered while a second action overlaps it.
 */
package com.torlelio.customermobile.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.app.Activity;
import android.content.Intent;
import android.widget.ScrollView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.AllHospitalDeptActivity_;
import com.torlelio.customermobile.activity.hospital.HighLevelHospitalDetailActivity_;
import com.torlelio.customermobile.activity.hospital.HighLevelHospitalListActivity_;
import com.torlelio.customermobile.activity.hospital.HospitalCommentListV2Activity_;
import com.torlelio.customermobile.activity.hospital.HospitalDoctorListActivity_;
import com.torlelio.customermobile.activity.hospital.HospitalFAQActivity_;
import com.torlelio.customermobile.activity.hospital.HospitalServiceOrderListActivity_;
import com.torlelio.customermobile.activity.hospital.HotHospitalListV4Activity_;
import com.torlelio.customermobile.activity.hospital.HotHospitalMoreActivityV2_;
import com.torlelio.customermobile.activity.hospital.HotHospitalMoreActivityV3_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.visit.HospitalListForVisitActivity_;
import com.torlelio.customermobile.event.RegionChangedEvent;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Hospital screens fed from the backend stand-in: the private and the public hospital page with its
 * departments, and the
 * lists of hot and high-level hospitals, hospitals with a treatment guide, the comments and the
 * doctors of a hospital, and hospital service orders. Each reads what the window draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HospitalScreensTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // Answers are keyed by path and query; id 7 here is the value later tests expect as the
        // hospitalId extra after a tap.
        backend.answer("/hospital?m=highLevelList", "{\"success\":true,\"list\":[{\"id\":7,\"name\":\"Renhe International\","
                + "\"address\":\"12 Lake Road\",\"coordinate\":\"120.1:30.2\",\"distance\":\"2km\"}]}");
        backend.answer("/hospital?m=faqHospitals", "{\"success\":true,\"list\":[{\"id\":8,\"name\":\"Guide Hospital\"}]}");
        // Also read by the private and public hospital pages, which show it as customerName, a
        // colon and the content.
        backend.answer("/comment?m=hospitalComments", "{\"success\":true,\"list\":[{\"id\":31,\"customerName\":\"Lin\","
                + "\"star\":5,\"content\":\"Short wait, kind nurses\",\"evaluateTime\":1700000000000}]}");
        // Reputation 4.8 and orderCount 52 are later expected as adjacent drawn texts, "|4.8|52|".
        backend.answer("/hospital?m=consultants", "{\"success\":true,\"list\":[{\"id\":41,\"consultantId\":41,\"name\":\"Dr. Zhou\","
                + "\"speciality\":\"knee surgery\",\"isWellKnown\":1,\"reputation\":4.8,\"orderCount\":52}]}");
        backend.answer("/hospital?m=detail", "{\"success\":true,\"item\":{\"id\":9,\"name\":\"Renhe Private Hospital\","
                + "\"address\":\"3 Park Lane\",\"reputation\":4.5}}");
        backend.answer("/hospital?m=publicDetail", "{\"success\":true,\"item\":{\"id\":10,\"name\":\"City First Hospital\","
                + "\"address\":\"1 Main Street\"}}");
        backend.answer("/hospital?m=status", "{\"success\":true,\"status\":1}");
        backend.answer("/hospital?m=hotList", "{\"success\":true,\"list\":[{\"id\":61,\"name\":\"Hot Spring Hospital\","
                + "\"reputation\":4.6,\"orderCount\":120,\"hotComment\":\"Fast and friendly\"}]}");
        // Registered without a status parameter; the tab test adds a status=all answer so that its
        // two tabs receive different rows.
        backend.answer("/hospitalService?m=orderList", "{\"success\":true,\"list\":[{\"id\":51,\"orderNo\":\"S51\","
                + "\"hospitalName\":\"Renhe Private Hospital\",\"serviceName\":\"Full body check\",\"statusId\":0,"
                + "\"statusName\":\"Unpaid\"}]}");
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once after the last test.
        backend.stop();
    }

    /** Whether the window draws the text (exactly, as one TextView). */
    private static boolean shows(Activity activity, String text) {
        // The leading '|' lets the first drawn text match too: drawn "Renhe International|12 Lake
        // Road|" becomes "|Renhe International|12 Lake Road|", which contains "|12 Lake Road|" but
        // not "|Lake Road|", so a partial text never counts.
        return ("|" + drawnTexts(activity.getWindow().getDecorView())).contains("|" + text + "|");
    }

    @Test
    public void hospitalsFromBackendAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(HighLevelHospitalListActivity_.class).setup().get();

        // loopUntil returns whether the condition came true, so a load that never arrives fails
        // here instead of at a later assertion.
        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Renhe International")));
        assertTrue(shows(activity, "12 Lake Road"));
        BackendStub.Request request = backend.lastRequest("/hospital?m=highLevelList");
        assertNotNull(request);
        // Params come back as strings, so the first page is the text "1", not the int.
        assertEquals("1", request.param("page"));
    }

    @Test
    public void tappedHighLevelHospitalOpensItsDetail() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(HighLevelHospitalListActivity_.class).setup().get();
        List<ListView> lists = new ArrayList<>();
        // Gathers the ListViews found under the decor view; the test takes the first one found as
        // the hospital list.
        BackendTestSupport.listViews(activity.getWindow().getDecorView(), lists);
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.rowWithText(lists.get(0), "Renhe International") >= 0));
        // rowWithText supplies the list position of the drawn row; the clicked view is null and
        // the id 0.
        lists.get(0).performItemClick(null, BackendTestSupport.rowWithText(lists.get(0), "Renhe International"), 0);
        // getIntExtra defaults to 0, so a missing hospitalId extra fails the check instead of
        // throwing.
        assertEquals(7, BackendTestSupport.nextStarted(activity, HighLevelHospitalDetailActivity_.class).getIntExtra("hospitalId", 0));
    }

    @Test
    public void visitHospitalsOpenFromTheHomeTile() throws Exception {
        BackendTestSupport.resetSingletons();
        // Registered in this test only; the visit list has its own endpoint and two rows, so both
        // names and one address can be checked.
        backend.answer("/hospitalVisit?m=hospitals", "{\"success\":true,\"list\":[{\"id\":21,\"name\":\"Renhe Visit Hospital\","
                + "\"address\":\"5 Lake Road\"},{\"id\":22,\"name\":\"West Lake Hospital\",\"address\":\"9 Hill Road\"}]}");
        Activity main = BackendTestSupport.startMain(0);
        main.findViewById(R.id.layoutActionHospital).performClick();
        // The intent is the one the home tile built, so the list screen is checked with the extras
        // the real tap gives it.
        Intent next = BackendTestSupport.nextStarted(main, HospitalListForVisitActivity_.class);
        final Activity activity = Robolectric.buildActivity(HospitalListForVisitActivity_.class, next).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "West Lake Hospital")));
        assertTrue(shows(activity, "Renhe Visit Hospital"));
        assertTrue(shows(activity, "9 Hill Road"));
        // A fixed title of the screen, drawn as its own TextView.
        assertTrue(shows(activity, "医院列表"));
    }

    @Test
    public void hospitalsWithGuideAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(HospitalFAQActivity_.class).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Guide Hospital")));
    }

    @Test
    public void commentsOfHospitalAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        // The generated builder puts hospitalId into the intent; the same 7 must reach the comment
        // request.
        Intent intent = HospitalCommentListV2Activity_.intent(RuntimeEnvironment.getApplication()).hospitalId(7).get();
        final Activity activity = Robolectric.buildActivity(HospitalCommentListV2Activity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Short wait, kind nurses")));
        assertTrue(shows(activity, "Lin"));
        assertEquals("7", backend.lastRequest("/comment?m=hospitalComments").param("hospitalId"));
    }

    @Test
    public void doctorsOfHospitalAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        Intent intent = HospitalDoctorListActivity_.intent(RuntimeEnvironment.getApplication())
                .hospitalId(7).hospitalName("Renhe International").get();
        final Activity activity = Robolectric.buildActivity(HospitalDoctorListActivity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Dr. Zhou")));
        assertEquals("7", backend.lastRequest("/hospital?m=consultants").param("hospitalId"));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // Passing the drawn text as the message shows everything that was drawn when the check
        // fails.
        assertTrue(shown, shown.contains("|4.8|52|"));
        // The well-known badge must be drawn because the answer sets isWellKnown to 1.
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.imgDoctorWellKnown)));
    }

    @Test
    public void privateHospitalPageShowsHospital() throws Exception {
        BackendTestSupport.resetSingletons();
        Intent intent = PrivateHospitalActivity_.intent(RuntimeEnvironment.getApplication()).hospitalId(9).type(2).get();
        final Activity activity = Robolectric.buildActivity(PrivateHospitalActivity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "3 Park Lane")));
        assertTrue(shows(activity, "Renhe Private Hospital"));
        assertTrue(shows(activity, "4.5"));
        // Confirms the id from the intent (9), not the one in the answer body, was sent.
        assertEquals("9", backend.lastRequest("/hospital?m=detail").param("hospitalId"));
        // the page scrolls down to the comments and the button that writes one
        ((ScrollView) activity.findViewById(R.id.imageCycleView).getParent().getParent()).scrollTo(0, 10000);
        // Polled again because the comment rows may be drawn only after the scroll.
        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Lin: Short wait, kind nurses")));
        assertTrue(shows(activity, "我要评价"));
    }

    @Test
    public void publicHospitalPageShowsHospital() throws Exception {
        BackendTestSupport.resetSingletons();
        Intent intent = PublicHospitalActivity_.intent(RuntimeEnvironment.getApplication()).hospitalId(10).get();
        final Activity activity = Robolectric.buildActivity(PublicHospitalActivity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "1 Main Street")));
        assertTrue(shows(activity, "City First Hospital"));
        ((ScrollView) activity.findViewById(R.id.imageCycleView).getParent().getParent()).scrollTo(0, 10000);
        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Dr. Zhou")));
        assertTrue(shows(activity, "Lin: Short wait, kind nurses"));

        // 全部科室: the tapped department opens its doctors
        backend.answer("/hospital?m=dept", "{\"success\":true,\"list\":[{\"id\":\"21\",\"name\":\"骨科\"},{\"id\":\"22\",\"name\":\"眼科\"}]}");
        activity.findViewById(R.id.layoutAllDept).performClick();
        // awaitStarted returns the intent of whatever the tap started, and it is used to build the
        // department screen.
        Activity depts = Robolectric.buildActivity(AllHospitalDeptActivity_.class, BackendTestSupport.awaitStarted(activity)).setup().get();
        List<ListView> lists = new ArrayList<>();
        BackendTestSupport.listViews(depts.getWindow().getDecorView(), lists);
        final ListView list = lists.get(0);
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.rowWithText(list, "眼科") >= 0));
        // drawnTexts on the list alone shows the department drawn as its own text inside the list.
        assertTrue(BackendTestSupport.drawnTexts(list).contains("|眼科|"));
        list.performItemClick(null, BackendTestSupport.rowWithText(list, "眼科"), 0);
        Intent doctors = BackendTestSupport.nextStarted(depts, HospitalDoctorListActivity_.class);
        assertEquals("眼科", doctors.getStringExtra("departmentName"));
        // The id "22" arrived as a JSON string but must reach the doctor list as the int extra 22.
        assertEquals(22, doctors.getIntExtra("departmentId", 0));
    }

    @Test
    public void hospitalServiceOrdersAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(HospitalServiceOrderListActivity_.class).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Full body check")));
        // The status name from the answer is drawn next to the service.
        assertTrue(shows(activity, "Unpaid"));
    }

    @Test
    public void firstTabOrdersStayThereWhenTheSecondTabLoadsMeanwhile() throws Exception {
        BackendTestSupport.resetSingletons();
        // Only requests carrying status=all get this body; the first tab still gets the plain
        // orderList answer with "Full body check".
        backend.answer("/hospitalService?m=orderList&status=all", "{\"success\":true,\"list\":[{\"id\":52,\"orderNo\":\"S52\","
                + "\"hospitalName\":\"Renhe Private Hospital\",\"serviceName\":\"Eye check\",\"statusId\":2,\"statusName\":\"Done\"}]}");
        final Activity activity;
        // the stand-in answers nothing while its lock is held: the first tab's request is still open when the second tab asks
        synchronized (backend) {
            activity = Robolectric.buildActivity(HospitalServiceOrderListActivity_.class).setup().get();
            // Selecting this tab makes the second page send its own status=all request.
            activity.findViewById(R.id.layoutTab_1).performClick();
        }
        final List<ListView> lists = new ArrayList<>();
        // Searches only inside the pager, so index 0 is the first tab's list and index 1 the
        // second's.
        BackendTestSupport.listViews(activity.findViewById(R.id.viewPager), lists);
        // rows joins the row texts; both lists must hold their own order before the check below.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.rows(lists.get(1)).contains("Eye check|")
                && BackendTestSupport.rows(lists.get(0)).contains("Full body check|")));
        // -1 means the first tab's late answer was not put into the second tab's list.
        assertEquals(-1, BackendTestSupport.rowShowing(lists.get(1), "Full body check"));
    }

    @Test
    public void hotHospitalsAreListedWithScoreAndComment() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(HotHospitalListV4Activity_.class).setup().get();

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Hot Spring Hospital")));
        assertTrue(shows(activity, "4.6"));
        assertTrue(shows(activity, "Fast and friendly"));
        // The hot list starts at page 1.
        assertEquals("1", backend.lastRequest("/hospital?m=hotList").param("page"));
    }

    @Test
    public void secondPageOfMoreHotHospitalsIsAppendedOnce() throws Exception {
        BackendTestSupport.resetSingletons();
        StringBuilder page1 = new StringBuilder();
        // Builds twenty rows with ids 101 to 120; for i = 2 it appends
        // ",{"id":102,"name":"Hospital 2"}", and the comma is skipped only for i = 1.
        for (int i = 1; i <= 20; i++) {
            page1.append(i > 1 ? "," : "").append("{\"id\":").append(100 + i).append(",\"name\":\"Hospital ").append(i).append("\"}");
        }
        // Page 1 holds these twenty rows and page 2 one more, "Last Hospital" with id 121.
        backend.answer("/hospital?m=moreHot&page=1", "{\"success\":true,\"list\":[" + page1 + "]}");
        backend.answer("/hospital?m=moreHot&page=2", "{\"success\":true,\"list\":[{\"id\":121,\"name\":\"Last Hospital\"}]}");
        final Activity activity = Robolectric.buildActivity(HotHospitalMoreActivityV3_.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "Hospital 1")));
        assertTrue(BackendTestSupport.loopUntil(() -> {
            // Scrolls to the last item on every poll because the item count grows once page 2 is
            // appended.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(activity, "Last Hospital");
        }));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // indexOf equal to lastIndexOf means the text is drawn at most once; a page appended twice
        // would draw it twice.
        assertEquals(shown, shown.indexOf("|Last Hospital|"), shown.lastIndexOf("|Last Hospital|"));
        // The same check for the last row of page 1 guards against page 1 being added again.
        assertEquals(shown, shown.indexOf("|Hospital 20|"), shown.lastIndexOf("|Hospital 20|"));
    }

    @Test
    public void regionPickedWhileMoreHotHospitalsLoadShowsThatRegion() throws Exception {
        BackendTestSupport.resetSingletons();
        // Keyed by regionId, so the whole-city load (0) and the picked region (5) get different
        // rows.
        backend.answer("/hospital?m=moreHot&cityId=31&regionId=0", "{\"success\":true,\"list\":[{\"id\":131,\"name\":\"Whole City Hospital\"}]}");
        backend.answer("/hospital?m=moreHot&cityId=31&regionId=5", "{\"success\":true,\"list\":[{\"id\":132,\"name\":\"East District Hospital\"}]}");
        Intent intent = HotHospitalMoreActivityV2_.intent(RuntimeEnvironment.getApplication()).cityId(31).cityName("Hangzhou").get();
        final Activity activity;
        // the city's first page is still open when the region is picked from the filter bar
        synchronized (backend) {
            activity = Robolectric.buildActivity(HotHospitalMoreActivityV2_.class, intent).setup().get();
            // Posted on the default EventBus, where the screen picks up the change to region 5.
            EventBus.getDefault().post(new RegionChangedEvent(5));
        }

        assertTrue(BackendTestSupport.loopUntil(() -> shows(activity, "East District Hospital")));
        // The whole-city answer, which comes later, must not replace the region's rows.
        assertFalse(shows(activity, "Whole City Hospital"));
        // The latest moreHot request must carry the picked region.
        assertEquals("5", backend.lastRequest("/hospital?m=moreHot").param("regionId"));
    }
}
