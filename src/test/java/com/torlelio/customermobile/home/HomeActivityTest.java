/*
 * Logs a user in before each test and answers the city list and the order notices from the stub
 * backend. It then builds the home activity, waits for the notice rows, clicks one and checks the
 * order detail intent. Next it clicks the phone-order shortcut repeatedly until that shortcut
 * starts the department selection with the backend's city and order type 2. Unlike the doctor list
 * test, rowOf here returns the wrapped adapter's index with no header offset.
 */
package com.torlelio.customermobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.HomeActivity_;
import com.torlelio.customermobile.activity.home.SelectDepartmentActivity_;
import com.torlelio.customermobile.activity.order.OrderDetailActivity_;
import com.torlelio.customermobile.model.OrderDetail;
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
import org.robolectric.annotation.GraphicsMode;

/** The home screen HomeActivity: a logged-in customer's order notices are listed and open their order; the order shortcuts use the backend's city. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActivityTest {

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
        logInUser(42, "tk42");
    }

    /** The list position of the notice of the order, read as the screen reads it (adapter.getItem(position)); or -1. */
    private static int rowOf(ListView list, String orderId) {
        // Unwraps any header wrapper; the index returned is the wrapped adapter's own, with
        // nothing added.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // orderId is the receiver of equals, so a notice whose id is null is skipped without
            // failing.
            if (item instanceof OrderDetail && orderId.equals(((OrderDetail) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void orderNoticesOpenTheirOrderAndShortcutsUseTheCity() throws Exception {
        // One city. Its id 20002 must come back as the cityId of the shortcut's intent.
        backend.answer("/meta?m=city", "{\"success\":true,\"list\":[{\"id\":20002,\"name\":\"北京\"}]}");
        // Two notices, with ids o9 and o8; o9 is the one clicked below.
        backend.answer("/order?m=getNoticeOrderList", "{\"success\":true,\"list\":[{\"id\":\"o9\",\"consultantName\":\"Dr Wang\"},"
                + "{\"id\":\"o8\",\"consultantName\":\"Dr Qian\"}]}");
        final Activity activity = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Notices arrive asynchronously, so this polls until the o9 row exists.
        assertTrue(BackendTestSupport.loopUntil(() -> rowOf(list, "o9") >= 0));
        String drawn = BackendTestSupport.drawnTexts(list);
        assertTrue(drawn, drawn.contains("Dr Wang") && drawn.contains("Dr Qian"));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layoutPhoneOrder)));

        // Clicks the unadjusted index rowOf returned.
        list.performItemClick(null, rowOf(list, "o9"), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("o9", detail.getStringExtra("orderId"));

        // the shortcut only shows an error toast until the city list has arrived
        assertTrue(BackendTestSupport.loopUntil(() -> {
            // Clicks only while nothing has been started, then peeks without consuming. The intent
            // the shortcut finally starts is therefore left for getNextStartedActivity below.
            if (shadowOf(activity).peekNextStartedActivity() == null) {
                activity.findViewById(R.id.layoutPhoneOrder).performClick();
            }
            return shadowOf(activity).peekNextStartedActivity() != null;
        }));
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectDepartmentActivity_.class.getName(), phone.getComponent().getClassName());
        assertEquals(20002, phone.getIntExtra("cityId", -1));
        // Order type 2 belongs to the phone shortcut, the same value the home tab test expects.
        assertEquals(2, phone.getIntExtra("orderType", -1));
    }
}
