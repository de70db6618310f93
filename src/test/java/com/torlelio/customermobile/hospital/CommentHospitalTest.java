package com.torlelio.customermobile.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.CommentHospitalActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Writing a hospital comment: no score shows the code's tip; a score and text are posted, and success closes with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class CommentHospitalTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("POST /comment?m=commentHospital", "{\"success\":true}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void scoreAndTextArePostedAndScreenClosesWithOk() throws Exception {
        BackendTestSupport.resetSingletons();
        Intent intent = CommentHospitalActivity_.intent(RuntimeEnvironment.getApplication())
                .hospitalId(12).hospitalName("Renhe Hospital").get();
        final Activity activity = Robolectric.buildActivity(CommentHospitalActivity_.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etContent)).setText("quiet");
        activity.findViewById(R.id.btnNavRight).performClick();
        assertEquals(activity.getString(R.string.tip_no_score), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("POST /comment?m=commentHospital"));

        activity.findViewById(R.id.imgStar_3).performClick();
        activity.findViewById(R.id.btnNavRight).performClick();

        BackendStub.Request request = backend.takeRequest("POST /comment?m=commentHospital");
        assertNotNull(request);
        assertEquals("12", request.param("hospitalId"));
        assertEquals("4", request.param("score"));
        assertEquals("quiet", request.param("content"));

        assertTrue(BackendTestSupport.loopUntil(() -> activity.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
