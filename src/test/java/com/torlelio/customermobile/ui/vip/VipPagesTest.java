/*
 * Drives two VIP pages in Robolectric against one stub backend, which is started once for the
 * class and stopped after it. The first test builds the Beijing page and checks that choosing its
 * second tab makes the buy image start the purchase page for the smaller service. The second test
 * builds the private-hospital page and checks that it draws the hospitals from a canned answer.
 * Singletons are reset before each test so that state left by an earlier test does not carry over.
 */
package com.torlelio.customermobile.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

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
import org.robolectric.shadows.ShadowLooper;

/** VIP pages: the Beijing page's tabs choose the service bought; private hospitals are listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipPagesTest {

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
    public void beijingSecondTabBuysTheSmallerService() throws Exception {
        // Logs user 42 in before the page is built, so the page and its buy click see a session
        // from the start.
        BackendTestSupport.logInUser(42, null);
        Activity page = Robolectric.buildActivity(BeijingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeijingActivity.class)).setup().get();
        View tab = page.findViewById(R.id.tvTab_1);
        // Drawn texts are joined with '|', so this checks that both tab titles are on screen next
        // to each other, big then small.
        assertTrue(BackendTestSupport.drawnTexts(page.getWindow().getDecorView()).contains("|进京就医大管家|进京就医小管家|"));
        // Idling the main looper before and after the click lets posted work run, so the tab
        // switch has taken effect before the buy image is clicked.
        ShadowLooper.idleMainLooper();
        tab.performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.img_3).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        // With the second tab chosen, the buy intent carries the smaller service and its price of
        // 599. The default of 0 given to getIntExtra would show up if the extra were missing.
        assertEquals(BuyServiceActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("进京就医小管家", buy.getStringExtra("serviceName"));
        assertEquals(599, buy.getIntExtra("price", 0));
    }

    @Test
    public void privateHospitalsAreListed() throws Exception {
        backend.answer("/hospital?m=private", "{\"success\":true,\"item\":{\"list\":[{\"hospitalId\":1,\"name\":\"和睦家医院\","
                + "\"address\":\"将台路2号\"},{\"hospitalId\":2,\"name\":\"美中宜和\",\"address\":\"芳园西路\"}]}}");
        Activity page = Robolectric.buildActivity(PrivateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivateActivity.class)).setup().get();
        final View screen = page.getWindow().getDecorView();
        // The list arrives asynchronously from the stub, so the test loops until the second
        // hospital is drawn and then checks the first one without waiting again.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|美中宜和|")));
        assertTrue(BackendTestSupport.drawnTexts(screen).contains("|和睦家医院|"));
    }
}
