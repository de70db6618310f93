/*
 * Checks the call history, the call case list, the invite page and the member page, each built
 * with a plain intent against one local BackendStub. The history and case tests cover the full and
 * the empty list. The invite test clicks the action twice, once logged out and once with the login
 * flag set. The member test logs a user in first and checks what a member's page draws and what it
 * leaves out.
 */
package com.torlelio.customermobile.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService_;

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

/** Call history and call cases of the user, and the invite page's share image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallPagesTest {

    /**
     * Shared by all tests; answers set in one test stay registered for later ones.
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
    public void reset() throws Exception {
        // Runs before each test so the invite test's logged-out check starts with no login left by
        // another test.
        BackendTestSupport.resetSingletons();
    }

    private static Activity start(Class<? extends Activity> type) {
        // setup takes the activity through create, start and resume, so its first load has begun
        // when the helper returns.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void callHistoryListsCallsAndAnEmptyCaseListShowsNoContent() throws Exception {
        // One call, with the duration and advice text that the history row must draw side by side.
        backend.answer("/call?m=history", "{\"success\":true,\"list\":[{\"id\":1,\"duration\":\"3分钟\","
                + "\"pushText\":\"建议去神经内科\",\"startTime\":0}]}");
        backend.answer("/call?m=cases", "{\"success\":true,\"list\":[]}");
        Activity history = start(CallHistoryActivity.class);
        final View calls = history.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(calls).contains("|3分钟|建议去神经内科|")));
        // With one row loaded, the empty layout stays hidden.
        assertEquals(View.GONE, history.findViewById(R.id.layoutEmpty).getVisibility());
        BackendStub.Request request = backend.lastRequest("/call?m=history");
        // The first load asks for page 1.
        assertEquals("1", request.param("page"));

        final Activity cases = start(CallCaseActivity.class);
        // The case answer is an empty list, so the case page must draw its no-case text instead of
        // rows.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(cases.getWindow().getDecorView()).contains("|暂无病例|")));
    }

    @Test
    public void callCasesAreListed() throws Exception {
        // Registered before the page starts, so its first load gets one case.
        backend.answer("/call?m=cases", "{\"success\":true,\"list\":[{\"id\":4,\"text\":\"头晕三天\",\"createTime\":0}]}");
        Activity cases = start(CallCaseActivity.class);
        final View root = cases.getWindow().getDecorView();
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|头晕三天|")));
        // With one case loaded, the no-case text must not be drawn anywhere on the screen.
        assertFalse(drawnTexts(root).contains("暂无病例"));
    }

    @Test
    public void inviteAsksLoggedOutUserToLogInAndLoadsTheShareImageForUser() throws Exception {
        // The storage permission is granted up front so the action is not held up asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend.answer("/call?m=inviteImage", "{\"success\":true,\"item\":\"http://img/invite.png\"}");
        Activity invite = start(InviteActivity.class);
        ShadowLooper.idleMainLooper();
        // After the reset no user is logged in, so the action starts the login page and loads
        // nothing.
        invite.findViewById(R.id.imgAction).performClick();
        Intent login = shadowOf(invite).getNextStartedActivity();
        assertEquals("com.torlelio.customermobile.activity.account.LoginActivity_", login.getComponent().getClassName());

        // Only the login flag is set, with no saved user; that alone is enough for the second
        // click to request the share image.
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).setIsLogin(true);
        ShadowLooper.idleMainLooper();
        invite.findViewById(R.id.imgAction).performClick();
        assertNotNull(backend.takeRequest("/call?m=inviteImage"));
    }

    @Test
    public void memberPageOfAMemberDrawsItsCallsInsteadOfTheBuyBar() throws Exception {
        // Logs in user 7 so the member page can load the member info.
        BackendTestSupport.logInUser(7, "t");
        backend.answer("/call?m=vipInfo", "{\"success\":true,\"item\":{\"isVip\":true,\"callCount\":4,"
                + "\"totalMinute\":35,\"expiredTime\":1800000000}}");
        final View root = start(CallMemberActivity.class).getWindow().getDecorView();
        // The drawn text must hold the expiry line followed by the call count of 4 from the
        // answer.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|有效期至：2027-01-15|4|")));
        // A member gets no buy bar, so its button text is not drawn.
        assertFalse(drawnTexts(root).contains("立即开通"));
    }
}
