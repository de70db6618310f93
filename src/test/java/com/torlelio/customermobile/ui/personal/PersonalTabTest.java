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
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Personal tab of MainActivity (tab 3): logged out it draws only the login and register block,
 * whose login button opens the login screen; logged in it draws the user, the order counts and
 * the entries, and the orders entry opens the order list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalTabTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/meta?m=activitySwitches", "{\"success\":true,\"list\":[]}");
        backend.answer("/order?m=counts", "{\"success\":true,\"list\":[{\"status\":5,\"num\":2},{\"status\":1,\"num\":7}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void loggedOutPersonalTabDrawsOnlyTheLoginBlock() throws Exception {
        BackendTestSupport.resetSingletons();
        Activity activity = startMain(3);

        String drawn = drawnTexts(activity.getWindow().getDecorView());
        assertTrue(drawn, drawn.contains("登录|") && drawn.contains("注册|"));
        assertFalse(drawn, drawn.contains("我的订单|") || drawn.contains("设置|"));

        ShadowLooper.idleMainLooper(); // ButterKnife drops a click that follows another (the tab's) in the same frame
        activity.findViewById(R.id.tvLogin).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.torlelio.customermobile.activity.account.LoginActivity_", login.getComponent().getClassName());
    }

    @Test
    public void loggedInPersonalTabDrawsUserAndOrderCountsAndOpensOrders() throws Exception {
        BackendTestSupport.resetSingletons();
        BackendTestSupport.logInUser(User.fromLocalJSONString("{\"id\":7,\"name\":\"张小明\",\"gender\":1,\"age\":30}"), "t");
        Activity activity = startMain(3);
        final View root = activity.getWindow().getDecorView();

        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("7|")));
        String drawn = drawnTexts(root);
        assertTrue(drawn, drawn.contains("张小明|男|30岁|") && drawn.contains("我的订单|") && drawn.contains("2|"));
        assertFalse(drawn, drawn.contains("登录|"));

        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layoutMyOrder).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertNotNull(orders);
        assertEquals("com.torlelio.customermobile.ui.personal.OrderListActivity", orders.getComponent().getClassName());
        assertTrue(orders.hasExtra("POSITION"));
    }
}
