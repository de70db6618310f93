/*
 * Robolectric tests checking that requests sent through BaseHttpService subclasses carry the
 * session parameters (token, user id) and the device parameters and header. One backend stub
 * serves the whole class; it is started once and stopped after the last test. Singletons are reset
 * before every test, so login state never carries over between tests. Each test optionally calls
 * logIn, sends one GET or POST through send, and then passes the captured request to assertFields
 * with the expected token and user id.
 */
package com.torlelio.customermobile.service.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Build;

import com.torlelio.customermobile.manager.DeviceManager_;
import com.torlelio.customermobile.model.Device;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.ConsultantService_;
import com.torlelio.customermobile.service.http.WalletService_;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.service.logic.UserService_;

import backend.BackendStub;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BaseHttpService adds the session fields (login state) and device fields to GET and POST. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpServiceTest {

    private static BackendStub backend;
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Without this reset a token saved by an earlier test could remain, and the logged-out
        // tests, which expect empty strings, would fail.
        BackendTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Stores user id 42, token "tk42" and the login flag, which assertFields later expects as
     * yh_id "42" and token "tk42".
     */
    private void logIn() {
        User user = new User();
        user.setId(42);
        UserService_.getInstance_(app).saveUser(user);
        UserService_.getInstance_(app).saveToken("tk42");
        UserService_.getInstance_(app).setIsLogin(true);
    }

    /**
     * Device values are read back from DeviceManager rather than hard-coded, so they match
     * whatever uid and channel the app holds. The Vendor header is channel, "$", uid; for example,
     * channel "c" and uid "u" give "c$u".
     */
    private void assertFields(BackendStub.Request r, String token, String yhId) {
        Device device = DeviceManager_.getInstance_(app).getDevice();
        // A null uid would let the device_id check pass with null on both sides.
        assertNotNull(device.getUid());
        assertEquals(token, r.param("token"));
        assertEquals(yhId, r.param("yh_id"));
        assertEquals("customer", r.param("user_type"));
        assertEquals("customer", r.param("platform"));
        assertEquals(device.getUid(), r.param("device_id"));
        assertEquals("android", r.param("device_type"));
        assertEquals(Build.MODEL, r.param("system_no"));
        assertEquals(device.getChannel(), r.param("vendor"));
        assertEquals(device.getChannel() + "$" + device.getUid(), r.header("Vendor"));
    }

    /** A GET through ConsultantService, or a POST through WalletService, as the stand-in got it. */
    private BackendStub.Request send(boolean post) throws Exception {
        BaseHttpService service = post ? WalletService_.getInstance_(app) : ConsultantService_.getInstance_(app);
        // The response body is never inspected; only the outgoing request matters here.
        service.setResponseHandler(new JsonHttpResponseHandler(app) {
            @Override
            public void onSuccess(JSONObject response) {
            }
        });
        if (post) {
            ((WalletService_) service).requestBindMembershipCard("c1");
            // Requests are keyed by method plus path, including the m= query parameter.
            BackendStub.Request r = backend.takeRequest("POST /couponAndCard?m=bindMoneyCard");
            assertEquals("c1", r.param("cardId"));
            return r;
        }
        ((ConsultantService_) service).getConsultantInfo(7);
        BackendStub.Request r = backend.takeRequest("GET /customer?m=getConsultantInfo");
        // The integer 7 arrives as the string "7".
        assertEquals("7", r.param("consultantId"));
        return r;
    }

    @Test
    public void getWhenLoggedInSendsTokenUserAndDevice() throws Exception {
        logIn();
        assertFields(send(false), "tk42", "42");
    }

    @Test
    public void getWhenLoggedOutSendsEmptyTokenAndUser() throws Exception {
        assertFields(send(false), "", "");
    }

    @Test
    public void postWhenLoggedInSendsTokenUserAndDevice() throws Exception {
        logIn();
        assertFields(send(true), "tk42", "42");
    }

    @Test
    public void postWhenLoggedOutSendsEmptyTokenAndUser() throws Exception {
        assertFields(send(true), "", "");
    }
}
