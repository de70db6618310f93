/*
 * Exercises the operation screens against one stub backend started for the class. Singletons are
 * reset and user 42 is logged in before every test. Each test registers the answers its screen
 * will request, builds the activity and polls until the backend data is drawn. It then checks the
 * drawn text and, where a row or button is clicked, the intent or request that follows. The row
 * helpers ask adapters for fresh views, so they do not depend on which rows the list has attached.
 */
package com.torlelio.customermobile.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.operation.ConfirmOperationOrderActivity_;
import com.torlelio.customermobile.activity.operation.DoctorListByOperationItemActivity_;
import com.torlelio.customermobile.activity.operation.OperationActivity_;
import com.torlelio.customermobile.activity.operation.OperationOrderDetailActivity_;
import com.torlelio.customermobile.activity.operation.OperationOrderListActivity_;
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
import org.robolectric.Shadows;

/** Operations: the doctors and items tabs, and the operation order list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OperationTest {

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

    /** The position in the list whose row shows the text in the view id, or -1. */
    private static int rowShowing(ListView list, int id, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // index.
            View row = adapter.getView(i, null, list);
            TextView view = row == null ? null : (TextView) row.findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                // The adapter index is converted through BackendTestSupport.position, and that
                // result is what the tests pass to performItemClick.
                return BackendTestSupport.position(list, i);
            }
        }
        // -1 also covers a list with no adapter yet, so polling callers simply keep waiting.
        return -1;
    }

    @Test
    public void doctorTabListsDoctorsAndItemTabOpensTheDoctorsOfAnItem() throws Exception {
        backend.answer("/operation?m=doctors", "{\"success\":true,\"list\":[{\"id\":5,\"name\":\"Dr Wang\","
                + "\"hospitalName\":\"City Hospital\",\"operationPrice\":3000}]}");
        backend.answer("/operation?m=items", "{\"success\":true,\"list\":[{\"id\":3,\"name\":\"Knee\"},"
                + "{\"id\":4,\"name\":\"Hip\"},{\"id\":0,\"name\":\"Other surgery\"}]}");
        final Activity a = Robolectric.buildActivity(OperationActivity_.class).setup().get();
        final ListView doctors = (ListView) a.findViewById(R.id.layoutDoctor).findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(doctors, R.id.tvDoctorName, "Dr Wang") >= 0));
        // The doctors tab shows first, so the items layout stays gone until the nav button is
        // clicked.
        assertEquals(View.GONE, a.findViewById(R.id.layoutOperationalItem).getVisibility());
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        // operationPrice 3000 is drawn as its own text, '¥3000', which the separators on both
        // sides enforce.
        assertTrue(drawn, drawn.contains("Dr Wang|") && drawn.contains("City Hospital|") && drawn.contains("|¥3000|"));

        // The right nav button switches tabs: items become visible and doctors gone.
        a.findViewById(R.id.tvNavRight).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutOperationalItem).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutDoctor).getVisibility());
        final ListView items = (ListView) a.findViewById(R.id.layoutOperationalItem).findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(items, R.id.tvOperationName, "Hip") >= 0));
        // The trailing id-0 item is the "other" footer, not a row.
        assertEquals(-1, rowShowing(items, R.id.tvOperationName, "Other surgery"));
        // The id-0 item's name goes to the separate footer view instead.
        assertEquals("Other surgery", ((TextView) a.findViewById(R.id.tvOtherOperationName)).getText().toString());
        drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("Knee|") && drawn.contains("Hip|") && drawn.contains("Other surgery|"));

        // Clicking Hip must open the doctors of that item, carrying its id 4 and its name as
        // extras.
        items.performItemClick(null, rowShowing(items, R.id.tvOperationName, "Hip"), 0);
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DoctorListByOperationItemActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("itemId", 0));
        assertEquals("Hip", started.getStringExtra("itemName"));
    }

    @Test
    public void orderListShowsTheOrdersOfEachTabAndOpensOne() throws Exception {
        // Each tab of the order list asks with its own tapFlag, 0 to 2, so each gets a distinct
        // answer and the third tab is empty.
        backend.answer("/operation?m=orderList&tapFlag=0", "{\"success\":true,\"list\":[{\"orderId\":71,"
                + "\"operation\":\"Knee\",\"statusName\":\"Awaiting payment\",\"consultantName\":\"Dr Wang\"}]}");
        backend.answer("/operation?m=orderList&tapFlag=1", "{\"success\":true,\"list\":[{\"orderId\":72,"
                + "\"operation\":\"Hip\",\"statusName\":\"Paid\",\"consultantName\":\"Dr Li\"}]}");
        backend.answer("/operation?m=orderList&tapFlag=2", "{\"success\":true,\"list\":[]}");
        final Activity a = Robolectric.buildActivity(OperationOrderListActivity_.class).setup().get();
        final ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewPager);

        // The pages are made as the pager lays out, which takes a while the first time.
        assertTrue(BackendTestSupport.loopUntil(() -> pageListShowing(pager, "Knee") != null)
                || BackendTestSupport.loopUntil(() -> pageListShowing(pager, "Knee") != null));
        // The page showing Knee is the tapFlag 0 page; Hip, from tapFlag 1, must not appear in it.
        ListView unpaid = pageListShowing(pager, "Knee");
        assertEquals(-1, rowShowing(unpaid, R.id.tvOperation, "Hip"));
        String drawn = BackendTestSupport.drawnTexts(unpaid);
        assertTrue(drawn, drawn.contains("Knee|") && drawn.contains("Dr Wang|"));

        // Opening the Knee row passes its orderId 71 to the order detail screen.
        unpaid.performItemClick(null, rowShowing(unpaid, R.id.tvOperation, "Knee"), 0);
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(OperationOrderDetailActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(71, started.getIntExtra("orderId", 0));
    }

    /** The list of a page of the pager that shows the operation, or null. */
    private static ListView pageListShowing(ViewGroup pager, String operation) {
        // Only pages the pager has already created are children, which is why the caller may need
        // to wait.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.list_view);
            if (list != null && rowShowing(list, R.id.tvOperation, operation) >= 0) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void bookingADoctorShowsTheDoctorAndTheLastContact() throws Exception {
        // DOCTOR_5 is shared with the next test; its id is text, and its operation, price, visit
        // place and tips are what the order screens draw.
        backend.answer("/operation?m=doctor&consultantId=5", DOCTOR_5);
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[{\"id\":1,\"name\":\"Zhang\",\"mobile\":\"13800000001\"},"
                + "{\"id\":2,\"name\":\"Li\",\"mobile\":\"13800000002\"}]}");
        // The screen is built from its generated intent builder with only consultant 5 set.
        Intent intent = com.torlelio.customermobile.activity.operation.ConfirmOperationOrderWithoutItemActivity_
                .intent(org.robolectric.RuntimeEnvironment.getApplication()).setConsultantId(5).get();
        final Activity a = Robolectric.buildActivity(com.torlelio.customermobile.activity.operation.ConfirmOperationOrderWithoutItemActivity_.class, intent).setup().get();
        final TextView customer = (TextView) a.findViewById(R.id.tvCustomerName);
        // Two contacts come back, and the customer field settles on Li, the last of them.
        assertTrue(BackendTestSupport.loopUntil(() -> "Li".contentEquals(customer.getText())));
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(a.getWindow().getDecorView()).contains("Dr Wang|")));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("City Hospital|") && drawn.contains("Li|") && drawn.contains("13800000002|"));
        // The item appears inside its labelled text, and the two tips are drawn one right after
        // the other.
        assertTrue(drawn, drawn.contains("|手术项目:Knee|") && drawn.contains("|East Clinic|") && drawn.contains("|8 Park Road|")
                && drawn.contains("|¥3000|") && drawn.contains("|Fast 8 hours|Bring your scans|"));
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.tvConfirm)));
    }

    /** The operating doctor as /operation?m=doctor gives him. */
    private static final String DOCTOR_5 = "{\"success\":true,\"item\":{\"id\":\"5\",\"name\":\"Dr Wang\","
            + "\"titleName\":\"Chief\",\"hospitalName\":\"City Hospital\",\"deptName\":\"Bones\",\"operation\":\"Knee\","
            + "\"operationPrice\":3000,\"visitHospitalName\":\"East Clinic\",\"visitAddress\":\"8 Park Road\","
            + "\"tipList\":[\"Fast 8 hours\",\"Bring your scans\"]}}";

    @Test
    public void doctorOfAnItemOpensTheItemsOrderWithItsPricesPlaceAndTips() throws Exception {
        // The doctor list for item 4 carries the two row prices, 2800 and 3500, while the detail
        // answer adds operationPrice 3000.
        backend.answer("/operation?m=doctors&itemId=4", "{\"success\":true,\"list\":[{\"id\":5,\"name\":\"Dr Wang\","
                + "\"hospitalName\":\"City Hospital\",\"visitAddress\":\"8 Park Road\",\"yihuPrice\":2800,\"originalPrice\":3500}]}");
        backend.answer("/operation?m=doctor&consultantId=5", DOCTOR_5);
        backend.answer("/customer?m=contactsList", "{\"success\":true,\"list\":[]}");
        Intent intent = DoctorListByOperationItemActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication())
                .setItemId(4).setItemName("Hip").get();
        Activity list = Robolectric.buildActivity(DoctorListByOperationItemActivity_.class, intent).setup().get();
        final ListView doctors = (ListView) list.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowShowing(doctors, R.id.tvDoctorName, "Dr Wang") >= 0));
        doctors.performItemClick(null, rowShowing(doctors, R.id.tvDoctorName, "Dr Wang"), 0);
        // The intent the click started for the confirm screen builds that screen as is, so its
        // extras arrive exactly as the list set them.
        Intent started = BackendTestSupport.nextStarted(list, ConfirmOperationOrderActivity_.class);

        final Activity a = Robolectric.buildActivity(ConfirmOperationOrderActivity_.class, started).setup().get();
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(a.getWindow().getDecorView()).contains("|East Clinic|")));
        String drawn = BackendTestSupport.drawnTexts(a.getWindow().getDecorView());
        // All three prices are drawn: the two from the list row and operationPrice 3000 from the
        // doctor detail.
        assertTrue(drawn, drawn.contains("|Hip|") && drawn.contains("|Dr Wang|") && drawn.contains("|8 Park Road|")
                && drawn.contains("|¥2800|") && drawn.contains("|¥3500|") && drawn.contains("|¥3000|")
                && drawn.contains("|Fast 8 hours|Bring your scans|"));
    }

    @Test
    public void payingBeforeTheBalanceArrivesSendsTheChosenChannel() throws Exception {
        // createTime is in seconds, ten minutes before now.
        Intent intent = com.torlelio.customermobile.activity.operation.PayOperationOrderActivity_
                .intent(org.robolectric.RuntimeEnvironment.getApplication()).orderId(71).price(3000)
                .createTime(System.currentTimeMillis() / 1000 - 600).customerName("Li").get();
        Activity a = Robolectric.buildActivity(com.torlelio.customermobile.activity.operation.PayOperationOrderActivity_.class,
                intent).setup().get();
        // No balance has come back, so nothing covers the price: WeChat (1), the default, is asked for.
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals("1", backend.takeRequest("POST /operation?m=pay").param("pay_type"));
    }
}
