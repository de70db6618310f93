/*
 * Walks the question screens against a stub backend shared by the class. Each test resets
 * singletons and registers the routes its screens call, then builds one screen and waits with
 * loopUntil for server data to appear. It then clicks through and either takes the posted request
 * from the stub to check its parameters, or reads the next started intent to build the following
 * screen. Asking runs from title to body to disease tag, and the tag screen posts the question.
 * Login is faked by setting the user service's flag; tests that leave it unset expect the login
 * prompt.
 */
package com.torlelio.customermobile.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.nextStarted;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.visibleTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.rowWithText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.question.AddQuestionContentActivity_;
import com.torlelio.customermobile.activity.question.AddQuestionTitleActivity_;
import com.torlelio.customermobile.activity.question.AnswerQuestionActivity_;
import com.torlelio.customermobile.activity.question.CommentListActivity_;
import com.torlelio.customermobile.activity.question.MyQuestionListActivity_;
import com.torlelio.customermobile.activity.question.QuestionActivity_;
import com.torlelio.customermobile.activity.question.QuestionAnswerActivity_;
import com.torlelio.customermobile.activity.question.QuestionListActivity_;
import com.torlelio.customermobile.activity.question.QuestionNewsActivity_;
import com.torlelio.customermobile.activity.question.SelectDiseaseTagForCreateQuestionActivity_;
import com.torlelio.customermobile.activity.question.SelectQuestionTagActivity_;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;
import com.torlelio.customermobile.service.logic.UserService_;

import backend.BackendStub;

import java.net.URLDecoder;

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
 * The question home, asking a question (title, body, disease tag), answering one, the tag screen,
 * the comments of an answer and the user's own questions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuestionsAndAnswersTest {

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
        BackendTestSupport.resetSingletons();
    }

    /** As the login screen leaves it. */
    private static void logIn() {
        // Only the login flag is set, with no user or token; that flag is all the asking and
        // answering screens here rely on.
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).setIsLogin(true);
    }

    /** The text view under the view showing exactly the text, or null. */
    private static TextView showing(View view, String text) {
        // The whole text must match, so a view whose text only contains the wanted text is passed
        // over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Depth-first in child order, so the first match in layout order is returned. A view that
        // is not a ViewGroup ends the loop at once and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = showing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void askingGoesFromTitleToBodyToDiseaseTagAndPostsTheQuestion() throws Exception {
        logIn();
        Activity title = Robolectric.buildActivity(AddQuestionTitleActivity_.class,
                AddQuestionTitleActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        // The title screen draws its header and its next button before anything else; startsWith
        // pins that order.
        assertTrue(drawnTexts(title.getWindow().getDecorView()).startsWith("填写标题|下一步|"));
        assertTrue(drawn(title.findViewById(R.id.etContent)));
        // Next with an empty title only shows a toast, and the null check proves no screen was
        // started.
        title.findViewById(R.id.btnNavRight).performClick();
        assertEquals("请填写您问问的标题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(title).getNextStartedActivity());
        ((EditText) title.findViewById(R.id.etContent)).setText("Headache every day");
        title.findViewById(R.id.btnNavRight).performClick();

        // The body screen is built from the intent the title screen queued.
        Activity body = Robolectric.buildActivity(AddQuestionContentActivity_.class,
                nextStarted(title, AddQuestionContentActivity_.class)).setup().get();
        ((EditText) body.findViewById(R.id.etContent)).setText("  Since May  ");
        // The body is typed with spaces around it; the posted content below holds it trimmed.
        body.findViewById(R.id.btnNavRight).performClick();

        // Both answers are registered before the tag screen is built, since that screen does the
        // search and the create.
        backend.answer("/disease?m=search", "{\"success\":true,\"list\":[{\"id\":12,\"name\":\"Migraine\"}]}");
        backend.answer("POST /question?m=create", "{\"success\":true,\"item\":{\"id\":55}}");
        final Activity tag = Robolectric.buildActivity(SelectDiseaseTagForCreateQuestionActivity_.class,
                nextStarted(body, SelectDiseaseTagForCreateQuestionActivity_.class)).setup().get();
        ((EditText) tag.findViewById(R.id.etSearch)).setText("mig");
        final View found = tag.findViewById(R.id.layoutAutoLineForSearch);
        // Search results appear after the stub replies, so the looper runs until a view in the
        // result area shows the disease.
        assertTrue(BackendTestSupport.loopUntil(() -> showing(found, "Migraine") != null));
        assertTrue(drawn(showing(found, "Migraine")));
        ((View) showing(found, "Migraine").getParent()).performClick();
        // Clicking the result's parent row copies the disease into the chosen-tags area.
        assertNotNull(showing(tag.findViewById(R.id.layoutAutoLineForMyDiseaseTag), "Migraine"));
        tag.findViewById(R.id.btnNavRight).performClick();

        BackendStub.Request create = backend.takeRequest("POST /question?m=create");
        assertNotNull(create);
        assertEquals("Headache every day", create.param("subject"));
        // content and tags arrive URL-encoded, so they are decoded before comparison. The body
        // becomes a one-item array of type 1 holding the trimmed text, and each tag pairs the
        // disease id with its name.
        assertEquals("[{\"type\":1,\"content\":\"Since May\"}]", URLDecoder.decode(create.param("content"), "UTF-8"));
        assertEquals("[{\"diseaseId\":12,\"diseaseName\":\"Migraine\"}]", URLDecoder.decode(create.param("tags"), "UTF-8"));
        // On the create reply, the screen opens the new question by its returned id, 55, and shows
        // a toast.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(tag).peekNextStartedActivity() != null));
        Intent question = nextStarted(tag, QuestionActivity_.class);
        assertEquals(55, question.getIntExtra("questionId", 0));
        assertEquals("问题提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeringAQuestionPostsTheAnswerAndReturnsItsId() throws Exception {
        logIn();
        backend.answer("/question?m=detail", "{\"success\":true,\"item\":{\"id\":3,\"title\":\"Why headaches?\",\"subContent\":\"Often\"}}");
        backend.answer("/question?m=answers", "{\"success\":true,\"list\":[{\"id\":4,\"qid\":3,\"author\":\"Dr Wang\",\"subContent\":\"Rest more\"}]}");
        backend.answer("POST /question?m=answer", "{\"success\":true,\"item\":{\"id\":9}}");
        final Activity question = Robolectric.buildActivity(QuestionActivity_.class,
                QuestionActivity_.intent(RuntimeEnvironment.getApplication()).setQuestionId(3).get()).setup().get();
        final ListView answers = (ListView) question.findViewById(R.id.list_view);
        // The answer rows and the nav button's label both appear only after loading, so the wait
        // covers both.
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(answers, "Rest more") >= 0
                && "回答".equals(((TextView) question.findViewById(R.id.btnNavRight)).getText().toString())));
        String shown = drawnTexts(question.getWindow().getDecorView());
        // The pipes fix the order: nav label, then title, then the question text, with each
        // answer's author and text drawn whole.
        assertTrue(shown, shown.contains("|回答|Why headaches?|Often|") && shown.contains("|Dr Wang|") && shown.contains("|Rest more|"));

        question.findViewById(R.id.btnNavRight).performClick();
        Intent answerIntent = nextStarted(question, AnswerQuestionActivity_.class);
        assertEquals(3, answerIntent.getIntExtra("questionId", 0));
        final Activity answer = Robolectric.buildActivity(AnswerQuestionActivity_.class, answerIntent).setup().get();
        assertTrue(drawn(answer.findViewById(R.id.etContent)) && drawn(answer.findViewById(R.id.btnNavRight)));
        // An empty answer only shows a toast and posts nothing.
        answer.findViewById(R.id.btnNavRight).performClick();
        assertEquals("请填写回答内容", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.etContent)).setText("Drink water");
        answer.findViewById(R.id.btnNavRight).performClick();

        BackendStub.Request posted = backend.takeRequest("POST /question?m=answer");
        assertNotNull(posted);
        assertEquals("3", posted.param("questionId"));
        // An answer is sent like a question body: a one-item array of type 1 with the typed text.
        assertEquals("[{\"type\":1,\"content\":\"Drink water\"}]", URLDecoder.decode(posted.param("content"), "UTF-8"));
        // After the reply, the screen finishes with RESULT_OK and puts the new id 9 in answerId.
        assertTrue(BackendTestSupport.loopUntil(answer::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        assertEquals(9, shadowOf(answer).getResultIntent().getIntExtra("answerId", 0));
    }

    @Test
    public void tagScreenPostsTheQuestionUnderTheTappedDiseaseAndGoesHome() throws Exception {
        // The class list offers only Lungs, but the list request below asks by a class name that
        // is not in this reply.
        backend.answer("/disease?m=classList", "{\"success\":true,\"list\":[{\"name\":\"Lungs\"}]}");
        backend.answer("/disease?m=list", "{\"success\":true,\"list\":[{\"id\":12,\"name\":\"Asthma\"}]}");
        backend.answer("POST /question?m=create", "{\"success\":true,\"item\":{\"id\":56}}");
        // Built as a plain Intent with title and content extras, in place of the body screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectQuestionTagActivity_.class);
        intent.putExtra("title", "Short breath");
        intent.putExtra("content", "At night");
        final Activity a = Robolectric.buildActivity(SelectQuestionTagActivity_.class, intent).setup().get();
        final ListView diseases = (ListView) a.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(diseases, "Asthma") >= 0));
        assertTrue(drawnTexts(a.getWindow().getDecorView()).contains("|Asthma|"));
        // the screen's own first class is the one loaded
        assertEquals("常见疾病", backend.lastRequest("/disease?m=list").param("className"));

        // A null view and an id of 0 are enough for the screen's item listener to post the
        // question under the row's disease.
        diseases.performItemClick(null, rowWithText(diseases, "Asthma"), 0);
        BackendStub.Request create = backend.takeRequest("POST /question?m=create");
        assertNotNull(create);
        assertEquals("Short breath", create.param("subject"));
        assertEquals("[{\"diseaseId\":12,\"diseaseName\":\"Asthma\"}]", URLDecoder.decode(create.param("tags"), "UTF-8"));
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        // After posting, the screen opens the main activity at tab position 3.
        assertEquals(3, nextStarted(a, MainActivity.class).getIntExtra("tabPosition", 0));
    }

    @Test
    public void anAnswerOpensItsComments() throws Exception {
        // commentNum 1 is what the comment count label shows below.
        backend.answer("/question?m=answerDetail", "{\"success\":true,\"item\":{\"id\":4,\"author\":\"Dr Wang\",\"content\":\"Rest\",\"commentNum\":1}}");
        backend.answer("/question?m=comments", "{\"success\":true,\"list\":[{\"name\":\"Zhang\",\"content\":\"Thanks\"}]}");
        final Activity answer = Robolectric.buildActivity(QuestionAnswerActivity_.class, QuestionAnswerActivity_.intent(RuntimeEnvironment.getApplication())
                .setAnswerId(4).setQuestionId(3).setQuestionTitle("Why headaches?").get()).setup().get();
        // The author name is filled only from the answer detail reply, so the test waits for it.
        assertTrue(BackendTestSupport.loopUntil(() -> "Dr Wang".equals(((TextView) answer.findViewById(R.id.tvName)).getText().toString())));
        String shown = drawnTexts(answer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|Why headaches?|Dr Wang|") && shown.contains("|评论(1)|"));

        answer.findViewById(R.id.layoutComment).performClick();
        Activity comments = Robolectric.buildActivity(CommentListActivity_.class, nextStarted(answer, CommentListActivity_.class)).setup().get();
        final ListView list = (ListView) comments.findViewById(R.id.listView);
        // Each comment row joins name and content with a full-width colon.
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(list, "Zhang：Thanks") >= 0));
        assertTrue(drawnTexts(comments.getWindow().getDecorView()).contains("|Zhang：Thanks|"));
        // Comments are asked for by the answer id passed to the answer screen, 4.
        assertEquals("4", backend.lastRequest("/question?m=comments").param("answerId"));
    }

    @Test
    public void myQuestionsOpenFromTheNewsScreen() throws Exception {
        backend.answer("/question?m=mine", "{\"success\":true,\"list\":[{\"id\":41,\"title\":\"My first question\"}]}");
        Activity news = Robolectric.buildActivity(QuestionNewsActivity_.class).setup().get();
        // The news screen itself needs no backend; tapping the question row opens the user's own
        // list.
        news.findViewById(R.id.layoutQuestion).performClick();

        Activity mine = Robolectric.buildActivity(MyQuestionListActivity_.class, nextStarted(news, MyQuestionListActivity_.class)).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.listView);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(list, "My first question") >= 0));
        // The list loaded on open is asked for with type 0, and its header is the first drawn
        // text.
        assertEquals("0", backend.lastRequest("/question?m=mine").param("type"));
        String shown = drawnTexts(mine.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("我发布的|") && shown.contains("|My first question|"));
        // With one row loaded, the empty view is gone.
        assertEquals(View.GONE, mine.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void questionHomeListsQuestionsAndAsksForLoginBeforeAsking() throws Exception {
        backend.answer("/question?m=list", "{\"success\":true,\"list\":[{\"id\":31,\"title\":\"Fever at night\"}]}");
        // No login here: the list loads without it.
        Activity home = Robolectric.buildActivity(QuestionListActivity_.class).setup().get();
        final ListView list = (ListView) home.findViewById(R.id.list_view);
        assertTrue(BackendTestSupport.loopUntil(() -> rowWithText(list, "Fever at night") >= 0));
        String shown = drawnTexts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|提问|") && shown.contains("|Fever at night|"));
        // The first load asks for page 1.
        assertEquals("1", backend.lastRequest("/question?m=list").param("page"));

        // The click goes to the title view inside the row and opens the question by its id, 31.
        BackendTestSupport.rowView(list, rowWithText(list, "Fever at night")).findViewById(R.id.tvTitle).performClick();
        assertEquals(31, nextStarted(home, QuestionActivity_.class).getIntExtra("questionId", 0));
        // Without the login flag, asking starts the login screen for a result rather than the
        // title screen.
        home.findViewById(R.id.btnNavRight).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
