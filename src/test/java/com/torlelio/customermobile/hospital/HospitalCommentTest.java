/*
 * Drives the comment flow from two hospital pages against a backend whose answers are registered
 * once for the whole class. For each page, the test waits until the hospital name is drawn, taps
 * the comment entry and builds the form activity from the intent the page started. It then fills
 * and submits the form and hands the form's result back to the page. The page passes only when the
 * backend has recorded more hospitalComments requests than it had before the result arrived. Both
 * pages therefore share one growing request log.
 */
package com.torlelio.customermobile.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A comment posted from a hospital page (public hospital, institution) brings the page back with its comments reloaded. */
@RunWith(RobolectricTestRunner.class)
public class HospitalCommentTest {

    /**
     * Started in startBackend and stopped in stopBackend. Its request log accumulates over the
     * whole class, so commentLoads is compared against a baseline rather than a fixed number.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // Each detail answer carries the id its page is opened with: 10 for the public page and 9
        // for the institution page.
        backend.answer("/hospital?m=publicDetail", "{\"success\":true,\"item\":{\"id\":10,\"name\":\"市第一人民医院\"}}");
        backend.answer("/hospital?m=institutionDetail", "{\"success\":true,\"item\":{\"id\":9,\"name\":\"仁和体检中心\"}}");
        backend.answer("/hospital?m=status", "{\"success\":true,\"status\":1}");
        // An empty list with num 0 is enough, because only how often this list is requested is
        // checked.
        backend.answer("/comment?m=hospitalComments", "{\"success\":true,\"num\":0,\"list\":[]}");
        backend.answer("POST /comment?m=commentHospital", "{\"success\":true}");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Counts every recorded request whose m parameter is hospitalComments, whatever its path. For
     * example, one load per page plus one reload after a comment gives 3.
     */
    private static int commentLoads() {
        int n = 0;
        for (BackendStub.Request r : backend.requests()) {
            n += "hospitalComments".equals(r.param("m")) ? 1 : 0;
        }
        return n;
    }

    /** Opens the page's comment form, fills and posts it, and hands its result back to the page. */
    private static void commentAndReturn(final Activity page, String name) throws Exception {
        // Waiting for the name to be drawn lets the page finish its first round of requests before
        // the baseline count is taken. Otherwise the page's initial comment load could be mistaken
        // for the reload.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(page.getWindow().getDecorView()).contains(name + "|")));
        // Baseline for the reload check. Only requests recorded after this point can make the
        // final condition true.
        final int loads = commentLoads();
        page.findViewById(R.id.tvComment).performClick();
        // The form class comes from the started intent rather than being named here, so the test
        // follows whichever activity the page launches for result.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
        ((EditText) form.findViewById(R.id.etPatientInfo)).setText("王先生");
        ((EditText) form.findViewById(R.id.etVisitInfo)).setText("体检");
        ((EditText) form.findViewById(R.id.etPrice)).setText("300");
        // The right-hand nav button submits the form. The request must reach the backend before
        // the form is expected to finish.
        form.findViewById(R.id.btnNavRight).performClick();
        assertNotNull(backend.takeRequest("POST /comment?m=commentHospital"));
        assertTrue(BackendTestSupport.loopUntil(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The same intent is delivered back together with the form's own result code and data, as
        // the platform would deliver them to the page.
        shadowOf(page).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Any increase over the baseline passes. If no reload follows the result, the loop
        // condition never becomes true and the assertion fails.
        assertTrue(BackendTestSupport.loopUntil(() -> commentLoads() > loads));
    }

    @Test
    public void postedCommentReloadsTheHospitalsComments() throws Exception {
        // Singletons are reset and user 7 is logged in before either page is built, so both pages
        // run with the same session.
        BackendTestSupport.resetSingletons();
        BackendTestSupport.logInUser(7, "token-7");
        Activity hospital = Robolectric.buildActivity(PublicHospitalActivity_.class,
                PublicHospitalActivity_.intent(RuntimeEnvironment.getApplication()).hospitalId(10).get()).setup().get();
        commentAndReturn(hospital, "市第一人民医院");

        // The second page is opened with hospitalId 9 and type 3, which matches the id 9 in the
        // institutionDetail answer.
        Activity institution = Robolectric.buildActivity(PrivateHospitalActivity_.class,
                PrivateHospitalActivity_.intent(RuntimeEnvironment.getApplication()).hospitalId(9).type(3).get()).setup().get();
        commentAndReturn(institution, "仁和体检中心");
    }
}
