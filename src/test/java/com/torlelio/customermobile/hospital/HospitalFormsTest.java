/*
 * Robolectric tests with native graphics for three hospital forms: the hospital comment form, the
 * department list used to ask for a visit, and the add-hospital form's photo slot. startBackend
 * registers every backend answer once for the class, so each test only resets singletons and
 * builds its screen. The photo tests write real JPEG files into the app cache and hand them back
 * through a "photos" extra. That extra is the result of the intent the screen started for a
 * result, so the screens go through their real decoding and preview paths. Requests are read back
 * from the stub to check the posted parameters.
 */
package com.torlelio.customermobile.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.hospital.AddHotHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.CommentHospitalActivity_;
import com.torlelio.customermobile.activity.hospital.visit.DepartmentGroupListForHospitalVisitActivity_;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.plugin.photoselector.model.PhotoItem;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;
import com.torlelio.plugin.photoselector.ui.PhotoSelectorActivity;

import backend.BackendStub;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hospital forms: writing a hospital comment (no score shows the code's tip; a score and text are
 * posted, and success closes with RESULT_OK) and asking for a visit from the department list of a
 * hospital (the tapped department is posted and the backend's message is shown), and a photo picked
 * on the add-hospital form is drawn there. What is tapped is drawn in the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HospitalFormsTest {

    /**
     * One stub serves every test; startBackend registers its answers once and stopBackend ends it.
     */
    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
        // A "POST " prefix keys an answer to that method; the department list is a plain key.
        backend.answer("POST /comment?m=commentHospital", "{\"success\":true}");
        // The department id is the JSON string "23", which is what the visit request must post as
        // deptId.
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
        // The hospital id 12 given here is expected back as the posted hospitalId parameter.
        Intent intent = CommentHospitalActivity_.intent(RuntimeEnvironment.getApplication())
                .hospitalId(12).hospitalName("Renhe Hospital").get();
        final Activity activity = Robolectric.buildActivity(CommentHospitalActivity_.class, intent).setup().get();

        // Each view is checked as drawn inside the window before it is used.
        assertTrue(drawn(activity.findViewById(R.id.etContent)));
        assertTrue(drawn(activity.findViewById(R.id.imgStar_3)));
        assertTrue(drawn(activity.findViewById(R.id.btnNavRight)));
        ((EditText) activity.findViewById(R.id.etContent)).setText("quiet");
        activity.findViewById(R.id.btnNavRight).performClick();
        // With text but no star chosen, the tip_no_score string is toasted, and the null
        // lastRequest shows no comment was posted.
        assertEquals(activity.getString(R.string.tip_no_score), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("POST /comment?m=commentHospital"));

        // Tapping imgStar_3 leads to a posted score of 4 below, so the star ids count from 0 and
        // the score is one more than the id.
        activity.findViewById(R.id.imgStar_3).performClick();
        activity.findViewById(R.id.btnNavRight).performClick();

        BackendStub.Request request = backend.takeRequest("POST /comment?m=commentHospital");
        assertNotNull(request);
        assertEquals("12", request.param("hospitalId"));
        assertEquals("4", request.param("score"));
        assertEquals("quiet", request.param("content"));

        // The screen finishes only after the asynchronous answer, so isFinishing is polled.
        assertTrue(BackendTestSupport.loopUntil(() -> activity.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void tappedSecondCommentPhotoOpensThePreviewAtIt() throws Exception {
        BackendTestSupport.resetSingletons();
        // Write-storage permission is granted before the screen is built and the photos are added.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<PhotoItem> photos = new ArrayList<>();
        // Two real 80x60 JPEG files are written, so the picked paths point at decodable images.
        for (String name : new String[] {"ward.jpg", "hall.jpg"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each PhotoItem holds only the file's path.
            photos.add(new PhotoItem(photo.getPath()));
        }
        Intent intent = CommentHospitalActivity_.intent(RuntimeEnvironment.getApplication()).hospitalId(12).hospitalName("Renhe Hospital").get();
        Activity activity = Robolectric.buildActivity(CommentHospitalActivity_.class, intent).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.layoutAutoLine);

        // The first child of layoutAutoLine opens a dialog, and its layoutTop starts the picker
        // for a result.
        container.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutTop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker's result is returned with both photos under the "photos" extra, as the screen
        // reads it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // After the result, child 1 is the second picked photo.
        container.getChildAt(1).performClick();

        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens at position 1, the index of the tapped photo; the default of -1 makes
        // a missing extra fail.
        assertEquals(1, preview.getIntExtra("position", -1));
    }

    @Test
    public void tappedDepartmentIsPostedAndAnswerShown() throws Exception {
        BackendTestSupport.resetSingletons();
        Hospital hospital = new Hospital();
        // Hospital id 15 is expected back as the posted hospitalId.
        hospital.setHospitalId(15);
        hospital.setName("Renhe Hospital");
        Intent intent = DepartmentGroupListForHospitalVisitActivity_.intent(RuntimeEnvironment.getApplication())
                .hospital(hospital).get();
        final Activity activity = Robolectric.buildActivity(DepartmentGroupListForHospitalVisitActivity_.class, intent).setup().get();

        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // A one-element array lets the lambda hand the found position out.
        final int[] position = {-1};
        assertTrue(BackendTestSupport.loopUntil(() -> {
            // The returned text is discarded; the call is made only for its effect on the list
            // before the children are read.
            drawnTexts(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                // p is the list position of the child, counting header rows; the item is looked up
                // after subtracting the headers.
                int p = list.getFirstVisiblePosition() + i;
                Object item = list.getItemAtPosition(p - list.getHeaderViewsCount());
                // A row counts only if its item is the Orthopedics SubDepartment and that row also
                // draws the name, so the tapped row is both bound and visible.
                if (item instanceof SubDepartment && "Orthopedics".equals(((SubDepartment) item).getName())
                        && drawnTexts(list.getChildAt(i)).contains("Orthopedics|")) {
                    position[0] = p;
                    return true;
                }
            }
            return false;
        }));
        // The click goes through the list at the header-inclusive position found above; no row
        // view is needed.
        list.performItemClick(null, position[0], 0);

        BackendStub.Request request = backend.takeRequest("POST /hospitalVisit?m=deptVisit");
        assertNotNull(request);
        assertEquals("15", request.param("hospitalId"));
        assertEquals("23", request.param("deptId"));
        // The backend's message must appear in a showing dialog; it arrives asynchronously, so
        // this is polled.
        assertTrue(BackendTestSupport.loopUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && BackendTestSupport.drawnTexts(dialog.getWindow().getDecorView()).contains("Visits open tomorrow|");
        }));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoPickedOnTheAddHospitalFormIsDrawn() throws Exception {
        BackendTestSupport.resetSingletons();
        // One 80x60 JPEG is written to the cache dir, so the picker result points at a real image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity activity = Robolectric.buildActivity(AddHotHospitalActivity_.class).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.imageContainer);

        // Tapping the first slot opens a list dialog; item 1 is expected to start
        // PhotoSelectorActivity for a result.
        container.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<PhotoItem> photos = new ArrayList<>();
        photos.add(new PhotoItem(photo.getPath()));
        // The result hands back the one file under "photos", the extra the form reads.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));

        // After one pick the container holds two children, with the picked image at index 0.
        assertEquals(2, container.getChildCount());
        ImageView picked = (ImageView) container.getChildAt(0);
        assertNotNull(picked.getDrawable());
        // A positive intrinsic width shows that a decoded bitmap was set, not just an empty
        // drawable.
        assertTrue(picked.getDrawable().getIntrinsicWidth() > 0);
        assertTrue(BackendTestSupport.drawn(picked));
    }
}
