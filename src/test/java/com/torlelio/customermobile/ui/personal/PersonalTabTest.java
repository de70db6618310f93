package com.torlelio.customermobile.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.startMain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Personal tab of MainActivity (tab 3) for a logged-out user: the login prompt is shown instead of
 * the user info, and its login button opens the login screen; the orders entry opens the order
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/meta?m=activitySwitches", "{\"success\":true,\"list\":[]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void loggedOutPersonalTabShowsLoginPromptAndOpensOrders() throws Exception {
        BackendTestSupport.resetSingletons();
        Activity activity = startMain(3);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutUnlogin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutContentView).getVisibility());

        ShadowLooper.idleMainLooper(); // ButterKnife drops a click that follows another (the tab's) in the same frame
        activity.findViewById(R.id.tvLogin).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.torlelio.customermobile.activity.account.LoginActivity_", login.getComponent().getClassName());

        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layoutMyOrder).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertNotNull(orders);
        assertEquals("com.torlelio.customermobile.ui.personal.OrderListActivity", orders.getComponent().getClassName());
        assertTrue(orders.hasExtra("POSITION"));
    }
}
