/*
 * Drives the AI voice assistant and the disease screens it leads to against a stub HTTP backend.
 * The tests simulate speech recognition, answer each backend path with canned JSON, and read what
 * the screens draw through BackendTestSupport.drawnTexts. Clicks are then checked through the next
 * started intent's class and extras. Singletons are reset before each test, while one backend
 * serves the whole class.
 */
package com.torlelio.customermobile.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.viewWithText;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DiseaseDetailBean;
import com.torlelio.customermobile.model.User;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService_;
import com.torlelio.customermobile.ui.article.ArticleWebActivity;

import backend.BackendStub;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * AI voice assistant: recognized speech is sent to the assistant and its answer card opens the
 * hospitals it names; the disease page it leads to opens its doctors and articles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AiVoiceTest {

    /**
     * Started once for the class and shared. Each test registers the answers it needs before
     * building its activity.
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
        // Clears app singletons before each test so a user or service state from one test cannot
        // leak into the next.
        BackendTestSupport.resetSingletons();
    }

    /**
     * Sends a real down/up touch pair through the list, not performClick, so the list routes it as
     * it would a finger. getX and getY are relative to the list, so the 5-pixel offset lands
     * inside the row; a row at (0, 120) is touched at (5, 125).
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getX() + 5;
        float y = row.getY() + 5;
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. The up
        // event comes 50 ms after the down event, which is short enough to count as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void recognizedSpeechIsAskedAndTheAnswerCardOpensItsHospitals() throws Exception {
        // the assistant's chat session is kept in the user's database
        User user = new User();
        user.setId(42);
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).saveUser(user);
        // With all three permissions already granted, the activity does not redirect to the
        // permissions screen, as it does in the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The answer names one hospital, id 5, which the click further down must pass on.
        backend.answer("/siri?m=chat", "{\"success\":true,\"item\":{\"intention\":\"hospital_by_disease\","
                + "\"answerDesc\":\"为您找到以下医院\",\"answer\":{\"list\":[{\"id\":5,\"name\":\"市第一人民医院\",\"homePageType\":1}]}}}");
        final Activity ai = Robolectric.buildActivity(AiVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiVoiceActivity.class)).setup().get();
        View imgVoice = ai.findViewById(R.id.imgVoice);
        // Pressing down on the voice button is what creates and starts the SpeechRecognizer
        // fetched next.
        imgVoice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull(recognizer);
        Bundle results = new Bundle();
        // Builds the results bundle a recognizer delivers, with the sentence under
        // RESULTS_RECOGNITION.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("头痛看哪家医院")));
        shadowOf(recognizer).triggerOnResults(results);

        // takeRequest returns the recorded request for the path, so this proves that the
        // recognized sentence reached the backend as the sentence parameter.
        BackendStub.Request chat = backend.takeRequest("/siri?m=chat");
        assertNotNull(chat);
        assertEquals("头痛看哪家医院", chat.param("sentence"));
        final RecyclerView list = (RecyclerView) ai.findViewById(R.id.recyclerView);
        // The reply is handled asynchronously, so the test polls until the adapter holds three
        // items.
        assertTrue(BackendTestSupport.loopUntil(() -> list.getAdapter().getItemCount() == 3));
        String shown = BackendTestSupport.drawnTexts(ai.getWindow().getDecorView());
        // drawnTexts joins drawn texts with "|", so wrapping each expected text in bars matches it
        // as a whole text, not as part of a longer one.
        assertTrue(shown, shown.contains("|头痛看哪家医院|") && shown.contains("|为您找到以下医院|")
                && shown.contains("|市第一人民医院|"));

        // Runs pending main-thread work, such as posted layout, before the list rows are clicked.
        ShadowLooper.idleMainLooper();
        viewWithText(list, "市第一人民医院").performClick();
        Intent hospital = shadowOf(ai).getNextStartedActivity();
        // Compared by name because the target is a generated class with a trailing underscore.
        assertEquals("com.torlelio.customermobile.activity.hospital.PublicHospitalActivity_",
                hospital.getComponent().getClassName());
        assertEquals(5, hospital.getIntExtra("hospitalId", 0));

        ShadowLooper.idleMainLooper();
        // The "more" view lives inside the answer card in the list, not in the activity layout.
        View more = list.findViewById(R.id.tvMore);
        more.performClick();
        Intent all = shadowOf(ai).getNextStartedActivity();
        assertEquals(SiriChatAllHospitalActivity.class.getName(), all.getComponent().getClassName());
        // The full hospital list gets the original sentence, not the hospital id, so it can ask
        // the backend again.
        assertEquals("头痛看哪家医院", all.getStringExtra("sentence"));
    }

    @Test
    public void grantingThePermissionsKeepsTheAssistantOpenAndARefusalClosesIt() throws Exception {
        Activity ai = Robolectric.buildActivity(AiVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AiVoiceActivity.class)).setup().get();
        // No permissions are granted in this test, so setup starts the permissions screen first.
        Intent ask = shadowOf(ai).getNextStartedActivity();
        assertEquals("com.torlelio.customermobile.activity.PermissionsActivity_", ask.getComponent().getClassName());
        // Permissions are granted before the OK result arrives, matching what the permissions
        // screen would leave behind.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AiVoiceActivity.requiredPermissions);
        shadowOf(ai).receiveResult(ask, Activity.RESULT_OK, null);
        assertFalse(ai.isFinishing());

        // The same request intent is answered again with a cancel, which must finish the
        // assistant.
        shadowOf(ai).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(ai.isFinishing());
    }

    @Test
    public void diseasePageShowsTheDiseaseAndOpensItsDoctorsAndArticles() throws Exception {
        // The summary contains HTML bold tags, which the expected drawn text further down shows
        // removed behind a heading prefix. The first hospital has a reputation and a distance. The
        // second has only an order count.
        backend.answer("/disease?m=detail", "{\"success\":true,\"item\":{\"id\":42,\"name\":\"偏头痛\","
                + "\"summary\":\"<b>常见</b>的头痛\",\"articles\":[{\"title\":\"偏头痛怎么办\",\"url\":\"http://a/1\","
                + "\"loveCount\":3}],\"consultants\":[],\"hospitals\":[{\"id\":5,\"name\":\"协和医院\",\"reputation\":4.5,"
                + "\"distance\":\"2km\"},{\"id\":6,\"name\":\"同仁医院\",\"orderCount\":12}]}}");
        backend.answer("/disease?m=doctors", "{\"success\":true,\"list\":[{\"id\":88,\"name\":\"Dr Li\"}]}");
        Activity detail = Robolectric.buildActivity(DiseaseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiseaseDetailActivity.class).putExtra("id", 42))
                .setup().get();
        final View screen = detail.getWindow().getDecorView();
        // The page loads over the backend asynchronously, so the test polls until the heading and
        // summary are drawn next to each other.
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(screen).contains("|偏头痛|【概述】 常见的头痛|")));
        // The extra id 42 given to the activity is sent as the diseaseId parameter, as a string.
        assertEquals("42", backend.lastRequest("/disease?m=detail").param("diseaseId"));
        String shown = BackendTestSupport.drawnTexts(screen);
        // The second hospital has no reputation in the JSON, so it draws 0.0 and shows its order
        // count where the first shows its distance.
        assertTrue(shown, shown.contains("|协和医院|距您2km|4.5|") && shown.contains("|同仁医院|0.0|预约量：12|"));

        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.layoutMoreDoctor).performClick();
        Intent doctorsIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiseaseDoctorActivity.class.getName(), doctorsIntent.getComponent().getClassName());
        // Builds the doctor list from the exact intent the detail page started, so the extras it
        // carries are what is under test.
        Activity doctors = Robolectric.buildActivity(DiseaseDoctorActivity.class, doctorsIntent).setup().get();
        final RecyclerView doctorList = (RecyclerView) doctors.findViewById(R.id.recyclerView);
        assertTrue(BackendTestSupport.loopUntil(() -> BackendTestSupport.drawnTexts(doctorList).contains("Dr Li|")));
        assertEquals("42", backend.lastRequest("/disease?m=doctors").param("diseaseId"));
        // Taps the first visible row through the list's touch handling, using the helper above.
        tap(doctorList, doctorList.getChildAt(0));
        Intent doctor = shadowOf(doctors).getNextStartedActivity();
        assertNotNull(doctor);
        // 88 is the doctor id from the doctors answer, passed as consultantId.
        assertEquals(88, doctor.getIntExtra("consultantId", 0));

        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.layoutMoreArticle).performClick();
        Intent articlesIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiseaseArticleActivity.class.getName(), articlesIntent.getComponent().getClassName());
        Activity articles = Robolectric.buildActivity(DiseaseArticleActivity.class, articlesIntent).setup().get();
        View root = articles.findViewById(android.R.id.content);
        // Checked without polling, so the article title must be drawn as soon as setup returns,
        // with no backend round trip.
        assertTrue(BackendTestSupport.drawnTexts(root).contains("偏头痛怎么办|"));
        View row = viewWithText(root, "偏头痛怎么办");
        // The text view itself may not be clickable, so the loop climbs to the nearest ancestor
        // that has a click listener. If none has one, the cast fails once getParent returns the
        // non-View root.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent article = shadowOf(articles).getNextStartedActivity();
        assertNotNull(article);
        assertEquals(ArticleWebActivity.class.getName(), article.getComponent().getClassName());
        // The article URL from the detail answer is what the web page is opened with.
        assertEquals("http://a/1", article.getStringExtra("url"));
    }

    @Test
    public void diseaseSummaryAndQuestionPagesShowTheDisease() throws Exception {
        // The bean is parsed straight from JSON and handed over as an extra, so these two pages
        // need no backend.
        DiseaseDetailBean disease = new Gson().fromJson("{\"item\":{\"id\":42,\"name\":\"偏头痛\",\"summary\":\"反复发作的头痛\","
                + "\"plusQuestions\":[{\"title\":\"会遗传吗？\",\"answer\":\"有一定倾向。\"},{\"title\":\"怎么治？\","
                + "\"answer\":\"规律作息。\"}]}}", DiseaseDetailBean.class);
        Activity summary = Robolectric.buildActivity(DiseaseSummaryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DiseaseSummaryActivity.class).putExtra("disease", disease)).setup().get();
        // Expects the same heading-plus-summary form as the detail page.
        assertTrue(BackendTestSupport.drawnTexts(summary.getWindow().getDecorView()).contains("|偏头痛|【概述】 反复发作的头痛|"));
        Activity questions = Robolectric.buildActivity(AllDiseasePlusQuestionsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AllDiseasePlusQuestionsActivity.class).putExtra("disease", disease)).setup().get();
        // Each question title is followed directly by its answer, in the order of the JSON list.
        assertTrue(BackendTestSupport.drawnTexts(questions.getWindow().getDecorView())
                .contains("|会遗传吗？|有一定倾向。|怎么治？|规律作息。|"));
    }
}
