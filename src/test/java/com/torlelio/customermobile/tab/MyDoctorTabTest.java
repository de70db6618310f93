/*
 * Opens the tab host at position 2 with customer 42 logged in and checks that the followed doctors
 * from the BackendStub are drawn in the list. The second test starts from an empty answer and
 * waits for the empty tip. It then swaps in a two-doctor answer and posts
 * UpdateMainTabFragementEvent on the default EventBus, after which the list shows the doctors and
 * the tip is gone. Both tests share one backend, so answers set by one test stay in place for the
 * next.
 */
package com.torlelio.customermobile.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.MainTabActivity_;
import com.torlelio.customermobile.event.UpdateMainTabFragementEvent;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The "my doctors" tab of the tab host MainTabActivity, titled so, draws the doctors the logged-in customer follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyDoctorTabTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // Class-wide answer used by followedDoctorsAreListed. The other test replaces it but ends
        // with the same two doctors, so either run order leaves this list in place.
        backend.answer("/customer?m=getFollowConsultant", "{\"success\":true,\"list\":[{\"id\":5,\"name\":\"Dr Zhao\"},"
                + "{\"id\":6,\"name\":\"Dr Qian\"}]}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void followedDoctorsAreListed() throws Exception {
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");

        Intent intent = MainTabActivity_.intent(RuntimeEnvironment.getApplication()).tabPosition(2).get();
        Activity activity = Robolectric.buildActivity(MainTabActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        // The regex needs Dr Zhao drawn before Dr Qian, each followed by a bar, so the answer's
        // order must survive into the list.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(list).matches(".*Dr Zhao\\|.*Dr Qian\\|.*")));
        // The tab title must be the very first text drawn in the window.
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).startsWith("我的医生|"));
    }

    @Test
    public void doctorsLoadedAfterAnEmptyListAreShown() throws Exception {
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");
        // Replaces the class-wide answer before the screen is built, so the first load sees no
        // doctors.
        backend.answer("/customer?m=getFollowConsultant", "{\"success\":true,\"list\":[]}");

        Intent intent = MainTabActivity_.intent(RuntimeEnvironment.getApplication()).tabPosition(2).get();
        Activity activity = Robolectric.buildActivity(MainTabActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        final View emptyTip = activity.findViewById(R.id.layoutEmptyTip);
        // Waiting for the tip makes sure the first load has finished before the answer changes;
        // otherwise that load could already see the two doctors.
        assertTrue(BackendTestSupport.loopUntil(() -> emptyTip.getVisibility() == View.VISIBLE));

        backend.answer("/customer?m=getFollowConsultant", "{\"success\":true,\"list\":[{\"id\":5,\"name\":\"Dr Zhao\"},"
                + "{\"id\":6,\"name\":\"Dr Qian\"}]}");
        // Nothing else in the test asks the tab to load again; this event is what makes it fetch
        // the new answer.
        EventBus.getDefault().post(new UpdateMainTabFragementEvent());
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(list).matches(".*Dr Zhao\\|.*Dr Qian\\|.*")));
        // After a non-empty reload, the list and the empty tip must have swapped visibility.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, emptyTip.getVisibility());
    }
}
