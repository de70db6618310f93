package com.torlelio.customermobile.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.containsText;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.CommentHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.visit.DepartmentGroupListForHospitalVisitActivity_;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hospital forms: writing a hospital comment (no score shows the code's tip; a score and text are
 * posted, and success closes with RESULT_OK) and asking for a visit from the department list of a
 * hospital (the tapped department is posted and the backend's message is shown). What is tapped is
 * drawn in the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HospitalFormsTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        backend.answer("POST /comment?m=commentHospital", "{\"success\":true}");
        backend.answer("/hospitalVisit?m=depts", "{\"success\":true,\"list\":[{\"id\":\"23\",\"name\":\"Orthopedics\"}]}");
        backend.answer("POST /hospitalVisit?m=deptVisit", "{\"success\":true,\"message\":\"Visits open tomorrow\"}");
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

        assertTrue(drawn(activity.findViewById(R.id.etContent)));
        assertTrue(drawn(activity.findViewById(R.id.imgStar_3)));
        assertTrue(drawn(activity.findViewById(R.id.btnNavRight)));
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

    @Test
    public void tappedDepartmentIsPostedAndAnswerShown() throws Exception {
        BackendTestSupport.resetSingletons();
        Hospital hospital = new Hospital();
        hospital.setHospitalId(15);
        hospital.setName("Renhe Hospital");
        Intent intent = DepartmentGroupListForHospitalVisitActivity_.intent(RuntimeEnvironment.getApplication())
                .hospital(hospital).get();
        final Activity activity = Robolectric.buildActivity(DepartmentGroupListForHospitalVisitActivity_.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        final int[] position = {-1};
        assertTrue(BackendTestSupport.loopUntil(() -> {
            drawnTexts(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                int p = list.getFirstVisiblePosition() + i;
                Object item = list.getAdapter().getItem(p);
                if (item instanceof SubDepartment && "Orthopedics".equals(((SubDepartment) item).getName())
                        && drawnTexts(list.getChildAt(i)).contains("Orthopedics|")) {
                    position[0] = p;
                    return true;
                }
            }
            return false;
        }));
        list.performItemClick(null, position[0], 0);

        BackendStub.Request request = backend.takeRequest("POST /hospitalVisit?m=deptVisit");
        assertNotNull(request);
        assertEquals("15", request.param("hospitalId"));
        assertEquals("23", request.param("deptId"));
        assertTrue(BackendTestSupport.loopUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && containsText(dialog.getWindow().getDecorView(), "Visits open tomorrow");
        }));
    }
}
