/*
 * Robolectric tests drive the login screen against a BackendStub that is started once for the
 * whole class. answer sets the canned reply for a request, and lastRequest or takeRequest return
 * what the screen sent. Each test types into fields and clicks through two small helpers. It then
 * checks the toast, the request parameters, the activity's result and the token held by
 * UserService_. Server replies arrive asynchronously, so loopUntil polls until the expected state
 * shows.
 */
package com.torlelio.customermobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.app.Activity;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService_;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The login screen: password login and login with a code, through LoginActivity_ and its tasks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Static so that one stub serves every test of the class; it is started before the first test
     * and stopped after the last.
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

    /**
     * Sets the text of the EditText with that id; the cast fails the test if the id names another
     * kind of view.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick runs the view's click listener at once on the test thread, so checks of
        // local validation can follow directly.
        a.findViewById(id).performClick();
    }

    @Test
    public void passwordLoginPostsWhatWasTypedAndShowsErrors() throws Exception {
        final LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // The screen opens on the code tab, as the other tests show, so the password tab is chosen
        // first.
        click(a, R.id.tv_tab_normal_login);
        // the password tab shows its own fields only
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.etMobile)) && BackendTestSupport.drawn(a.findViewById(R.id.etPassword)));
        assertFalse(BackendTestSupport.drawn(a.findViewById(R.id.etQuickMobile)));

        // Three digits fail the mobile check, and the toast comes from the screen itself, so it
        // can be read right after the click.
        type(a, R.id.etMobile, "138");
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.error_mobile_invalid), ShadowToast.getTextOfLatestToast());

        type(a, R.id.etMobile, "13800138000");
        click(a, R.id.btn_login);
        // With a valid mobile and an empty password, the screen shows the error_valid_code_blank
        // string.
        assertEquals(a.getString(R.string.error_valid_code_blank), ShadowToast.getTextOfLatestToast());

        // The password login goes out as a GET; this answer fakes a failure, and its failDesc text
        // becomes the toast.
        backend.answer("GET /auth?m=loginByMobile", "{\"success\":false,\"failDesc\":\"Wrong password\"}");
        type(a, R.id.etMobile, "13800138000");
        type(a, R.id.etPassword, "secret");
        click(a, R.id.btn_login);
        // The toast follows the server's answer, so it is polled instead of being read at once.
        assertTrue(loopUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        BackendStub.Request r = backend.lastRequest("GET /auth?m=loginByMobile");
        assertEquals("13800138000", r.param("mobile"));
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", r.param("password")); // MD5 of "secret"

        // The answer is swapped and the button clicked again; the mobile and password typed before
        // are still in the fields.
        backend.answer("GET /auth?m=loginByMobile",
                "{\"success\":true,\"item\":{\"customerId\":7,\"token\":\"tk7\",\"hasPwd\":1}}");
        click(a, R.id.btn_login);
        // A successful login finishes the screen with RESULT_OK and keeps the returned token in
        // the UserService_ singleton.
        assertTrue(loopUntil(a::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals("tk7", UserService_.getInstance_(a).getToken());
        assertTrue(UserService_.getInstance_(a).isLogin());
    }

    @Test
    public void codeLoginSendsTheCodeForTheRequestedMobile() throws Exception {
        // Both answers are set before the screen is built; no tab is clicked because the code tab
        // is the one shown at start.
        backend.answer("/auth?m=sendValidCode", "{\"success\":true}");
        backend.answer("/auth?m=loginByMobileWithoutPwd",
                "{\"success\":true,\"item\":{\"customerId\":8,\"token\":\"tk8\",\"hasPwd\":1}}");
        final LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        // the code tab shows its own fields and the code button only
        assertTrue(BackendTestSupport.drawn(a.findViewById(R.id.etQuickMobile)) && BackendTestSupport.drawn(a.findViewById(R.id.layoutValidCode)));
        assertFalse(BackendTestSupport.drawn(a.findViewById(R.id.etPassword)));
        type(a, R.id.etQuickMobile, "13900139000");
        click(a, R.id.layoutValidCode);
        // The code request carries the mobile typed in the code tab's own field, etQuickMobile.
        BackendStub.Request code = backend.takeRequest("/auth?m=sendValidCode");
        assertEquals("13900139000", code.param("mobile"));

        // A two-digit code is rejected with the same blank-code toast, read synchronously after
        // the click.
        type(a, R.id.etValidCode, "12");
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.error_valid_code_blank), ShadowToast.getTextOfLatestToast());

        type(a, R.id.etValidCode, "5678");
        click(a, R.id.btn_login);
        // The login without a password sends the mobile and the typed code as parameters.
        BackendStub.Request r = backend.takeRequest("/auth?m=loginByMobileWithoutPwd");
        assertNotNull(r);
        assertEquals("13900139000", r.param("mobile"));
        assertEquals("5678", r.param("code"));
        assertTrue(loopUntil(a::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals("tk8", UserService_.getInstance_(a).getToken());
    }

    /**
     * A code obtained earlier can be typed directly; the login reads the mobile from etQuickMobile
     * even though no code was requested on this screen.
     */
    @Test
    public void codeLoginWithoutAskingACodeHereSendsTheTypedMobile() throws Exception {
        backend.answer("/auth?m=loginByMobileWithoutPwd",
                "{\"success\":true,\"item\":{\"customerId\":9,\"token\":\"tk9\",\"hasPwd\":1}}");
        final LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // a code the user already has (asked for earlier): no code is requested on this screen
        type(a, R.id.etQuickMobile, "13700137000");
        type(a, R.id.etValidCode, "4321");
        click(a, R.id.btn_login);
        BackendStub.Request r = backend.takeRequest("/auth?m=loginByMobileWithoutPwd");
        assertNotNull(r);
        assertEquals("13700137000", r.param("mobile"));
        assertEquals("4321", r.param("code"));
        assertTrue(loopUntil(a::isFinishing));
    }
}

