/*
 * Follows the register path end to end. LoginActivity_ starts RegisterActivity_ for a result, and
 * the register screen asks for a code and refuses an empty password. It then posts the form and
 * logs in by itself. Three canned answers cover send code, register and login.
 */
package com.torlelio.customermobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.account.RegisterActivity_;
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

/** Registering from the login screen: code, register form, then the automatic login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerPostsTheFormAndLogsIn() throws Exception {
        backend.answer("/auth?m=sendValidCode", "{\"success\":true}");
        // The register answer carries no token; tk9 comes only from the loginByMobile answer, so
        // the final token check proves the automatic login ran.
        backend.answer("/auth?m=register", "{\"success\":true,\"item\":{\"customerId\":9}}");
        backend.answer("/auth?m=loginByMobile", "{\"success\":true,\"item\":{\"customerId\":9,\"token\":\"tk9\"}}");

        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertTrue(BackendTestSupport.drawn(login.findViewById(R.id.tv_register)));
        login.findViewById(R.id.tv_register).performClick();
        // The recorded intent is reused to build the register screen, so it gets whatever extras
        // the login screen put in.
        Intent started = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity_.class.getName(), started.getComponent().getClassName());

        final RegisterActivity_ a = Robolectric.buildActivity(RegisterActivity_.class, started).setup().get();
        // Each control the test uses must be drawn, not merely present in the layout.
        for (int id : new int[] {R.id.etMobile, R.id.layoutValidCode, R.id.etValidCode, R.id.etPassword, R.id.btn_register}) {
            assertTrue(BackendTestSupport.drawn(a.findViewById(id)));
        }
        type(a, R.id.etMobile, "13700137000");
        a.findViewById(R.id.layoutValidCode).performClick();
        assertEquals("13700137000", backend.takeRequest("/auth?m=sendValidCode").param("mobile"));

        type(a, R.id.etValidCode, "2468");
        a.findViewById(R.id.btn_register).performClick();
        // With mobile and code filled in, a blank password is stopped on the click with this
        // toast.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(a, R.id.etPassword, "secret");
        a.findViewById(R.id.btn_register).performClick();
        BackendStub.Request r = backend.takeRequest("/auth?m=register");
        // The mobile goes out as account, and the password is hashed the same way as on the login
        // screen.
        assertEquals("13700137000", r.param("account"));
        assertEquals("2468", r.param("code"));
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", r.param("password")); // MD5 of "secret"

        // loopUntil waits for the replies to arrive before the finish and the token are checked.
        assertTrue(loopUntil(a::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals("tk9", UserService_.getInstance_(a).getToken());
    }
}
