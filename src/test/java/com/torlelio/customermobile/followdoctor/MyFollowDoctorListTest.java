/*
 * Drives the followed-doctor session screen under Robolectric against a stub HTTP backend that is
 * started once for the class and shared by both tests. The first test registers a session answer,
 * builds the list activity, polls until that session's row exists, then clicks it and checks the
 * chat intent's extras. The second test switches to the logged-out state and checks that the
 * doctor screen draws the login and register buttons and not the list. Before each test the
 * singletons are reset and a user is logged in.
 */
package com.torlelio.customermobile.followdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.consult.ChatActivity_;
import com.torlelio.customermobile.activity.consult.MyFollowDoctorListActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consulting doctors list: the customer's sessions from the backend are listed, and a row opens the chat with that doctor. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowDoctorListTest {

    /**
     * Shared by every test in the class: created before the first test and stopped after the last.
     */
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
        // The reset runs before the login, so the reset cannot wipe the login.
        BackendTestSupport.resetSingletons();
        logInUser(42, "tk42");
    }

    /** The list position (header row counted) whose item, read as the screen reads it, is a session of the doctor; or -1. */
    private static int rowOf(ListView list, int doctorId) {
        // Position p reads item p-1, so a session at item index 0 yields 1. The returned value is
        // always the item's index plus one.
        for (int p = 1; p <= list.getCount(); p++) {
            Object item = list.getItemAtPosition(p - 1);
            if (item instanceof com.yihucustomer.dao.TalkSession
                    && ((com.yihucustomer.dao.TalkSession) item).getDoctorId() == doctorId) {
                return p;
            }
        }
        // No session for that doctor yet, so callers test for a result of 0 or more.
        return -1;
    }

    @Test
    public void sessionsFromBackendAreListedAndARowOpensTheChat() throws Exception {
        // The dateline is in seconds; the endTime assertion below converts it back to
        // milliseconds.
        long dateline = System.currentTimeMillis() / 1000;
        // One session with consultantId 7. rowOf searches by this id, and the chat extras are
        // compared against it.
        backend.answer("/customer?m=session", "{\"success\":true,\"list\":[{\"sessionId\":5,\"consultantId\":7,"
                + "\"consultantName\":\"Dr Li\",\"dateline\":" + dateline + ",\"timeLimit\":24}]}");
        final Activity activity = Robolectric.buildActivity(MyFollowDoctorListActivity_.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The list fills only after the backend answers, so this polls for the row before anything
        // drawn is read.
        assertTrue(BackendTestSupport.loopUntil(() -> rowOf(list, 7) >= 0));
        // The trailing bar requires the name to end a drawn text rather than sit inside a longer
        // one.
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).contains("Dr Li|"));

        // Clicks the position rowOf returned, which includes its plus-one offset.
        list.performItemClick(null, rowOf(list, 7), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("doctorId", -1));
        assertEquals("Dr Li", started.getStringExtra("doctorName"));
        // dateline seconds × 1000 plus timeLimit 24 hours in milliseconds. For example, dateline
        // 1000 gives 1,000,000 + 86,400,000 = 87,400,000.
        assertEquals(dateline * 1000L + 24 * 60 * 60 * 1000L, started.getLongExtra("endTime", -1));
    }

    @Test
    public void myDoctorsAskALoggedOutUserToLogIn() throws Exception {
        // This overrides the @Before login so the screen takes its logged-out branch.
        com.torlelio.customermobile.service.logic.UserService_.getInstance_(org.robolectric.RuntimeEnvironment.getApplication()).setIsLogin(false);
        Activity a = Robolectric.buildActivity(com.torlelio.customermobile.activity.message.MyDoctorActivity_.class).setup().get();
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.btnLogin)) && BackendTestSupport.drawn(a.findViewById(R.id.btnRegister)));
        assertTrue(!BackendTestSupport.drawn(a.findViewById(R.id.list_view)));
    }
}
