/*
 * Runs the order history, visit order, order detail, pay and proxy assessment screens under
 * Robolectric against one stub backend started for the class. Some tests let the activity load
 * from the stub. Others post an OrderListLoadedEvent or GetOrderHistoryEvent straight on the
 * default EventBus to choose the exact rows. Navigation is checked through the intents Robolectric
 * records as started. The pay test then builds the next activity from that intent to check what it
 * draws. The proxy assessment test checks the POST the screen sends by taking it from the stub.
 */
package com.torlelio.customermobile.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.CreateOrderActivity_;
import com.torlelio.customermobile.activity.order.AssessProxyOrderActivity_;
import com.torlelio.customermobile.activity.order.CommentOrderActivity_;
import com.torlelio.customermobile.activity.order.OrderHistoryActivity_;
import com.torlelio.customermobile.activity.order.PlusOrderDetailActivity_;
import com.torlelio.customermobile.activity.order.VisitOrderActivity_;
import com.torlelio.customermobile.event.GetOrderHistoryEvent;
import com.torlelio.customermobile.event.OrderListLoadedEvent;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * Order history, visit order history and the order detail: what the backend holds is drawn, the rows and buttons
 * open the next screen, and the proxy assessment's tags go into its comment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderScreensTest {

    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // Two history orders; only the second has businessType 2 and an ownerName, which the
        // unfinished-orders test expects to see drawn after its label.
        backend.answer("/order?m=list", "{\"success\":true,\"list\":[{\"id\":7,\"orderNo\":\"H-7\",\"type\":1,"
                + "\"status\":3,\"consultantName\":\"Dr Wang\",\"source\":\"in\"},{\"id\":6,\"orderNo\":\"H-6\",\"type\":1,"
                + "\"status\":3,\"consultantName\":\"Dr Qian\",\"source\":\"in\",\"businessType\":2,\"ownerName\":\"Xiao Li\"}]}");
        // Keyed to order number H-1, which the detail test passes as its orderId extra; the item
        // id "o1" differs from the number, so the test can tell which one the comment screen
        // receives.
        backend.answer("/order?m=orderDetail&id=H-1", "{\"success\":true,\"item\":{\"id\":\"o1\",\"orderNo\":\"H-1\","
                + "\"type\":1,\"status\":2,\"statusName\":\"已完成\",\"consultantName\":\"Dr Li\",\"price\":100}}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void historyListsTheOrdersAndARowOpensItsDetail() throws Exception {
        BackendTestSupport.resetSingletons();
        // The visit order screen loads the list answered above.
        final Activity activity = Robolectric.buildActivity(VisitOrderActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        // The click handler reads the row one above the clicked position (the list's header row).
        assertTrue(BackendTestSupport.loopUntil(
                () -> BackendTestSupport.drawnTexts(list).matches(".*Dr Wang\\|.*Dr Qian\\|.*")));
        // Walks the adapter positions, skipping items that are not OrderHistory, until it finds Dr
        // Wang's order.
        int row = 0;
        while (!(list.getItemAtPosition(row) instanceof OrderHistory)
                || !"Dr Wang".equals(((OrderHistory) list.getItemAtPosition(row)).getConsultantName())) {
            row++;
        }
        // Clicks one past Dr Wang's position so that, with the offset noted above, the handler
        // picks his order.
        list.performItemClick(null, row + 1, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlusOrderDetailActivity_.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the order number "H-7", not the numeric id 7.
        assertEquals("H-7", next.getStringExtra("orderId"));
    }

    @Test
    public void payingAVisitOrderOpensThePayScreenWithItsNumberDoctorAndPrice() throws Exception {
        BackendTestSupport.resetSingletons();
        Activity activity = Robolectric.buildActivity(VisitOrderActivity_.class).setup().get();
        // A single status-0 order created now, with the time in seconds (milliseconds divided by
        // 1000) and a price of 120.
        EventBus.getDefault().post(new OrderListLoadedEvent("1", OrderHistory.parseOrderHistoryList(new JSONArray(
                "[{\"id\":9,\"orderNo\":\"H-9\",\"type\":1,\"status\":0,\"consultantName\":\"Dr Zhou\","
                + "\"source\":\"in\",\"price\":120,\"createTime\":" + System.currentTimeMillis() / 1000 + "}]"))));
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(list).contains("Dr Zhou|")));
        // rowNamed finds Dr Zhou's position and rowView gives its drawn row; the action view
        // inside that row is clicked.
        BackendTestSupport.rowView(list, BackendTestSupport.rowNamed(list, "Dr Zhou")).findViewById(R.id.tvOrderAction).performClick();

        // Builds a real pay screen from the started intent, so the checks below cover what it
        // draws from the extras.
        Intent next = BackendTestSupport.nextStarted(activity, CreateOrderActivity_.class);
        Activity pay = Robolectric.buildActivity(CreateOrderActivity_.class, next).setup().get();
        assertEquals("H-9", BackendTestSupport.text(pay, R.id.tvOrderNum));
        // The doctor's name is drawn with a fixed suffix, and the price of 120 is drawn with a yen
        // sign.
        assertEquals("Dr Zhou医生门诊", BackendTestSupport.text(pay, R.id.tvName));
        assertEquals("¥120", BackendTestSupport.text(pay, R.id.tvPrice));
    }

    @Test
    public void detailShowsTheOrderAndCommentOpensTheCommentScreen() throws Exception {
        BackendTestSupport.resetSingletons();
        // Puts "H-1" in the orderId extra, which matches the path of the detail answer set in
        // startBackend.
        Intent intent = PlusOrderDetailActivity_.intent(RuntimeEnvironment.getApplication()).orderId("H-1").get();
        final Activity activity = Robolectric.buildActivity(PlusOrderDetailActivity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(
                () -> BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains("H-1|")));
        // Read after the wait, once the order number has appeared, so the status and doctor texts
        // come from the same loaded detail.
        String drawn = BackendTestSupport.drawnTexts(activity.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("已完成|") && drawn.contains("Dr Li|"));
        // The comment button must be drawn for this order before the test clicks it.
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.tvCommentOrder)));

        activity.findViewById(R.id.tvCommentOrder).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentOrderActivity_.class.getName(), next.getComponent().getClassName());
        // The comment screen receives the item id "o1", not the order number.
        assertEquals("o1", next.getStringExtra("orderId"));
    }

    @Test
    public void orderHistoryDrawsTheUnfinishedOrders() throws Exception {
        BackendTestSupport.resetSingletons();
        Activity activity = Robolectric.buildActivity(OrderHistoryActivity_.class).setup().get();
        // Needs a heading text first, then both doctors in order, then the label followed by the
        // owner name that only the second order carries.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(activity.getWindow().getDecorView())
                .matches(".*未完成\\|.*Dr Wang\\|.*Dr Qian\\|.*私人代表：\\|Xiao Li\\|.*")));
    }

    @Test
    public void leavingOrderHistoryEndsTheCountdownOfAnOrderAwaitingPayment() throws Exception {
        BackendTestSupport.resetSingletons();
        // Keeps the controller so the test can later take the activity through pause, stop and
        // destroy.
        ActivityController<OrderHistoryActivity_> controller = Robolectric.buildActivity(OrderHistoryActivity_.class).setup();
        // The posted order has status 0 and was created now, and its row runs a countdown thread.
        EventBus.getDefault().post(new GetOrderHistoryEvent("1", OrderHistory.parseOrderHistoryList(new JSONArray(
                "[{\"id\":3,\"orderNo\":\"H-3\",\"type\":1,\"status\":0,\"consultantName\":\"Dr Zhao\",\"createTime\":"
                + System.currentTimeMillis() / 1000 + "}]"))));
        ListView list = (ListView) controller.get().findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(list).contains("Dr Zhao|")));
        // The row view keeps its countdown thread as a tag under item_thread.
        Thread countdown = (Thread) BackendTestSupport.rowView(list, BackendTestSupport.rowNamed(list, "Dr Zhao")).getTag(R.id.item_thread);
        assertTrue(countdown.isAlive());

        controller.pause().stop().destroy();
        // Waits up to three seconds for the thread to end after the activity is destroyed.
        countdown.join(3000);
        assertFalse(countdown.isAlive());
    }

    @Test
    public void proxyAssessmentSendsThePickedTagsWithTheComment() throws Exception {
        BackendTestSupport.resetSingletons();
        // Answers for the detail of p3 and for the comment POST, used only by this test.
        backend.answer("/order?m=orderDetail&id=p3", "{\"success\":true,\"item\":{\"id\":\"p3\",\"ownerName\":\"Xiao Li\"}}");
        backend.answer("POST /order?m=commentOrder", "{\"success\":true}");
        Intent intent = AssessProxyOrderActivity_.intent(RuntimeEnvironment.getApplication()).orderId("p3").get();
        Activity activity = Robolectric.buildActivity(AssessProxyOrderActivity_.class, intent).setup().get();
        assertTrue(BackendTestSupport.loopUntil(
                () -> BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains("Xiao Li|")));

        // Clicking the fifth star image (index 4) gives a score of "5" below, and it makes the two
        // tag texts appear.
        activity.findViewById(R.id.imgStar_4).performClick();
        String drawn = BackendTestSupport.drawnTexts(activity.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("准时守约|") && drawn.contains("专业细心|"));
        // Picks two tags. The content below joins the picked tag texts and the typed comment with
        // single spaces, tags first.
        activity.findViewById(R.id.tvAssessTip_4).performClick();
        activity.findViewById(R.id.tvAssessTip_6).performClick();
        ((EditText) activity.findViewById(R.id.etAssessment)).setText("very kind");
        activity.findViewById(R.id.tvConfirm).performClick();

        // Takes the recorded comment POST from the stub so its parameters can be checked.
        BackendStub.Request request = backend.takeRequest("POST /order?m=commentOrder");
        assertEquals("5", request.param("score"));
        assertEquals("准时守约 专业细心 very kind", request.param("content"));
    }

    @Test
    public void callingTheProxyBeforeTheOrderArrivesDoesNothing() throws Exception {
        BackendTestSupport.resetSingletons();
        // No answer is registered for p4 in this class, and the test acts before any order detail
        // is drawn.
        Intent intent = AssessProxyOrderActivity_.intent(RuntimeEnvironment.getApplication()).orderId("p4").get();
        Activity activity = Robolectric.buildActivity(AssessProxyOrderActivity_.class, intent).setup().get();

        activity.findViewById(R.id.imgPhoneCall).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirming the call dialog must not start any activity.
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
