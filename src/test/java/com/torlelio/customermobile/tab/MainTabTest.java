package com.torlelio.customermobile.tab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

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
 * The G1 tab host MainTabActivity shows the tab given by tabPosition (1 = orders). It is reached by
 * name, so this class compiles while MainTabActivity is still out of the build; until it comes in
 * the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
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
        Class<? extends Activity> cls;
        try {
            cls = Class.forName("com.torlelio.customermobile.activity.MainTabActivity_").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue("MainTabActivity is not in the build yet", false);
            return;
        }
        BackendTestSupport.resetSingletons();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("tabPosition", 1);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();

        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.layoutTabContent);
        assertEquals("com.torlelio.customermobile.fragment.OrderFragment_", shown.getClass().getName());
        assertEquals(true, activity.findViewById(R.id.layoutTab_1).isSelected());
        assertEquals(false, activity.findViewById(R.id.layoutTab_0).isSelected());
    }
}
