/*
 * Checks the article list page and the article page it opens, against a local BackendStub with a
 * canned answer per path. The list page takes its page id and search tips from the intent, loads
 * the channels, then loads the articles for the first channel and draws them. A touch on a row
 * starts the article page, which is then built from that same intent so the favour count and ids
 * flow through. A click on the favour area posts the article id and the drawn count rises by one.
 */
package com.torlelio.customermobile.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.TipsArticleBean;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Article list (a page per channel) and the article page with its favour count. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ArticleTest {

    /**
     * One stub for the whole class, started before the first test and stopped after the last.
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
        // Runs before each test, so app state saved by UserService_ or other singletons does not
        // carry over between tests.
        BackendTestSupport.resetSingletons();
    }

    @Test
    public void channelArticlesAreListedAndOneOpensItsPage() throws Exception {
        // The only channel has id 6; the list request must then ask for that channel as menuId.
        backend.answer("/article?m=channels", "{\"success\":true,\"list\":[{\"id\":6,\"name\":\"养生\"}]}");
        backend.answer("/article?m=list", "{\"success\":true,\"list\":[{\"id\":301,\"itemType\":3,\"title\":\"冬季养生\","
                + "\"description\":\"多喝水\",\"url\":\"http://h5/a/301\",\"images\":\"p1,p2\",\"loveCount\":9}]}");
        TipsArticleBean tip = new Gson().fromJson("{\"id\":1,\"title\":\"搜索养生文章\"}", TipsArticleBean.class);
        // The page id 2 must come back as the pageId parameter, and the single tip's title is
        // drawn as the search hint in the top bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra("PAGE_ID", 2).putExtra("TIPS", new ArrayList<>(Arrays.asList(tip)));
        Activity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        final View root = list.findViewById(android.R.id.content);
        // The title is drawn followed by the loveCount of 9; the loop waits because the channel
        // and list requests finish asynchronously.
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|冬季养生|9|")));
        assertTrue(drawnTexts(root).contains("返回|搜索养生文章|养生|"));
        BackendStub.Request request = backend.lastRequest("/article?m=list");
        assertEquals("6", request.param("menuId"));
        assertEquals("2", request.param("pageId"));

        RecyclerView articles = (RecyclerView) list.findViewById(R.id.mRecyclerView);
        View row = articles.getChildAt(0);
        // RecyclerView rows are clicked by touch: DOWN at 0 ms, UP at 50 ms, 5 px inside the row's
        // corner in the list's coordinates.
        articles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        articles.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(ArticleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5/a/301", page.getStringExtra("url"));
        assertEquals(301, page.getIntExtra("articleId", 0));
        // The share image comes from the first entry of the comma-separated images, with a size
        // suffix: "p1,p2" gives a url ending in "p1_96.jpg".
        assertTrue(page.getStringExtra("shareImageUrl").endsWith("p1_96.jpg"));

        // Registered only now, as the favour request is sent only from the article page.
        backend.answer("/article?m=favor", "{\"success\":true}");
        Activity web = Robolectric.buildActivity(ArticleWebActivity.class, page).setup().get();
        final TextView favors = (TextView) web.findViewById(R.id.tvFavorNumber);
        // The count of 9 is drawn right after setup, without a wait.
        assertTrue(drawnTexts(web.getWindow().getDecorView()).contains("|喜欢|9|"));
        ShadowLooper.idleMainLooper();
        web.findViewById(R.id.layoutFavor).performClick();
        // takeRequest returns the favour request, which carries the article id 301 taken from the
        // intent.
        assertEquals("301", backend.takeRequest("/article?m=favor").param("articleId"));
        // After the successful favour answer the count goes from 9 to 10; it is compared as text
        // because getText returns a CharSequence.
        assertTrue(BackendTestSupport.loopUntil(() -> "10".contentEquals(favors.getText())));
    }
}
