/*
 * Checks the expert screens against a local backend stub: the expert page's duty calendar and
 * expert list, and a duty expert booked from a day's list into the order. Each test registers JSON
 * answers and starts an activity. It then uses awaitAndClick to wait for an adapter item matching
 * a predicate and click it, and awaitStarted to read the intent that was launched. The last test
 * goes through the detail screen by building it from the intent the list launched, just as the app
 * would.
 */
package com.torlelio.customermobile.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitStarted;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitAndClick;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.expert.DutyExpertDetailActivity_;
import com.torlelio.customermobile.activity.expert.DutyExpertListActivity_;
import com.torlelio.customermobile.activity.expert.ExpertActivity_;
import com.torlelio.customermobile.activity.expert.SelectExpertTimeActivity_;
import com.torlelio.customermobile.activity.expert.TopExpertDetailActivity_;
import com.torlelio.customermobile.activity.home.ConfirmOrderActivity_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.DutyCalendar;
import com.torlelio.customermobile.model.DutyExpert;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Expert screens: the duty calendar and the expert list open their next screens, and a duty expert's appointment goes to the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExpertScreensTest {

    /**
     * Shared by every test in the class: it is started once before the first test and stopped
     * after the last.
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
        // Shared state is reset first, so the login that follows is the one each test starts with.
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");
    }

    @Test
    public void dutyDayAndExpertsOpenTheirScreensByExpertType() throws Exception {
        // The calendar's datetime is in seconds and must reach the duty list unchanged. The two
        // consultants differ only in expertType, 2 and 1.
        backend.answer("/customer?m=getYZJCalendar", "{\"success\":true,\"list\":[{\"datetime\":1766275200,"
                + "\"depts\":[\"Heart\"]}]}");
        backend.answer("/customer?m=getYZJConsultant", "{\"success\":true,\"list\":["
                + "{\"consultantId\":7,\"name\":\"Top One\",\"expertType\":2},"
                + "{\"consultantId\":8,\"name\":\"Plain One\",\"expertType\":1}]}");
        // No intent is passed; the page opens with its duty calendar.
        final Activity experts = Robolectric.buildActivity(ExpertActivity_.class).setup().get();

        awaitAndClick(experts, 1, item -> item instanceof DutyCalendar);
        assertTrue(BackendTestSupport.drawnTexts(experts.getWindow().getDecorView()).contains("Heart"));
        Intent toDutyList = awaitStarted(experts);
        assertEquals(DutyExpertListActivity_.class.getName(), toDutyList.getComponent().getClassName());
        // A default of -1 makes a missing extra fail, rather than pass as zero.
        assertEquals(1766275200L, toDutyList.getLongExtra("dateTime", -1));

        // Switching to the expert tab is what loads the consultant list.
        experts.findViewById(R.id.layoutNavExpert).performClick();
        // The consultant with expertType 2 leads to the top-expert detail page and carries its
        // Doctor.
        awaitAndClick(experts, 1, item -> item instanceof Doctor && ((Doctor) item).getConsultantId() == 7);
        Intent toTop = awaitStarted(experts);
        assertEquals(TopExpertDetailActivity_.class.getName(), toTop.getComponent().getClassName());
        assertEquals(7, ((Doctor) toTop.getSerializableExtra("doctor")).getConsultantId());
        // The consultant with expertType 1 leads to time selection instead.
        awaitAndClick(experts, 1, item -> item instanceof Doctor && ((Doctor) item).getConsultantId() == 8);
        assertEquals(SelectExpertTimeActivity_.class.getName(), awaitStarted(experts).getComponent().getClassName());
    }

    /** The expert list, empty until its page is opened, asks for its first page from the start (paging_id 0). */
    @Test
    public void expertListFirstAsksFromTheStart() throws Exception {
        backend.answer("/customer?m=getYZJConsultant", "{\"success\":true,\"list\":[{\"consultantId\":7,\"name\":\"Top One\"}]}");
        // Counting the requests first limits the check to the ones this activity makes.
        int before = backend.requests().size();
        final Activity experts = Robolectric.buildActivity(ExpertActivity_.class).setup().get();
        experts.findViewById(R.id.layoutNavExpert).performClick();
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.texts(experts.getWindow().getDecorView()).contains("Top One|")));
        List<String> pagingIds = new ArrayList<>();
        for (BackendStub.Request request : backend.requests().subList(before, backend.requests().size())) {
            // Only consultant-list requests are collected. "[0]" means exactly one such request,
            // with paging_id 0, so opening the tab does not load twice.
            if ("getYZJConsultant".equals(request.param("m"))) pagingIds.add(request.param("paging_id"));
        }
        assertEquals("[0]", pagingIds.toString());
    }

    @Test
    public void dutyExpertOfTheDayIsBookedIntoTheOrder() throws Exception {
        long dateTime = 1766275200L;
        // The seconds are multiplied by 1000 for Date and formatted in the default time zone. This
        // must give the same day string that the answered path expects.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(dateTime * 1000));
        backend.answer("/customer?m=getYZJConsultantByDay&date=" + day, "{\"success\":true,\"list\":[{\"id\":9,"
                + "\"name\":\"Dr Duty\",\"price\":300,\"duration\":2,\"arrangeId\":\"ar5\"}]}");
        backend.answer("/customer?m=getYZJConsultantInfo&consultantId=9", "{\"success\":true,\"item\":{\"id\":9,"
                + "\"name\":\"Dr Duty\",\"hospitalName\":\"City Hospital\",\"deptName\":\"Heart\",\"address\":\"Room 3\"}}");
        Intent intent = DutyExpertListActivity_.intent(RuntimeEnvironment.getApplication()).dateTime(dateTime).get();
        final Activity list = Robolectric.buildActivity(DutyExpertListActivity_.class, intent).setup().get();

        // The list item's id, 9, is read back as the DutyExpert's consultant id.
        awaitAndClick(list, 1, item -> item instanceof DutyExpert && ((DutyExpert) item).getConsultantId() == 9);
        Intent toDetail = awaitStarted(list);
        assertEquals(DutyExpertDetailActivity_.class.getName(), toDetail.getComponent().getClassName());
        // The arrangement id from the day's list must be forwarded to the detail page.
        assertEquals("ar5", toDetail.getStringExtra("arrangeId"));

        final Activity detail = Robolectric.buildActivity(DutyExpertDetailActivity_.class, toDetail).setup().get();
        final TextView hospital = (TextView) detail.findViewById(R.id.tvHospital);
        // The hospital text appears only after the info answer is handled, so the test waits for
        // it before reading the other drawn texts.
        assertTrue(BackendTestSupport.loopUntil(() -> "City Hospital".contentEquals(hospital.getText())));
        String drawn = BackendTestSupport.drawnTexts(detail.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Dr Duty|") && drawn.contains("City Hospital|") && drawn.contains("Room 3|"));
        assertTrue(BackendTestSupport.drawn(detail.findViewById(R.id.btn_confirm)));
        detail.findViewById(R.id.btn_confirm).performClick();
        Intent toOrder = awaitStarted(detail);
        assertEquals(ConfirmOrderActivity_.class.getName(), toOrder.getComponent().getClassName());
        // The order extras combine values from both answers: the consultant id and arrangement id
        // from the list, and its price of 300 as an int.
        assertEquals(3, toOrder.getIntExtra("orderType", -1));
        assertEquals(9, toOrder.getIntExtra("consultantId", -1));
        assertEquals("ar5", toOrder.getStringExtra("arrangeId"));
        assertEquals("Dr Duty", toOrder.getStringExtra("doctorName"));
        assertEquals(300, toOrder.getIntExtra("price", -1));
    }
}
