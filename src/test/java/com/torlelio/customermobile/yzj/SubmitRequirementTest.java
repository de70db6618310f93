/*
 * Checks the requirement form against a backend that accepts customerDemandSubmit. At first only
 * the phone is filled, so confirming must show the text_info_invalid toast and send nothing. Once
 * content is typed, confirming must send the phone and the demand, and the screen must close.
 */
package com.torlelio.customermobile.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.loopUntil;

import android.app.Activity;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.yzj.SubmitRequirementActivity_;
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
import org.robolectric.shadows.ShadowToast;

/** YZJ expert requirement: an empty field shows the code's message; a filled form is sent and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubmitRequirementTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("/confidant?m=customerDemandSubmit", "{\"success\":true}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void emptyContentIsRefusedAndFilledFormIsSent() throws Exception {
        BackendTestSupport.resetSingletons();
        final Activity activity = Robolectric.buildActivity(SubmitRequirementActivity_.class).setup().get();
        assertTrue(BackendTestSupport.drawn(activity.findViewById(R.id.et_content)));
        // The submit text must be the last text drawn on the screen.
        assertTrue(BackendTestSupport.drawnTexts(activity.getWindow().getDecorView()).endsWith("提交|"));
        ((EditText) activity.findViewById(R.id.etMobile)).setText("13800138000");

        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.text_info_invalid), ShadowToast.getTextOfLatestToast());
        // lastRequest searches every request received so far, so null shows that the refused click
        // sent nothing for this key.
        assertNull(backend.lastRequest("/confidant?m=customerDemandSubmit"));

        ((EditText) activity.findViewById(R.id.et_content)).setText("knee-surgery");
        activity.findViewById(R.id.btn_confirm).performClick();
        // takeRequest waits up to five seconds for the send and removes it from the untaken
        // requests, so a later take would not return it again.
        BackendStub.Request request = backend.takeRequest("/confidant?m=customerDemandSubmit");
        assertNotNull(request);
        assertEquals("13800138000", request.param("phone"));
        assertEquals("knee-surgery", request.param("demand"));
        // The screen closes only after the backend answers, so the test loops until it is
        // finishing.
        assertTrue(loopUntil(() -> activity.isFinishing()));
    }
}
