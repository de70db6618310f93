/*
 * Builds the tab host from an Intent with tabPosition 1 while no user is logged in. It then checks
 * which fragment fills the tab content container, which tab button is selected and what is drawn.
 * Native graphics mode and a fixed 360x640 dp screen make the views actually lay out and draw,
 * which the drawn checks depend on.
 */
package com.torlelio.customermobile.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tab host MainTabActivity shows the tab given by tabPosition (1 = orders); logged out, the
 * order tab draws its login and register buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void tabPositionSelectsTheOrderTab() throws Exception {
        // Nothing logs a user in after the reset, which is why the order tab shows its login and
        // register buttons.
        BackendTestSupport.resetSingletons();
        Intent intent = MainTabActivity_.intent(RuntimeEnvironment.getApplication()).tabPosition(1).get();
        Activity activity = Robolectric.buildActivity(MainTabActivity_.class, intent).setup().get();

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.layoutTabContent);
        // The fragment is compared by class name, so the check names the underscore class that the
        // tab host actually instantiates.
        assertEquals("com.torlelio.customermobile.fragment.OrderFragment_", shown.getClass().getName());
        // Position 1 selects layoutTab_1, and layoutTab_0 must be deselected, so exactly these two
        // states are checked.
        assertEquals(true, activity.findViewById(R.id.layoutTab_1).isSelected());
        assertEquals(false, activity.findViewById(R.id.layoutTab_0).isSelected());
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.button_login)));
        // The two button labels must be drawn next to each other in this order, each followed by a
        // bar.
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains("登录|注册|"));
    }
}
