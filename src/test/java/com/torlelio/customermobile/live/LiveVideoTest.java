/*
 * Runs the live and video screens in Robolectric against a BackendStub started once per class;
 * each backend-driven test registers its own JSON answers before building its activity. Tests wait
 * through shown, which polls until a text is drawn and returns the '|'-separated drawn texts for
 * assertions, and find list rows by drawn text with rowShowing. The channel swipe test holds the
 * stub's monitor so the first page's request stays open while the second page is chosen. The
 * walking route test needs no backend: it passes a WalkPath in the intent and checks the formatted
 * summary and steps.
 */
package com.torlelio.customermobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.live.LiveFragmentActivity_;
import com.torlelio.customermobile.activity.live.LiveMainActivity_;
import com.torlelio.customermobile.activity.live.VideoListByChannelActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.activity.map.WalkRouteDetailActivity;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Lives and videos: the live list, the channel pages, a replay picked from a channel opening the
 * player, a message typed in the player being posted, and the walking route detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveVideoTest {

    /**
     * Started before the first test and stopped after the last; every test shares it.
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

    /** What the window draws once it draws the text (or after 5 s). */
    private static String shown(final Activity activity, final String text) throws Exception {
        // Fetched once so the poll and the final read inspect the same view tree.
        final View root = activity.getWindow().getDecorView();
        // The poll's result is ignored; the texts are returned anyway, and the caller's assertion
        // then fails with them as its message.
        BackendTestSupport.loopUntil(() -> drawnTexts(root).contains(text));
        return drawnTexts(root);
    }

    /** The list position of the row that draws the text, or -1. */
    private static int rowShowing(ListView list, String text) {
        // Only attached children are searched, so a row scrolled out of view yields -1.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (drawnTexts(list.getChildAt(i)).contains(text)) {
                // A child index counts from the first visible row; with first visible position 3
                // and child 1 the list position is 4.
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    @Test
    public void liveListShowsTheLivesAndTheReplays() throws Exception {
        BackendTestSupport.resetSingletons();
        // Status 2 with 15 viewers makes this live the header; the banner list is empty.
        backend.answer("/live?m=lives", "{\"success\":true,\"list\":[{\"id\":1,\"theme\":\"Heart health\","
                + "\"consultantName\":\"Dr Wang\",\"pushUrl\":\"rtmp://push\",\"status\":2,\"numbers\":15}],\"banners\":[]}");
        backend.answer("/live?m=replays", "{\"success\":true,\"list\":[{\"id\":2,\"theme\":\"Sleep well\","
                + "\"consultantName\":\"Dr Li\"}]}");
        Activity activity = Robolectric.buildActivity(LiveMainActivity_.class).setup().get();

        String text = shown(activity, "Sleep well");
        // The live on now is a header with its status, viewers, theme and doctor; the replay a row.
        assertTrue(text, text.contains("正在直播|"));
        assertTrue(text, text.contains("Heart health|"));
        assertTrue(text, text.contains("Dr Wang|"));
        assertTrue(text, text.contains("15|"));
        // Theme and doctor must be drawn next to each other in that order in the replay row.
        assertTrue(text, text.contains("Sleep well|Dr Li|"));
    }

    @Test
    public void channelPageListsItsVideosAndAPickedOneOpensThePlayer() throws Exception {
        BackendTestSupport.resetSingletons();
        // The first channel, id 7, is the one whose videos the page loads first.
        backend.answer("/live?m=channels", "{\"success\":true,\"list\":[{\"id\":7,\"name\":\"Cardiology\"},"
                + "{\"id\":8,\"name\":\"Pediatrics\"}]}");
        backend.answer("/live?m=channelVideos", "{\"success\":true,\"list\":[{\"id\":31,\"theme\":\"Blood pressure\","
                + "\"consultantName\":\"Dr Zhao\"}]}");
        // The sdMp4Url in this answer is what the player receives as its video path.
        backend.answer("/live?m=video", "{\"success\":true,\"video\":{\"sdMp4Url\":\"http://cdn/31.mp4\"}}");
        final Activity activity = Robolectric.buildActivity(LiveFragmentActivity_.class).setup().get();

        String text = shown(activity, "Blood pressure");
        assertTrue(text, text.contains("Cardiology|Pediatrics|"));
        assertTrue(text, text.contains("Blood pressure|Dr Zhao|"));
        assertEquals("7", backend.lastRequest("/live?m=channelVideos").param("channelId"));

        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Clicks by list position; the clicked view is null and the id 0.
        list.performItemClick(null, rowShowing(list, "Blood pressure"), 0);
        // The row's id 31 is sent as liveId to fetch the playable video.
        assertEquals("31", backend.takeRequest("/live?m=video").param("liveId"));
        // The player starts only after the video answer comes, so peek polls without taking the
        // intent off the queue.
        BackendTestSupport.loopUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // Taking the intent here removes it, unlike peek above.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("http://cdn/31.mp4", started.getStringExtra("mVideoPath"));
        // A replay is opened as on-demand media.
        assertEquals("videoondemand", started.getStringExtra("mMediaType"));
    }

    @Test
    public void channelPageSwipedToWhileTheFirstLoadsShowsItsOwnVideos() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/live?m=channels", "{\"success\":true,\"list\":[{\"id\":11,\"name\":\"Neurology\"},"
                + "{\"id\":12,\"name\":\"Pediatrics\"}]}");
        // Keyed by channelId, so each page gets its own videos.
        backend.answer("/live?m=channelVideos&channelId=11", "{\"success\":true,\"list\":[{\"id\":31,\"theme\":\"Migraine\"}]}");
        backend.answer("/live?m=channelVideos&channelId=12", "{\"success\":true,\"list\":[{\"id\":33,\"theme\":\"Child fever\"}]}");
        // Only create runs now; the later lifecycle steps are run under the lock.
        ActivityController<LiveFragmentActivity_> controller = Robolectric.buildActivity(LiveFragmentActivity_.class).create();
        final Activity activity = controller.get();
        // Two children, one per answered channel, show the channel list has loaded before the lock
        // is taken.
        BackendTestSupport.loopUntil(() -> ((RadioGroup) activity.findViewById(R.id.radioGroup)).getChildCount() == 2);
        // the first page's list is still loading when the user swipes to the second page
        synchronized (backend) {
            // Finishing the lifecycle inside the lock lets the first page send its video request,
            // which the stub cannot answer yet.
            controller.start().postCreate(null).resume().visible();
            // Waits for the loading text, so the first page is still waiting when the swipe
            // happens.
            shown(activity, "正在加载…");
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        }

        String text = shown(activity, "Child fever");
        // The first page's late answer must not show up on the second page.
        assertTrue(text, text.contains("Child fever|") && !text.contains("Migraine|"));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        // Swiping back checks the first page kept only its own videos.
        text = shown(activity, "Migraine");
        assertTrue(text, text.contains("Migraine|") && !text.contains("Child fever|"));
    }

    @Test
    public void channelListShowsTheVideosOfTheChannel() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/live?m=channelVideos", "{\"success\":true,\"list\":[{\"id\":32,\"theme\":\"Diabetes diet\","
                + "\"consultantName\":\"Dr Sun\"}]}");
        // A plain Intent carrying the extra names the generated activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListByChannelActivity_.class);
        intent.putExtra("channelId", 9);
        intent.putExtra("channelName", "Endocrinology");
        Activity activity = Robolectric.buildActivity(VideoListByChannelActivity_.class, intent).setup().get();

        String text = shown(activity, "Diabetes diet");
        assertTrue(text, text.contains("Diabetes diet|Dr Sun|"));
        // The channel name is the first text the window draws.
        assertTrue(text, text.startsWith("Endocrinology|"));
        BackendStub.Request request = backend.lastRequest("/live?m=channelVideos");
        assertEquals("9", request.param("channelId"));
        // The request carries the intent's channelId and starts at page 1.
        assertEquals("1", request.param("page"));
    }

    @Test
    public void messageTypedInThePlayerIsPosted() throws Exception {
        BackendTestSupport.resetSingletons();
        // The "POST " prefix makes this answer apply only to POST requests.
        backend.answer("POST /live?m=sendMessage", "{\"success\":true}");
        Live live = new Live();
        live.setId(41);
        live.setTheme("Back pain");
        live.setThemeDesc("Posture;Exercise");
        live.setStatus(3);
        Intent intent = VideoPlayerActivity_.intent(RuntimeEnvironment.getApplication()).mediaType("videoondemand")
                .decodeType("software").videoPath("http://cdn/41.mp4").live(live).get();
        Activity activity = Robolectric.buildActivity(VideoPlayerActivity_.class, intent).setup().get();
        // Waits until the theme is drawn before typing.
        shown(activity, "Back pain");

        EditText input = (EditText) activity.findViewById(R.id.etMessage);
        // Whitespace only; the send below must not post it.
        input.setText("   ");
        activity.findViewById(R.id.tvSend).performClick();
        input.setText("How long per day?");
        activity.findViewById(R.id.tvSend).performClick();

        // Only the second message, with the live's id 41, must reach the server.
        BackendStub.Request request = backend.takeRequest("POST /live?m=sendMessage");
        assertEquals("41", request.param("liveId"));
        assertEquals("How long per day?", request.param("message"));
        // Counts every recorded POST to sendMessage; exactly one means the blank click sent
        // nothing.
        int sent = 0;
        for (BackendStub.Request r : backend.requests()) {
            // The null check skips requests that had no query string.
            if (r.method.equals("POST") && r.query != null && r.query.contains("m=sendMessage")) {
                sent++;
            }
        }
        assertEquals(1, sent); // the blank message was not sent
    }

    @Test
    public void walkingRouteDetailShowsTheSummaryAndTheSteps() {
        WalkStep first = new WalkStep();
        first.setInstruction("Walk north on Renmin Road");
        first.setDistance(300);
        WalkStep second = new WalkStep();
        second.setInstruction("Turn left to the hospital gate");
        second.setDistance(1200);
        WalkPath path = new WalkPath();
        // 1260 s is expected as 21 minutes (1260 / 60) and 1500 m as 1.5 kilometres in the
        // summary.
        path.setDuration(1260);
        path.setDistance(1500);
        path.setSteps(Arrays.asList(first, second));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalkRouteDetailActivity.class);
        // Passed under the "walk_path" key that the route screen reads.
        intent.putExtra("walk_path", path);
        Activity activity = Robolectric.buildActivity(WalkRouteDetailActivity.class, intent).setup().get();

        String text = drawnTexts(activity.getWindow().getDecorView());
        // The title is followed directly by the summary built from the path's duration and
        // distance.
        assertTrue(text, text.contains("步行路线详情|21分钟(1.5公里)|"));
        assertTrue(text, text.contains("|Walk north on Renmin Road|300米|"));
        // Steps under 1000 m keep metres (300), while 1200 m is shown as 1.2 kilometres.
        assertTrue(text, text.contains("|Turn left to the hospital gate|1.2公里|"));
    }
}
