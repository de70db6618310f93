/*
 * Drives MainActivity on tab 3 through startMain, with login state set per test by resetSingletons
 * and logInUser. The activity switches and order count answers are set once for the whole class,
 * while each order test sets its own list answers. Opened screens are followed by building the
 * intent that getNextStartedActivity recorded, and the drawn texts and recorded requests are
 * checked.
 */
package com.torlelio.customermobile.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.startMain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.usercenter.order.VisitOrderDetailActivity_;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Personal tab of MainActivity (tab 3): logged out it draws only the login and register block,
 * whose login button opens the login screen; logged in it draws the user, the order counts and
 * the entries; its orders entry opens the order list, whose first page draws the orders of its state under the four state tabs, a row opening the
 * order's detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalTabTest {

    /**
     * Shared by all tests; its answers and recorded requests last for the whole class.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/meta?m=activitySwitches", "{\"success\":true,\"list\":[]}");
        // Status 5 counts 2 orders and status 1 counts 7; the logged-in test looks for both
        // numbers.
        backend.answer("/order?m=counts", "{\"success\":true,\"list\":[{\"status\":5,\"num\":2},{\"status\":1,\"num\":7}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void loggedOutPersonalTabDrawsOnlyTheLoginBlock() throws Exception {
        // Leaves no user logged in.
        BackendTestSupport.resetSingletons();
        Activity activity = startMain(3);

        String drawn = drawnTexts(activity.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("登录|") && drawn.contains("注册|"));
        // Entries that are only drawn for a logged-in user must be missing.
        assertFalse(drawn, drawn.contains("我的订单|") || drawn.contains("设置|"));

        ShadowLooper.idleMainLooper(); // ButterKnife drops a click that follows another (the tab's) in the same frame
        activity.findViewById(R.id.tvLogin).performClick();
        // Robolectric records the started intent instead of launching it, so the target class is
        // checked by name.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.torlelio.customermobile.activity.account.LoginActivity_", login.getComponent().getClassName());
    }

    @Test
    public void loggedInPersonalTabDrawsUserAndOrderCounts() throws Exception {
        BackendTestSupport.resetSingletons();
        // User 7, logged in with the token t before the tab is built.
        BackendTestSupport.logInUser(User.fromLocalJSONString("{\"id\":7,\"name\":\"张小明\",\"gender\":1,\"age\":30}"), "t");
        Activity activity = startMain(3);
        final View root = activity.getWindow().getDecorView();

        // The 7 count arrives with the counts answer, so waiting for it means the answer has been
        // drawn.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("7|")));
        String drawn = drawnTexts(root);
        // Gender 1 is drawn as 男 and age 30 as 30岁.
        assertTrue(drawn, drawn.contains("张小明|男|30岁|") && drawn.contains("我的订单|") && drawn.contains("2|"));
        assertFalse(drawn, drawn.contains("登录|"));
    }

    @Test
    public void myOrdersDrawTheOrdersOfTheFirstStateAndARowOpensItsDetail() throws Exception {
        BackendTestSupport.resetSingletons();
        BackendTestSupport.logInUser(42, "tk42");
        // The second order has no status or hospital; its doctor name still has to be drawn.
        backend.answer("/order?m=list", "{\"success\":true,\"list\":[{\"id\":71,\"orderNo\":\"V-71\",\"statusName\":\"号源申请中\","
                + "\"consultantName\":\"王医生\",\"hospitalName\":\"仁和医院\"},{\"id\":72,\"orderNo\":\"V-72\",\"consultantName\":\"李医生\"}]}");
        // An empty page 2 ends the list.
        backend.answer("/order?m=list&pageNo=2", "{\"success\":true,\"list\":[]}");
        Activity main = startMain(3);
        // Idling first keeps the tab's click and this one out of the same frame.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layoutMyOrder).performClick();
        final Activity orders = Robolectric.buildActivity(OrderListActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        final View root = orders.getWindow().getDecorView();

        // The last row's doctor is drawn last, so seeing it means the whole page is in.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(root).contains("李医生|")));
        String drawn = BackendTestSupport.drawnTexts(root);
        // The first order's state name comes before the three fixed tab titles in drawing order.
        assertTrue(drawn, drawn.contains("号源申请中|待付款|待就诊|全部|") && drawn.contains("王医生|") && drawn.contains("仁和医院|"));
        // The first state's request carries distinctType 6.
        assertEquals("6", backend.lastRequest("/order?m=list").param("distinctType"));

        RecyclerView list = (RecyclerView) orders.findViewById(R.id.mRecyclerView);
        View row = list.getChildAt(0);
        // The tap reaches the list as a down and an up at one point 5 px inside the first row, 50
        // ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(VisitOrderDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The detail gets the first order's id, 71, as a string extra.
        assertEquals("71", detail.getStringExtra("orderId"));
    }

    @Test
    public void anOrderStateWithNoOrdersDrawsTheEmptyTip() throws Exception {
        BackendTestSupport.resetSingletons();
        BackendTestSupport.logInUser(42, "tk42");
        // An empty first page for the state opened by the order entry.
        backend.answer("/order?m=list", "{\"success\":true,\"list\":[]}");
        Activity main = startMain(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.layoutOrder_1).performClick();
        Activity orders = Robolectric.buildActivity(OrderListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final View root = orders.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|暂无内容|")));
    }
}
