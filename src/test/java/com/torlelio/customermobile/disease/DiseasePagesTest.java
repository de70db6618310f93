/*
 * Robolectric tests open each disease screen with canned BackendStub answers and wait until the
 * expected text is drawn. They then check the parameters the screen sent, click a row or entry,
 * and check the extras of the activity started next. The stub is started once per class, and
 * singletons are reset before each test. Row lookup, text collection and started-intent helpers
 * come from BackendTestSupport. Fixed screen qualifiers keep the layout the same for the
 * drawn-text checks.
 */
package com.torlelio.customermobile.disease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.nextStarted;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.visibleTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.rowWithText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.disease.AddMyFollowDiseaseActivity_;
import com.torlelio.customermobile.activity.disease.ArticleListByDiseaseActivity_;
import com.torlelio.customermobile.activity.disease.DiseaseDetailV2Activity_;
import com.torlelio.customermobile.activity.disease.DiseaseIntroductionActivity_;
import com.torlelio.customermobile.activity.disease.DoctorListByDiseaseActivity_;
import com.torlelio.customermobile.activity.disease.HospitalListByDiseaseActivity_;
import com.torlelio.customermobile.activity.disease.QuestionListByDiseaseActivity_;
import com.torlelio.customermobile.activity.disease.SearchDiseaseActivity_;
import com.torlelio.customermobile.activity.disease.SelfCheckDiseaseV2Activity_;
import com.torlelio.customermobile.activity.disease.VideoListByDiseaseActivity_;
import com.torlelio.customermobile.activity.doctor.DoctorInfoV2Activity_;
import com.torlelio.customermobile.activity.hospital.PrivateHospitalActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.activity.question.QuestionActivity_;
import com.torlelio.customermobile.activity.web.NativeH5WebBrowserActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.ArrayList;
import java.util.List;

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
 * Finding a disease (self-check by class, search by keyword), its detail page and introduction,
 * following it, and the doctors, hospitals, questions, articles and videos listed for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiseasePagesTest {

    /**
     * Shared by every test of the class; started before the first test and stopped after the last.
     */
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
        // Clears singleton state left by the previous test.
        BackendTestSupport.resetSingletons();
    }

    /** The visible "more" entries of the sections under the view. */
    private static List<View> visibleMoreEntries(View root) {
        List<View> found = new ArrayList<>();
        // The view itself is tested before its children, so the result follows layout order.
        if (root.getId() == R.id.layoutMore && root.getVisibility() == View.VISIBLE) {
            found.add(root);
        }
        // Children are searched depth-first, including those of a matching view.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(visibleMoreEntries(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void selfCheckListsTheDiseasesOfTheFirstClassAndOpensOne() throws Exception {
        // Classes arrive as Lungs then Heart; the disease list answers whatever class is asked.
        backend.answer("/disease?m=classList", "{\"success\":true,\"list\":[{\"name\":\"Lungs\"},{\"name\":\"Heart\"}]}");
        backend.answer("/disease?m=list", "{\"success\":true,\"list\":[{\"id\":12,\"name\":\"Asthma\"}]}");
        Activity a = Robolectric.buildActivity(SelfCheckDiseaseV2Activity_.class).setup().get();
        final ListView diseases = (ListView) a.findViewById(R.id.list_view);
        // rowWithText gives a non-negative row index once a row shows that text.
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(diseases, "Asthma") >= 0));
        String shown = drawnTexts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Lungs|Heart|") && shown.contains("|Asthma|"));
        // The disease list is asked for the first class, Lungs.
        assertEquals("Lungs", backend.lastRequest("/disease?m=list").param("className"));

        // performItemClick with a null view runs the list's item listener for that position.
        diseases.performItemClick(null, rowWithText(diseases, "Asthma"), 0);
        Intent detail = nextStarted(a, DiseaseDetailV2Activity_.class);
        assertEquals(12, detail.getIntExtra("diseaseId", 0));
        assertEquals("Asthma", detail.getStringExtra("diseaseName"));
    }

    @Test
    public void selfCheckDepartmentTabListsTheDepartmentsAndTheClassTabTheClasses() throws Exception {
        backend.answer("/disease?m=classList", "{\"success\":true,\"list\":[{\"name\":\"Lungs\"}]}");
        // Department classes are answered separately, keyed on type=1.
        backend.answer("/disease?m=classList&type=1", "{\"success\":true,\"list\":[{\"name\":\"Respiratory dept\"}]}");
        backend.answer("/disease?m=list", "{\"success\":true,\"list\":[{\"id\":12,\"name\":\"Asthma\"}]}");
        Activity a = Robolectric.buildActivity(SelfCheckDiseaseV2Activity_.class).setup().get();
        final ListView classes = (ListView) a.findViewById(R.id.parts_list_view);
        // The class list first shows the class tab's entries.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(classes).contains("Lungs|")));

        a.findViewById(R.id.tvDepartmentTab).performClick();
        // The department tab swaps the list to the type=1 entries, and the class tab brings Lungs
        // back.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(classes).contains("Respiratory dept|")));
        a.findViewById(R.id.tvClassTab).performClick();
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(classes).contains("Lungs|")));
    }

    @Test
    public void searchByKeywordListsTheDiseasesFoundAndOpensOne() throws Exception {
        backend.answer("/disease?m=search", "{\"success\":true,\"list\":[{\"id\":11,\"name\":\"Influenza\"}]}");
        Activity selfCheck = Robolectric.buildActivity(SelfCheckDiseaseV2Activity_.class).setup().get();
        // The right-hand title bar button opens the search screen.
        selfCheck.findViewById(R.id.imgRightButton).performClick();
        Intent search = nextStarted(selfCheck, SearchDiseaseActivity_.class);

        Activity a = Robolectric.buildActivity(SearchDiseaseActivity_.class, search).setup().get();
        ((EditText) a.findViewById(R.id.etSearch)).setText(" flu ");
        final ListView results = (ListView) a.findViewById(R.id.layoutContent).findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(results, "Influenza") >= 0));
        assertTrue(drawnTexts(a.getWindow().getDecorView()).contains("|Influenza|"));
        // The keyword typed with spaces around it is sent trimmed.
        assertEquals("flu", backend.lastRequest("/disease?m=search").param("keyword"));
        // The empty-result layout is hidden because one disease was found.
        assertEquals(View.GONE, a.findViewById(R.id.layoutNoContent).getVisibility());

        results.performItemClick(null, rowWithText(results, "Influenza"), 0);
        assertEquals(11, nextStarted(a, DiseaseDetailV2Activity_.class).getIntExtra("diseaseId", 0));
    }

    @Test
    public void detailShowsItsSectionsAndOpensTheQuestionList() throws Exception {
        // The summary carries HTML bold tags, and the check below expects the plain text; there
        // are three questions, one hospital and one article.
        backend.answer("/disease?m=detail", "{\"success\":true,\"detail\":{\"diseaseSummary\":\"<b>Airways narrow</b>\","
                + "\"isFollowed\":false,"
                + "\"hospitals\":[{\"id\":8,\"name\":\"First Hospital\",\"address\":\"1 Road\"}],"
                + "\"questions\":[{\"id\":31,\"title\":\"Q1\"},{\"id\":32,\"title\":\"Q2\"},{\"id\":33,\"title\":\"Q3\"}],"
                + "\"articles\":[{\"id\":2,\"title\":\"Living with asthma\",\"images\":\"a.jpg\"}]}}");
        Intent intent = DiseaseDetailV2Activity_.intent(RuntimeEnvironment.getApplication()).setDiseaseId(7).setDiseaseName("Asthma").get();
        final Activity a = Robolectric.buildActivity(DiseaseDetailV2Activity_.class, intent).setup().get();
        final View content = a.findViewById(R.id.layoutContent);
        // The article title is the last section, so seeing it means the page has been filled.
        assertTrue(BackendTestSupport.loopUntil(() -> visibleTexts(content).contains("Living with asthma|")));
        String shown = drawnTexts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Airways narrow|") && shown.contains("|First Hospital|"));
        ((android.widget.ScrollView) content.getParent()).fullScroll(View.FOCUS_DOWN);
        // After scrolling to the bottom, the third question and the article are drawn too.
        shown = drawnTexts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Q3|") && shown.contains("|Living with asthma|"));
        // The disease id from the intent is sent as the string "7".
        assertEquals("7", backend.lastRequest("/disease?m=detail").param("diseaseId"));
        // The title bar shows the disease name passed in the intent.
        assertEquals("Asthma", ((TextView) a.findViewById(R.id.tvNavTitle)).getText().toString());

        // only the questions, three of them, show the "more" entry of their section
        List<View> more = visibleMoreEntries(content);
        // Exactly one visible "more" entry exists in the whole content.
        assertEquals(1, more.size());
        more.get(0).performClick();
        // The question list opens for the same disease id.
        Intent list = nextStarted(a, QuestionListByDiseaseActivity_.class);
        assertEquals(7, list.getIntExtra("diseaseId", 0));
    }

    @Test
    public void followOnTheDetailPagePostsTheDiseaseAndTurnsTheButton() throws Exception {
        // The disease starts as not followed, so the button offers to follow.
        backend.answer("/disease?m=detail", "{\"success\":true,\"detail\":{\"diseaseSummary\":\"Airways narrow\",\"isFollowed\":false}}");
        backend.answer("POST /disease?m=follow", "{\"success\":true}");
        Intent intent = DiseaseDetailV2Activity_.intent(RuntimeEnvironment.getApplication()).setDiseaseId(7).setDiseaseName("Asthma").get();
        Activity a = Robolectric.buildActivity(DiseaseDetailV2Activity_.class, intent).setup().get();
        final TextView button = (TextView) a.findViewById(R.id.btnNavRight);
        final View content = a.findViewById(R.id.layoutContent);
        assertTrue(BackendTestSupport.loopUntil(() -> visibleTexts(content).contains("Airways narrow|")));
        String shown = drawnTexts(a.getWindow().getDecorView());
        // Before following, the title bar button reads 关注.
        assertTrue(shown, shown.contains("|关注|") && shown.contains("|Airways narrow|"));

        button.performClick();
        // Clicking the button sends a POST with the disease's id and name.
        BackendStub.Request follow = backend.takeRequest("POST /disease?m=follow");
        assertNotNull(follow);
        assertEquals("7", follow.param("diseaseId"));
        assertEquals("Asthma", follow.param("diseaseName"));
        // After the follow succeeds, the button text changes to 取消关注 and the toast 关注成功 is shown.
        assertTrue(BackendTestSupport.loopUntil(() -> "取消关注".equals(button.getText().toString())));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addingAFollowedDiseasePostsTheTappedDiseaseAndCloses() throws Exception {
        backend.answer("/disease?m=classList", "{\"success\":true,\"list\":[{\"name\":\"Lungs\"}]}");
        // Two diseases in one class, so the tapped row decides which id is posted.
        backend.answer("/disease?m=list", "{\"success\":true,\"list\":[{\"id\":12,\"name\":\"Asthma\"},{\"id\":13,\"name\":\"Bronchitis\"}]}");
        backend.answer("POST /disease?m=follow", "{\"success\":true}");
        final Activity a = Robolectric.buildActivity(AddMyFollowDiseaseActivity_.class).setup().get();
        final ListView diseases = (ListView) a.findViewById(R.id.disease_list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(diseases, "Bronchitis") >= 0));
        assertTrue(drawnTexts(a.getWindow().getDecorView()).contains("|Asthma|Bronchitis|"));

        diseases.performItemClick(null, rowWithText(diseases, "Bronchitis"), 0);
        BackendStub.Request follow = backend.takeRequest("POST /disease?m=follow");
        assertNotNull(follow);
        // Tapping Bronchitis posts its own id, 13.
        assertEquals("13", follow.param("diseaseId"));
        // After the follow, the screen closes itself.
        assertTrue(BackendTestSupport.loopUntil(a::isFinishing));
    }

    @Test
    public void doctorsOfADiseaseAreListedAndOneOpensItsPage() throws Exception {
        // Doctors are identified by consultantId, which becomes the extra of the doctor page.
        backend.answer("/disease?m=consultants", "{\"success\":true,\"list\":[{\"consultantId\":5,\"name\":\"Dr Li\",\"hospitalName\":\"First Hospital\"}]}");
        Intent intent = DoctorListByDiseaseActivity_.intent(RuntimeEnvironment.getApplication()).setDiseaseId(7).setDiseaseName("Asthma").get();
        Activity a = Robolectric.buildActivity(DoctorListByDiseaseActivity_.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(list, "Dr Li") >= 0));
        assertTrue(drawnTexts(a.getWindow().getDecorView()).contains("|Dr Li|"));
        // The disease id from the intent is sent as a parameter.
        assertEquals("7", backend.lastRequest("/disease?m=consultants").param("diseaseId"));

        list.performItemClick(null, rowWithText(list, "Dr Li"), 0);
        assertEquals(5, nextStarted(a, DoctorInfoV2Activity_.class).getIntExtra("consultantId", 0));
    }

    @Test
    public void hospitalsOfADiseaseAreListedAndOneOpensItsPage() throws Exception {
        // A hospital row's id becomes the hospitalId extra of the hospital page.
        backend.answer("/disease?m=hospitals", "{\"success\":true,\"list\":[{\"id\":8,\"name\":\"First Hospital\"}]}");
        Intent intent = HospitalListByDiseaseActivity_.intent(RuntimeEnvironment.getApplication()).diseaseId(7).diseaseName("Asthma").get();
        Activity a = Robolectric.buildActivity(HospitalListByDiseaseActivity_.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(list, "First Hospital") >= 0));
        assertTrue(drawnTexts(a.getWindow().getDecorView()).contains("|First Hospital|"));
        assertEquals("7", backend.lastRequest("/disease?m=hospitals").param("diseaseId"));

        list.performItemClick(null, rowWithText(list, "First Hospital"), 0);
        assertEquals(8, nextStarted(a, PrivateHospitalActivity_.class).getIntExtra("hospitalId", 0));
    }

    @Test
    public void questionsOfADiseaseAreListedAndATitleOpensItsQuestion() throws Exception {
        // One question whose hotAnswerId is 0.
        backend.answer("/disease?m=questions", "{\"success\":true,\"list\":[{\"id\":31,\"title\":\"Fever at night\",\"hotAnswerId\":0}]}");
        Intent intent = QuestionListByDiseaseActivity_.intent(RuntimeEnvironment.getApplication()).diseaseId(7).diseaseName("Asthma").get();
        Activity a = Robolectric.buildActivity(QuestionListByDiseaseActivity_.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(list, "Fever at night") >= 0));
        assertTrue(drawnTexts(a.getWindow().getDecorView()).contains("|Fever at night|"));
        assertEquals("7", backend.lastRequest("/disease?m=questions").param("diseaseId"));

        // The click goes to the title view inside the row, not to the row itself, to open the
        // question.
        BackendTestSupport.rowView(list, rowWithText(list, "Fever at night")).findViewById(R.id.tvTitle).performClick();
        assertEquals(31, nextStarted(a, QuestionActivity_.class).getIntExtra("questionId", 0));
    }

    @Test
    public void articlesOfADiseaseAreListedAndOneOpensItsPage() throws Exception {
        // An article row's url is handed to the web page screen as it is.
        backend.answer("/disease?m=articles", "{\"success\":true,\"list\":[{\"id\":2,\"title\":\"Living with asthma\",\"url\":\"http://articles.example/2\"}]}");
        Intent intent = ArticleListByDiseaseActivity_.intent(RuntimeEnvironment.getApplication()).diseaseId(7).diseaseName("Asthma").get();
        Activity a = Robolectric.buildActivity(ArticleListByDiseaseActivity_.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listView);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(list, "Living with asthma") >= 0));
        assertTrue(drawnTexts(a.getWindow().getDecorView()).contains("|Living with asthma|"));
        assertEquals("7", backend.lastRequest("/disease?m=articles").param("diseaseId"));

        list.performItemClick(null, rowWithText(list, "Living with asthma"), 0);
        assertEquals("http://articles.example/2", nextStarted(a, NativeH5WebBrowserActivity_.class).getStringExtra("url"));
    }

    @Test
    public void videosOfADiseaseAreShownTwoARowAndOnePlays() throws Exception {
        // Three videos are laid out two to a row, so the third sits alone in a second row.
        backend.answer("/disease?m=videos", "{\"success\":true,\"list\":[{\"recommendVideoId\":21,\"type\":1,\"theme\":\"Inhaler use\"},"
                + "{\"recommendVideoId\":22,\"type\":1,\"theme\":\"Breathing\"},{\"recommendVideoId\":23,\"type\":1,\"theme\":\"Triggers\"}]}");
        backend.answer("/live?m=videoDetail", "{\"success\":true,\"item\":{\"sdMp4Url\":\"http://video.example/21.mp4\"}}");
        Intent intent = VideoListByDiseaseActivity_.intent(RuntimeEnvironment.getApplication()).diseaseId(7).diseaseName("Asthma").get();
        final Activity a = Robolectric.buildActivity(VideoListByDiseaseActivity_.class, intent).setup().get();
        final ViewGroup rows = (ViewGroup) a.findViewById(R.id.recommendContainer);
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(rows).contains("Triggers|")));
        // Two row views: the first holds Inhaler use and Breathing, the second Triggers.
        assertEquals(2, rows.getChildCount());
        String first = drawnTexts(rows.getChildAt(0));
        assertTrue(first, first.contains("Inhaler use|") && first.contains("Breathing|"));
        assertEquals("7", backend.lastRequest("/disease?m=videos").param("diseaseId"));

        // The first slot of the first row is video 21.
        rows.getChildAt(0).findViewById(R.id.layoutRecommend_1).performClick();
        // The player starts only after the videoDetail answer, so the test waits for a started
        // intent.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        // The player gets the sdMp4Url of the detail answer, and the detail was asked with id 21.
        assertEquals("http://video.example/21.mp4", nextStarted(a, VideoPlayerActivity_.class).getStringExtra("mVideoPath"));
        assertEquals("21", backend.lastRequest("/live?m=videoDetail").param("id"));
    }

    @Test
    public void introductionShowsTheDiseaseItsDepartmentsAndDoctorsAndOpensTheDetail() throws Exception {
        // The disease object carries the description and departments, and the doctors sit beside
        // it under "consultants".
        backend.answer("/disease?m=info", "{\"success\":true,\"disease\":{\"id\":7,\"description\":\"Airways narrow\","
                + "\"deptList\":[{\"name\":\"Respiratory\"}]},\"consultants\":[{\"consultantId\":5,\"name\":\"Dr Li\"}]}");
        Intent intent = DiseaseIntroductionActivity_.intent(RuntimeEnvironment.getApplication()).setDiseaseId(7).setDiseaseName("Asthma").get();
        Activity a = Robolectric.buildActivity(DiseaseIntroductionActivity_.class, intent).setup().get();
        final View page = a.findViewById(android.R.id.content);
        assertTrue(BackendTestSupport.loopUntil(() -> visibleTexts(page).contains("Airways narrow|")));
        String shown = drawnTexts(page);
        // The name from the intent is drawn right before the description, followed by the
        // department and the doctor.
        assertTrue(shown, shown.contains("|Asthma|Airways narrow|") && shown.contains("|Respiratory|") && shown.contains("|Dr Li|"));
        // With one recommended doctor, the layout for no recommended doctor stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layoutNoRecommendDoctor).getVisibility());
        assertEquals("7", backend.lastRequest("/disease?m=info").param("diseaseId"));

        // Tapping the description opens the detail page for the same disease.
        a.findViewById(R.id.layoutDescription).performClick();
        assertEquals(7, nextStarted(a, DiseaseDetailV2Activity_.class).getIntExtra("diseaseId", 0));
    }
}
