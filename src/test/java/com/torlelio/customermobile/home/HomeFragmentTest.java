/*
 * Opens the main tab activity on tab 0 while the stub backend answers two cities. It checks that
 * the first city is drawn first and that the visit shortcut starts the doctor list with that city,
 * scope visit and order type 1. It then waits until DeviceService_ holds the city list and picks
 * the second city in the city dialog. Finally it checks that the phone shortcut switches to that
 * city's id, with scope phone and order type 2.
 */
package com.torlelio.customermobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.activity.home.DoctorListOnServiceActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.DeviceService_;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home tab of MainTabActivity: the cities come from the backend, a city picked in the dialog is shown, and the visit shortcut lists that city's doctors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFragmentTest {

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
    public void reset() throws Exception {
        BackendTestSupport.resetSingletons();
    }

    @Test
    public void citiesFromBackendArePickedAndTheVisitShortcutUsesThePickedCity() throws Exception {
        // The city order matters: 20002 is used before any pick, and 10003 is the row picked at
        // position 1.
        backend.answer("/meta?m=city", "{\"success\":true,\"list\":[{\"id\":20002,\"name\":\"北京\"},"
                + "{\"id\":10003,\"name\":\"上海\"}]}");
        Intent intent = MainTabActivity_.intent(RuntimeEnvironment.getApplication()).tabPosition(0).get();
        final Activity activity = Robolectric.buildActivity(MainTabActivity_.class, intent).setup().get();
        // The window's first drawn text must be the first city's name.
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).startsWith("北京|"));
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.layoutQuickNav_Visit)));
        // Polls until the stored city JSON text contains the second city's id, before the dialog
        // is used.
        assertTrue(BackendTestSupport.loopUntil(() -> DeviceService_.getInstance_(activity).getCityJSONArray().contains("10003")));

        activity.findViewById(R.id.layoutQuickNav_Visit).performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorListOnServiceActivity_.class.getName(), visit.getComponent().getClassName());
        // Before any pick, the shortcut uses the first answered city.
        assertEquals(20002, visit.getIntExtra("cityId", -1));
        assertEquals(1, visit.getIntExtra("orderType", -1));
        assertEquals("visit", visit.getStringExtra("scope"));

        activity.findViewById(R.id.layoutCity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.lvCity)).performItemClick(null, 1, 0);
        // The newly picked city must now be the first text drawn.
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).startsWith("上海|"));
        activity.findViewById(R.id.layoutQuickNav_Phone).performClick();
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(10003, phone.getIntExtra("cityId", -1));
        assertEquals(2, phone.getIntExtra("orderType", -1));
        assertEquals("phone", phone.getStringExtra("scope"));
    }
}
