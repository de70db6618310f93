/*
 * Builds a LinearLayout that never goes on screen, holding the four views the login task looks up.
 * It binds LoginTask_ to that layout through onViewChanged, fills in mobile and code, and calls
 * requestLogin. A valid mobile produces a request to the auth endpoint, a LoginEvent and a saved
 * user; a 10-digit mobile is refused with a toast and sends no request.
 */
package com.torlelio.customermobile.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.LoginEvent;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.task.background.LoginTask_;

import backend.BackendStub;

import org.androidannotations.api.view.HasViews;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Mobile login: LoginTask -> UserLoginService -> LoginEvent for the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest extends TaskTestBase {

    @BeforeClass
    public static void answers() {
        backend.answer("GET /auth?m=loginByMobile",
                "{\"success\":true,\"item\":{\"customerId\":42,\"token\":\"tk42\",\"needValid\":1,\"hasPwd\":0}}");
    }

    /** The task bound to the views of the login form, as LoginActivity_ binds it. */
    private LoginTask_ task(String mobile, String code) {
        // Detached layout; it only has to answer findViewById for the ids the task binds.
        final LinearLayout form = new LinearLayout(app);
        EditText etMobile = add(form, new EditText(app), R.id.etMobile);
        EditText etPassword = add(form, new EditText(app), R.id.etPassword);
        add(form, new ImageView(app), R.id.imgMobile);
        add(form, new ImageView(app), R.id.imgPassword);
        LoginTask_ task = LoginTask_.getInstance_(app);
        // Lookups go to the form, so the task holds the very EditText instances that are filled in
        // below.
        task.onViewChanged(new HasViews() {
            @Override
            public <T extends View> T internalFindViewById(int id) {
                return form.findViewById(id);
            }
        });
        etMobile.setText(mobile);
        etPassword.setText(code);
        return task;
    }

    private static <V extends View> V add(LinearLayout form, V view, int id) {
        view.setId(id);
        form.addView(view);
        return view;
    }

    @Test
    public void loginPostsLoginEventAndSavesTheUser() throws Exception {
        // The mobile has spaces on both ends; the request check below shows they are removed
        // before sending.
        task(" 13800138000 ", "1234").requestLogin();
        LoginEvent event = subscriber.await(LoginEvent.class);
        assertEquals("tk42", event.getToken());
        // needValid 1 becomes true and hasPwd 0 becomes false.
        assertTrue(event.isNeedValid());
        assertFalse(event.isHasPassword());
        BackendStub.Request r = backend.lastRequest("/auth?m=loginByMobile");
        assertEquals("13800138000", r.param("mobile"));
        assertEquals("81aaec388138a8a2b5d0e79943c660c6", r.param("password")); // MD5 of the code
        // customerId 42 from the answer ends up as the stored user's id.
        assertEquals(42, UserService_.getInstance_(app).findUser().getId());
    }

    @Test
    public void mobileShorterThan11IsRefusedBeforeAnyRequest() throws Exception {
        // Counting requests first lets the test prove that none was added.
        int before = backend.requests().size();
        // "1380013800" has 10 digits, one short of the 11 needed.
        task("1380013800", "1234").requestLogin();
        // Gives a background request time to reach the backend if one had been sent; without the
        // pause, equal counts could just mean the request hadn't arrived yet.
        Thread.sleep(300);
        assertEquals(app.getString(R.string.error_mobile_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests().size());
    }
}
