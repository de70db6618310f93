/*
 * Checks the call tab of MainActivity, opened at tab index 2, against a local BackendStub whose
 * call config is answered once for the whole class. One test waits for the config to be drawn,
 * then opens the call options dialog and confirms. That starts the login page, and the login
 * result, sent back to MainActivity, must let the tab go on and place the call. The other test
 * logs in through the history action and checks that this opens the history and starts nothing
 * more.
 */
package com.torlelio.customermobile.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.startMain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Call tab of MainActivity (tab 2): tips and remaining call count from the stand-in, and the call
 * options dialog, whose call option sends a logged-out user to login and places the call once logged in;
 * the history action's login opens the history instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallTabTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // Registered before any test, so every start of the call tab loads this config; the tips
        // contain markup that is drawn as plain text.
        backend.answer("/call?m=config",
                "{\"success\":true,\"item\":{\"callTips\":\"<b>每日免费问诊</b>\",\"callCount\":3}}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void callTabShowsConfigAndCallOptionAsksForLogin() throws Exception {
        // Reset inside each test rather than in a @Before, so each call tab starts logged out.
        BackendTestSupport.resetSingletons();
        final Activity activity = startMain(2);

        final View root = activity.getWindow().getDecorView();
        // Waits for the call count of 3 to be drawn before checking the tips text.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(root).contains("3|")));
        assertTrue(BackendTestSupport.drawnTexts(root).contains("|每日免费问诊|"));

        activity.findViewById(R.id.layoutCallAction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Confirming the call option while logged out starts the login page rather than a call
        // request.
        dialog.findViewById(R.id.tvCallConfirm).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.torlelio.customermobile.activity.account.LoginActivity_", next.getComponent().getClassName());

        // the login's result reaches the tab through MainActivity, and the call goes on
        BackendTestSupport.logInUser(7, "token-7");
        // The RESULT_OK for the login intent goes to MainActivity, after the user is logged in,
        // and awaitRequest then waits until the tab sends the call request.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        BackendTestSupport.awaitRequest(backend, "/call?m=call");
    }

    @Test
    public void historyLoginOpensHistoryAndPlacesNoCall() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = startMain(2);

        activity.findViewById(R.id.imgHistory).performClick();
        // nextStarted takes the next started intent and checks that it is the login page.
        Intent login = BackendTestSupport.nextStarted(activity, LoginActivity_.class);

        BackendTestSupport.logInUser(7, "token-7");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        BackendTestSupport.nextStarted(activity, CallHistoryActivity.class);
        // After the history page nothing else was started, so this login does not go on to a call.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
