/*
 * Exercises the doctor page, the comment form and list, and three doctor list screens, each
 * against answers registered on a backend shared by the class. Each test builds an activity from
 * an intent and polls with loopUntil until fetched data reaches the views. It then compares drawn
 * texts and request parameters with the answers, taps an item, and checks the class and
 * consultantId of the activity started next. The comment form test also checks the order of its
 * input checks and that nothing is posted until both pass. Tests that need a customer log in user
 * 42 themselves.
 */
package com.torlelio.customermobile.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.text;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.rowNamed;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.logInUser;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.doctor.CommentDoctorActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorCommentListActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.doctor.DoctorListByDepartmentActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorListByHospitalActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaPrivateHospitalActivity_;
import com.torlelio.customermobile.activity.doctor.SpecialTopicDoctorListActivity_;
import com.torlelio.customermobile.model.Doctor;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The doctor page, the doctor lists (by department, by hospital, of a special topic) and the doctor
 * comments (list and write), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DoctorPageTest {

    /**
     * Two doctors answered for both the department and the hospital lists; their consultantIds 31
     * and 32 are the values the taps must pass on.
     */
    private static final String DOCTORS = "{\"success\":true,\"list\":[{\"consultantId\":31,\"name\":\"Zhao Yun\"},"
            + "{\"consultantId\":32,\"name\":\"Ma Chao\"}]}";

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Runs before every test, ahead of any login or activity build inside it.
     */
    @Before
    public void reset() throws Exception {
        BackendTestSupport.resetSingletons();
    }

    /** The option list of the filter menu shown last. */
    private static ListView options() {
        // Reads the content view of the most recently shown popup window and casts it to ListView.
        // It therefore relies on the sort filter having opened its popup already, and on that
        // popup holding a list.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Builds a Doctor with only its consultant id and name set, enough for the comment form to
     * show the name and post the id.
     */
    private static Doctor doctor(int id, String name) {
        Doctor doctor = new Doctor();
        doctor.setConsultantId(id);
        doctor.setName(name);
        return doctor;
    }

    @Test
    public void doctorPageShowsDoctorAndFirstThreeCommentsAndOpensCommentForm() throws Exception {
        logInUser(42, "tk42");
        backend.answer("/consultant?m=info&consultantId=7", "{\"success\":true,\"item\":{\"id\":\"7\",\"name\":\"Li Ming\","
                + "\"titleName\":\"Chief\",\"hospitalName\":\"City Hospital\",\"deptName\":\"Heart\",\"reputation\":4.7,\"orderCount\":23,"
                + "\"summary\":\"Thirty years of cardiology\",\"consultationPrice\":80,\"visitSwitch\":1,\"phoneSwitch\":0}}");
        backend.answer("/comment?m=consultantCount", "{\"success\":true,\"num\":12}");
        // Four comments are answered so the page can be seen keeping only the first three; the
        // separate count answer supplies 12.
        backend.answer("/comment?m=consultantComments&consultantId=7", "{\"success\":true,\"num\":12,\"list\":["
                + "{\"customerName\":\"A\",\"content\":\"good\"},{\"customerName\":\"B\",\"content\":\"kind\"},"
                + "{\"customerName\":\"C\",\"content\":\"calm\"},{\"customerName\":\"D\",\"content\":\"late\"}]}");
        Intent intent = DoctorInfoV2Activity_.intent(RuntimeEnvironment.getApplication()).consultantId(7).get();
        final Activity activity = Robolectric.buildActivity(DoctorInfoV2Activity_.class, intent).setup().get();
        final ViewGroup comments = (ViewGroup) activity.findViewById(R.id.layoutCommentContainer);

        // Comments are built into the container after the fetch, so the test waits for the first
        // child before reading texts.
        assertTrue(BackendTestSupport.loopUntil(() -> comments.getChildCount() > 0));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // Hospital and department are drawn as one text joined by a space.
        assertTrue(shown, shown.contains("|Li Ming|Chief|") && shown.contains("|City Hospital Heart|"));
        // consultationPrice 80 is drawn with a ¥ prefix.
        assertTrue(shown, shown.contains("|4.7|") && shown.contains("|23|") && shown.contains("|¥80|")
                && shown.contains("|门诊预约|") && !shown.contains("电话咨询") && shown.contains("|Thirty years of cardiology|"));
        assertEquals(3, comments.getChildCount());
        assertTrue(shown, shown.contains("|A: good|B: kind|C: calm|"));
        // The request itself asks for a page of 3.
        assertEquals("3", backend.lastRequest("/comment?m=consultantComments").param("pageSize"));
        // The total comes from the consultantCount answer, which may arrive after the list, so it
        // is polled on its own.
        assertTrue(BackendTestSupport.loopUntil(() -> "12".equals(text(activity, R.id.tvCommentCount))));

        activity.findViewById(R.id.tvComment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDoctorActivity_.class.getName(), started.getComponent().getClassName());
        // The form receives the whole Doctor as a serializable extra, with the name from the info
        // answer.
        assertEquals("Li Ming", ((Doctor) started.getSerializableExtra("doctor")).getName());
    }

    @Test
    public void commentFormChecksScoreAndTextThenPostsThemAndClosesWithOk() throws Exception {
        logInUser(42, "tk42");
        backend.answer("POST /comment?m=commentConsultant", "{\"success\":true}");
        Intent intent = CommentDoctorActivity_.intent(RuntimeEnvironment.getApplication()).doctor(doctor(7, "Li Ming")).get();
        final Activity activity = Robolectric.buildActivity(CommentDoctorActivity_.class, intent).setup().get();
        assertEquals("Li Ming", text(activity, R.id.tvDoctorName));

        ((EditText) activity.findViewById(R.id.etContent)).setText("very patient");
        // There is text but no score, so the score check fires first.
        activity.findViewById(R.id.tvCommit).performClick();
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) activity.findViewById(R.id.etContent)).setText("  ");
        // Score 4 with a blank text: whitespace counts as empty content.
        activity.findViewById(R.id.tvCommit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        // Neither refused press may reach the backend.
        assertNull(backend.lastRequest("POST /comment?m=commentConsultant"));

        ((EditText) activity.findViewById(R.id.etContent)).setText("very patient");
        activity.findViewById(R.id.tvCommit).performClick();
        // Once both checks pass, the post carries consultant id 7, the rating as the string '4'
        // and the text unchanged.
        BackendStub.Request request = backend.takeRequest("POST /comment?m=commentConsultant");
        assertNotNull(request);
        assertEquals("7", request.param("consultantId"));
        assertEquals("4", request.param("score"));
        assertEquals("very patient", request.param("content"));
        // isFinishing is polled because closing follows the post's answer; the result code must
        // then be RESULT_OK.
        assertTrue(BackendTestSupport.loopUntil(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void commentListLoadsTheFirstTagsComments() throws Exception {
        backend.answer("/comment?m=consultantTags&consultantId=8", "{\"success\":true,\"list\":[{\"type\":2,\"name\":\"Kind\"}]}");
        backend.answer("/comment?m=consultantComments&consultantId=8", "{\"success\":true,\"list\":["
                + "{\"customerName\":\"Wang\",\"content\":\"listened well\"}]}");
        Intent intent = DoctorCommentListActivity_.intent(RuntimeEnvironment.getApplication()).consultantId(8).get();
        final Activity activity = Robolectric.buildActivity(DoctorCommentListActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        // Polls until the commenter's name is drawn inside the list itself.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(list).contains("Wang|")));
        String shown = drawnTexts(list);
        assertTrue(shown, shown.contains("|listened well|"));
        // Only one tag is answered; the comment request must use its type 2 and name Kind, with
        // page 1.
        BackendStub.Request request = backend.lastRequest("/comment?m=consultantComments&consultantId=8");
        assertEquals("2", request.param("type"));
        assertEquals("Kind", request.param("tagName"));
        assertEquals("1", request.param("pageNo"));
    }

    @Test
    public void doctorsOfADepartmentAreListedAndOpenTheirVisitTimes() throws Exception {
        backend.answer("/search?m=consultant&deptId=205", DOCTORS);
        SubDepartment department = new SubDepartment();
        department.setId("205");
        department.setName("Cardiology");
        // partDeptId 20 and scope visit go in alongside the department, whose id 205 selects the
        // answered search path.
        Intent intent = DoctorListByDepartmentActivity_.intent(RuntimeEnvironment.getApplication())
                .department(department).scope("visit").partDeptId(20).get();
        final Activity activity = Robolectric.buildActivity(DoctorListByDepartmentActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        assertTrue(BackendTestSupport.loopUntil(() -> rowNamed(list, "Ma Chao") >= 0));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Zhao Yun|") && shown.contains("|Ma Chao|"));
        BackendStub.Request request = backend.lastRequest("/search?m=consultant&deptId=205");
        // The list asks for page 1 at 20 doctors a page.
        assertEquals("1", request.param("page"));
        assertEquals("20", request.param("pageSize"));

        list.performItemClick(null, rowNamed(list, "Ma Chao"), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // With scope visit set, a tap must open the visit-time screen for doctor 32.
        assertEquals(DoctorVisitTimeActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(32, started.getIntExtra("consultantId", 0));
    }

    @Test
    public void doctorsOfAHospitalDepartmentAreListedUnderTheHospitalAndOpenTheirVisitTimes() throws Exception {
        // The path names both hospital 66 and department 205, so both objects from the intent take
        // part in the request.
        backend.answer("/search?m=consultant&hospitalId=66&deptId=205", DOCTORS);
        Hospital hospital = new Hospital();
        hospital.setHospitalId(66);
        hospital.setName("Renhe Hospital");
        hospital.setAddress("1 Main Road");
        SubDepartment department = new SubDepartment();
        department.setId("205");
        department.setName("Cardiology");
        Intent intent = DoctorListByHospitalActivity_.intent(RuntimeEnvironment.getApplication())
                .withHospital(hospital).withDepartment(department).withScope("visit").get();
        final Activity activity = Robolectric.buildActivity(DoctorListByHospitalActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);

        assertTrue(BackendTestSupport.loopUntil(() -> rowNamed(list, "Zhao Yun") >= 0));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // The header draws hospital name, department and address in that order.
        assertTrue(shown, shown.contains("|Renhe Hospital|Cardiology|1 Main Road|"));
        assertTrue(shown, shown.contains("|Zhao Yun|") && shown.contains("|Ma Chao|"));

        list.performItemClick(null, rowNamed(list, "Zhao Yun"), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorVisitTimeActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(31, started.getIntExtra("consultantId", 0));
    }
    @Test
    public void specialTopicListsItsDoctorsForThePickedSortOrderAndOpensOne() throws Exception {
        backend.answer("/topic?m=conditions", "{\"success\":true,\"sort\":[{\"id\":3,\"name\":\"By score\"}]}");
        backend.answer("/topic?m=doctors&rangeId=3", "{\"success\":true,\"list\":[{\"id\":41,\"name\":\"Huang Zhong\"}]}");
        // Built as a plain Intent with string extras: the title, the doctors path and the
        // conditions path the screen requests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicDoctorListActivity_.class);
        intent.putExtra("title", "Spine topic");
        intent.putExtra("url", "/topic?m=doctors");
        intent.putExtra("conditionUrl", "/topic?m=conditions");
        final Activity activity = Robolectric.buildActivity(SpecialTopicDoctorListActivity_.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The sort menu is reopened on each poll until its popup holds the one answered option,
        // since the options come from the conditions answer.
        assertTrue(BackendTestSupport.loopUntil(() -> {
            activity.findViewById(R.id.tvFilterSort).performClick();
            return options().getAdapter().getCount() == 1;
        }));
        // Choosing option 0, sort id 3, makes the doctors request carry rangeId=3, the only
        // doctors path answered.
        options().performItemClick(null, 0, 0);
        assertTrue(BackendTestSupport.loopUntil(() -> rowNamed(list, "Huang Zhong") >= 0));
        String shown = drawnTexts(activity.getWindow().getDecorView());
        // The intent title must be the very first drawn text, and the chosen sort name must show
        // after the pick.
        assertTrue(shown, shown.startsWith("Spine topic|") && shown.contains("|By score|") && shown.contains("|Huang Zhong|"));

        list.performItemClick(null, rowNamed(list, "Huang Zhong"), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Doctors of a special topic open the visit-time screen reached via a private hospital,
        // with consultantId taken from the id field, here 41.
        assertEquals(DoctorVisitTimeViaPrivateHospitalActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals(41, started.getIntExtra("consultantId", 0));
    }
}
