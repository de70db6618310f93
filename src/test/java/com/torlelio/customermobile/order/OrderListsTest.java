/*
 * Drives the order list activities under Robolectric against one stub backend, checking the rows
 * they draw and the paging parameters they send once the list is scrolled to its end. The stub is
 * started once for the class with two canned rows for each of three list paths. Some tests replace
 * an answer on the shared stub, and that answer then holds for the tests that run after them. Each
 * test resets singletons and builds its activity. Because loading is asynchronous, it then polls
 * with loopUntil until the drawn texts, joined by bars, match a pattern. The my-orders tests skip
 * the backend and post an order history result on the default EventBus.
 */
package com.torlelio.customermobile.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.order.MyOrderActivity_;
import com.torlelio.customermobile.activity.order.PhoneOrderActivity_;
import com.torlelio.customermobile.activity.order.YZJOrderActivity_;
import com.torlelio.customermobile.activity.registration.RegistrationOrderListActivity_;
import com.torlelio.customermobile.event.GetOrderHistoryEvent;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The phone, YZJ expert and registration order lists draw the orders the backend returns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderListsTest {

    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // Two rows for each list path; the tests match on the department, doctor and hospital
        // names given here.
        backend.answer("/confidant_order?m=getOrder", "{\"success\":true,\"list\":[{\"id\":31,\"deptName\":\"Cardiology\"},"
                + "{\"id\":32,\"deptName\":\"Orthopedics\"}]}");
        backend.answer("/order?m=list", "{\"success\":true,\"list\":[{\"id\":8,\"orderNo\":\"P-8\",\"type\":2,\"consultantName\":\"Dr Sun\"},"
                + "{\"id\":9,\"orderNo\":\"P-9\",\"type\":2,\"consultantName\":\"Dr Zhou\"}]}");
        backend.answer("/reg?m=orderList", "{\"success\":true,\"list\":[{\"id\":\"r1\",\"orderNo\":\"R-1\",\"consultantName\":\"Dr Lin\","
                + "\"hospitalName\":\"City Hospital\"},{\"id\":\"r2\",\"orderNo\":\"R-2\",\"consultantName\":\"Dr Hu\",\"hospitalName\":\"Union Hospital\"}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void yzjOrdersAreListed() throws Exception {
        // Runs before the activity is built, so each test's screen starts from the same singleton
        // state.
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(YZJOrderActivity_.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The pattern needs Cardiology drawn before Orthopedics, each followed by a bar, so the
        // rows must appear in the order the backend returned them.
        assertTrue(BackendTestSupport.loopUntil(
                () -> BackendTestSupport.drawnTexts(root).matches(".*Cardiology\\|.*Orthopedics\\|.*")));
    }

    @Test
    public void registrationOrdersAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(RegistrationOrderListActivity_.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // Each doctor's name must be followed directly by that row's hospital name, and row r1
        // must come before r2.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(root)
                .matches(".*Dr Lin\\|City Hospital\\|.*Dr Hu\\|Union Hospital\\|.*")));
    }

    @Test
    public void registrationOrdersAskTheSecondPageAtTheEndOfAFullFirstPage() throws Exception {
        BackendTestSupport.resetSingletons();
        // The two full rows come first so the check below can find Dr Lin.
        StringBuilder page = new StringBuilder("{\"id\":\"r1\",\"orderNo\":\"R-1\",\"consultantName\":\"Dr Lin\",\"hospitalName\":\"City Hospital\"},"
                + "{\"id\":\"r2\",\"orderNo\":\"R-2\",\"consultantName\":\"Dr Hu\",\"hospitalName\":\"Union Hospital\"}");
        // Adds r3 to r20, which have only an id, a number and a name such as "Dr 3", for twenty
        // entries in all.
        for (int i = 3; i <= 20; i++) {
            page.append(",{\"id\":\"r").append(i).append("\",\"orderNo\":\"R-").append(i).append("\",\"consultantName\":\"Dr ").append(i).append("\"}");
        }
        // Replaces the class-level answer for this path before the activity makes its first
        // request.
        backend.answer("/reg?m=orderList", "{\"success\":true,\"list\":[" + page + "]}");
        final Activity activity = Robolectric.buildActivity(RegistrationOrderListActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Waits until the first page is drawn; scrolling an empty list would give no last row to
        // select.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(list).contains("Dr Lin|")));

        // Selecting the last position scrolls the list to its end, which is where the next page
        // should be asked for.
        list.setSelection(list.getCount() - 1);
        // Passes once the latest registration list request carries page=2.
        assertTrue(BackendTestSupport.loopUntil(() -> "2".equals(backend.lastRequest("/reg?m=orderList").param("page"))));
    }

    @Test
    public void phoneOrdersAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(PhoneOrderActivity_.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(
                () -> BackendTestSupport.drawnTexts(root).matches(".*Dr Sun\\|.*Dr Zhou\\|.*")));
    }

    @Test
    public void myOrdersDrawTheOrdersOfAHistoryResult() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(MyOrderActivity_.class).setup().get();
        // Posts the result directly rather than through the backend, and the assertion below does
        // not poll, so the row must be drawn by the time post returns.
        EventBus.getDefault().post(new GetOrderHistoryEvent("", OrderHistory.parseOrderHistoryList(
                new JSONArray("[{\"id\":5,\"orderNo\":\"M-5\",\"type\":2,\"consultantName\":\"Dr Fang\"}]"))));
        final View root = activity.getWindow().getDecorView();
        // Passes the drawn text as the failure message; the bars on both sides require "Dr Fang"
        // to be a whole text.
        assertTrue(BackendTestSupport.drawnTexts(root), BackendTestSupport.drawnTexts(root).contains("|Dr Fang|"));
    }

    @Test
    public void myOrdersAskTheNextPageAfterTheLastLoadedOrder() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(MyOrderActivity_.class).setup().get();
        JSONArray page = new JSONArray();
        // Builds twenty orders with ids 1 to 20, so the last loaded order has id 20.
        for (int id = 1; id <= 20; id++) {
            page.put(new JSONObject().put("id", id).put("type", 2).put("consultantName", "Dr " + id));
        }
        EventBus.getDefault().post(new GetOrderHistoryEvent("", OrderHistory.parseOrderHistoryList(page)));
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Scrolls to the last row so the activity asks for the page after it.
        list.setSelection(list.getCount() - 1);
        // The next-page request must name the last loaded id, 20, in its lastId parameter.
        assertTrue(BackendTestSupport.loopUntil(() -> "20".equals(backend.lastRequest("/order?m=list").param("lastId"))));
    }

    @Test
    public void registrationOrderRowsShowTheirStatus() throws Exception {
        BackendTestSupport.resetSingletons();
        // Gives r1 orderStatus 1 and r2 orderStatus 2, replacing the class-level answer for this
        // path.
        backend.answer("/reg?m=orderList", "{\"success\":true,\"list\":[{\"id\":\"r1\",\"orderNo\":\"R-1\",\"consultantName\":\"Dr Lin\","
                + "\"hospitalName\":\"City Hospital\",\"orderStatus\":1},{\"id\":\"r2\",\"orderNo\":\"R-2\",\"consultantName\":\"Dr Hu\","
                + "\"hospitalName\":\"Union Hospital\",\"orderStatus\":2}]}");
        final Activity activity = Robolectric.buildActivity(RegistrationOrderListActivity_.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // Reads the expected status texts from resources, so the test follows whatever those
        // strings hold.
        String registered = activity.getString(com.torlelio.customermobile.R.string.text_registration_order_status_registered);
        String finished = activity.getString(com.torlelio.customermobile.R.string.text_registration_order_status_finished);
        // Requires each status text to be drawn just before its doctor's name: the registered text
        // before Dr Lin (status 1) and the finished text before Dr Hu (status 2).
        boolean shown = BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(root)
                .matches(".*\\|" + registered + "\\|Dr Lin\\|.*\\|" + finished + "\\|Dr Hu\\|.*"));
        assertTrue(BackendTestSupport.drawnTexts(root), shown);
    }
}
