package com.torlelio.customermobile.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Personal tab of MainActivity (tab 3) for a logged-out user: the login prompt is shown instead of
 * the user info, and its login button opens the login screen; the orders entry opens the order
 * list. Skipped while MainActivity or its personal tab is not in the build.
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
        Class<? extends Activity> cls;
        try {
            cls = Class.forName("com.torlelio.customermobile.MainActivity").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        Assume.assumeTrue("MainActivity is not in the build yet", cls != null);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls).putExtra("tabPosition", 3);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Assume.assumeTrue("the personal tab is not in MainActivity yet", activity.findViewById(R.id.tabPersonal).isEnabled());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutUnlogin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutContentView).getVisibility());

        activity.findViewById(R.id.tvLogin).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.torlelio.customermobile.activity.account.LoginActivity_", login.getComponent().getClassName());

        activity.findViewById(R.id.layoutMyOrder).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertNotNull(orders);
        assertEquals("com.torlelio.customermobile.ui.personal.OrderListActivity", orders.getComponent().getClassName());
        assertTrue(orders.hasExtra("POSITION"));
    }
}
