/*
 * Covers WeChat login and the phone activation it can lead to, with a backend shared by the class
 * and singletons reset before each test. The first test makes WeChat count as installed and set to
 * answer with code wxcode1, then clicks the login button and checks that the auth request asks for
 * snsapi_userinfo. It then runs the callback screen that WeChat starts, so the app exchanges the
 * code through loginByWX; the answer has needValid 1, and the app must open ActivatePhoneActivity_
 * for a result. The second test drives that activation screen directly: it requests a code, has a
 * two-digit code refused, and then has a four-digit code update the mobile and close the screen
 * with RESULT_OK.
 */
package com.torlelio.customermobile.wxlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.awaitRequest;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.ActivatePhoneActivity_;
import com.torlelio.customermobile.activity.account.WXLoginActivity_;
import com.torlelio.customermobile.manager.LoginUserManager_;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.wxapi.WXEntryActivity;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** WeChat login through the WeChat stand-in, and the phone activation it may ask for. */
@RunWith(RobolectricTestRunner.class)
public class WXLoginTest {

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
    public void wechatCodeIsExchangedAndAnUnvalidatedUserIsSentToActivation() throws Exception {
        backend.answer("/auth?m=loginByWX", "{\"success\":true,\"item\":{\"id\":42,\"token\":\"tk\","
                + "\"needValid\":1,\"hasPwd\":1}}");
        // The cast gives access to setters that decide whether WeChat counts as installed and
        // which code its auth answer carries.
        WXAPIStandIn wx = (WXAPIStandIn) ApplicationContext.wxApi;
        wx.setWXAppInstalled(true);
        wx.setAuthCode("wxcode1");
        Activity activity = Robolectric.buildActivity(WXLoginActivity_.class).setup().get();

        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.btn_wx_login)));
        activity.findViewById(R.id.btn_wx_login).performClick();
        // The last request in the list is the one that the click just sent.
        SendAuth.Req req = (SendAuth.Req) wx.getSentRequests().get(wx.getSentRequests().size() - 1);
        assertEquals("snsapi_userinfo", req.scope);

        // WeChat answers by starting the app's callback screen
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity from that intent is what hands the code to the app; the
        // loginByWX request carrying wxcode1 follows from it.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals("wxcode1", awaitRequest(backend, "/auth?m=loginByWX").param("code"));
        final ShadowActivity shadow = shadowOf(activity);
        // Activation is started only after the backend answers the login, so the test loops until
        // the login screen has started something for a result.
        assertTrue(BackendTestSupport.loopUntil(() -> shadow.peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(ActivatePhoneActivity_.class.getName(), next.intent.getComponent().getClassName());
        // The request code must be 10004, and isRequestChangePhone must be true, which is the form
        // of the activation screen the next test drives.
        assertEquals(10004, next.requestCode);
        assertTrue(next.intent.getBooleanExtra("isRequestChangePhone", false));
        activity.finish();
    }

    @Test
    public void activationRequestsTheCodeThenChangesTheMobileAndClosesOk() throws Exception {
        backend.answer("/auth?m=sendValidCode&type=sms", "{\"success\":true}");
        backend.answer("/auth?m=updateMobile", "{\"success\":true}");
        User user = new User();
        user.setId(42);
        // The activation screen is built with user 42 already saved, as it would be after the
        // login in the first test.
        LoginUserManager_.getInstance_(RuntimeEnvironment.getApplication()).save(user);
        Intent intent = ActivatePhoneActivity_.intent(RuntimeEnvironment.getApplication())
                .isRequestChangePhone(true).get();
        final Activity activity = Robolectric.buildActivity(ActivatePhoneActivity_.class, intent).setup().get();

        // In the change-phone form, the mobile, code-request, code and confirm views must be
        // drawn. findViewById returning null shows that there is no password field in the layout
        // at all.
        for (int id : new int[] {R.id.etMobile, R.id.btnRequestValidCode, R.id.etValidCode, R.id.btnConfirm}) {
            assertTrue(BackendTestSupport.drawn(activity.findViewById(id)));
        }
        assertNull(activity.findViewById(R.id.etPassword));
        ((EditText) activity.findViewById(R.id.etMobile)).setText("13800138000");
        activity.findViewById(R.id.btnRequestValidCode).performClick();
        assertEquals("13800138000", awaitRequest(backend, "/auth?m=sendValidCode&type=sms").param("mobile"));

        ((EditText) activity.findViewById(R.id.etValidCode)).setText("12");
        activity.findViewById(R.id.btnConfirm).performClick();
        // A two-digit code is refused with the error_valid_code_blank toast.
        assertEquals(activity.getString(R.string.error_valid_code_blank), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etValidCode)).setText("1234");
        activity.findViewById(R.id.btnConfirm).performClick();
        // updateMobile must carry the mobile typed earlier together with the accepted code 1234.
        BackendStub.Request update = awaitRequest(backend, "/auth?m=updateMobile");
        assertEquals("13800138000", update.param("mobile"));
        assertEquals("1234", update.param("code"));
        // The screen finishes only after the backend answers, so the test loops on isFinishing
        // before it reads the result code.
        assertTrue(BackendTestSupport.loopUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
