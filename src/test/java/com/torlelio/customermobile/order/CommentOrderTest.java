/*
 * Drives the order comment screen against a backend stub that is started once for the class. The
 * stub answers the comment post with success. The test opens the screen for order o-21, types
 * text, picks the second check image and confirms. It then reads the request the stub captured and
 * waits for the screen to finish with RESULT_OK and the success toast.
 */
package com.torlelio.customermobile.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.order.CommentOrderActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Commenting an order: the typed text and the checked score are posted, and success closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentOrderTest {

    /**
     * Shared by every test in the class: set in startBackend before any test runs and stopped once
     * in stopBackend after all of them.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // The canned answer is registered before any activity exists, so the screen's post gets a
        // success reply however soon it is sent.
        backend.answer("POST /order?m=commentOrder", "{\"success\":true}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void commentIsPostedAndScreenClosesWithOk() throws Exception {
        // Runs the shared reset before the activity is built, so singleton state left by an
        // earlier test class cannot change what this screen loads or sends.
        BackendTestSupport.resetSingletons();
        Intent intent = CommentOrderActivity_.intent(RuntimeEnvironment.getApplication()).orderId("o-21").get();
        final Activity activity = Robolectric.buildActivity(CommentOrderActivity_.class, intent).setup().get();

        // The second check image must already be drawn before it is clicked, and the last drawn
        // text must be the submit label.
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.img_check_second)));
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).endsWith("提交|"));
        ((EditText) activity.findViewById(R.id.et_content)).setText("very patient doctor");
        // Picking the second check image is what makes the request carry score "4", as asserted
        // below.
        activity.findViewById(R.id.img_check_second).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();

        // takeRequest looks the captured post up by the same key it was answered under, so a null
        // here means the confirm click sent nothing.
        BackendStub.Request request = backend.takeRequest("POST /order?m=commentOrder");
        assertNotNull(request);
        assertEquals("o-21", request.param("order_id"));
        assertEquals("4", request.param("score"));
        assertEquals("very patient doctor", request.param("content"));

        // The success reply is handled asynchronously, so the test polls with loopUntil rather
        // than checking isFinishing once.
        assertTrue(loopUntil(() -> activity.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.tip_comment_order_success), ShadowToast.getTextOfLatestToast());
    }
}
