/*
 * Tests JsonCallback through ValidCodeService_, which sends the code request for a mobile number
 * to a stub backend and hands the reply to the callback set on it. requestCode installs a callback
 * that records the body and whether onFinish ran, then sends the request. It loops the main looper
 * until onFinish has run and either a body or a toast has arrived. The tests then check a
 * successful body, the toast of an error body's failDesc, and the network error toast for an HTTP
 * 500.
 */
package com.torlelio.customermobile.service.api;

import android.app.Activity;
import android.app.Dialog;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * JsonCallback fed by a real API bean (ValidCodeService) and the backend stand-in: a successful
 * body reaches onSuccess, an error body and a failed request show their message.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    private static BackendStub backend;

    private Activity activity;
    /**
     * The body handed to onSuccess; stays null when the answer is an error or the request fails.
     */
    private JSONObject received;
    /**
     * Set after the superclass's onFinish, whose work the success test checks through the loading
     * dialog.
     */
    private boolean finished;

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
        BackendTestSupport.resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        received = null;
        finished = false;
    }

    private void requestCode(boolean showLoading) throws Exception {
        ValidCodeService_ service = ValidCodeService_.getInstance_(activity);
        // The second argument decides whether a loading dialog is shown. The third is true in
        // every test.
        service.setCallback(new JsonCallback(activity, showLoading, true) {
            @Override
            public void onSuccess(JSONObject response) {
                received = response;
            }

            @Override
            public void onFinish() {
                // The superclass's onFinish runs before finished is set, so once the wait sees
                // finished, that work has happened.
                super.onFinish();
                finished = true;
            }
        });
        // The number must arrive as the request's mobile parameter, as the success test checks.
        service.requestValidCode("13800000000");
        // The body is parsed off the main thread, so onSuccess or the toast may come after onFinish.
        BackendTestSupport.loopUntil(() -> finished && (received != null || ShadowToast.getTextOfLatestToast() != null));
    }

    @Test
    public void success_handsTheBodyToOnSuccessAndClosesTheLoadingDialog() throws Exception {
        backend.answer("POST /auth?m=sendValidCode", 200, "{\"success\":true,\"item\":{\"sent\":1}}");

        requestCode(true);

        // The body as parsed, read through its item object.
        assertEquals(1, received.optJSONObject("item").optInt("sent"));
        assertEquals("13800000000", backend.lastRequest("/auth?m=sendValidCode").param("mobile"));
        // The latest dialog is the loading dialog, opened because showLoading was true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorBody_showsTheServerMessage() throws Exception {
        // HTTP 200 but success false: an error body, whose failDesc must become the toast.
        backend.answer("POST /auth?m=sendValidCode", 200, "{\"success\":false,\"errorCode\":3,\"failDesc\":\"发送太频繁\"}");

        requestCode(false);

        assertNull(received);
        assertEquals("发送太频繁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequest_showsTheNetworkError() throws Exception {
        // HTTP 500 counts as a failed request: the generic network error string is shown, not
        // anything from the body.
        backend.answer("POST /auth?m=sendValidCode", 500, "{\"success\":false}");

        requestCode(false);

        assertNull(received);
        // onFinish must also run when the request fails.
        assertTrue(finished);
        assertEquals(activity.getString(R.string.tip_net_connection_error), ShadowToast.getTextOfLatestToast());
    }
}
