package com.torlelio.customermobile.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.order.CommentOrderActivity_;
import com.torlelio.customermobile.activity.order.PlusOrderDetailActivity_;
import com.torlelio.customermobile.activity.order.VisitOrderActivity_;
import com.torlelio.customermobile.model.OrderHistory;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Visit order history and the order detail: what the backend holds is shown, and the rows and buttons open the next screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/order?m=list", "{\"success\":true,\"list\":[{\"id\":7,\"orderNo\":\"H-7\",\"type\":1,"
                + "\"status\":3,\"consultantName\":\"Dr Wang\",\"source\":\"in\"}]}");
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
        final Activity activity = Robolectric.buildActivity(VisitOrderActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        // The click handler reads the row one above the clicked position (the list's header row).
        assertTrue(BackendTestSupport.loopUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        int row = 0;
        while (!(list.getItemAtPosition(row) instanceof OrderHistory)) {
            row++;
        }
        assertEquals("Dr Wang", ((OrderHistory) list.getItemAtPosition(row)).getConsultantName());
        list.performItemClick(null, row + 1, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlusOrderDetailActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("H-7", next.getStringExtra("orderId"));
    }

    @Test
    public void detailShowsTheOrderAndCommentOpensTheCommentScreen() throws Exception {
        BackendTestSupport.resetSingletons();
        Intent intent = PlusOrderDetailActivity_.intent(RuntimeEnvironment.getApplication()).orderId("H-1").get();
        final Activity activity = Robolectric.buildActivity(PlusOrderDetailActivity_.class, intent).setup().get();

        assertTrue(BackendTestSupport.loopUntil(
                () -> "H-1".equals(((TextView) activity.findViewById(R.id.tvOrderNum)).getText().toString())));
        assertEquals("Dr Li", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("已完成", ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString());

        activity.findViewById(R.id.tvCommentOrder).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentOrderActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("o1", next.getStringExtra("orderId"));
    }
}
