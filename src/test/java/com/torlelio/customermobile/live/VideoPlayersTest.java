/*
 * Checks three video player activities and what each one reads from its intent and from the
 * backend stub. The short-video and live-room tests stub the message and detail endpoints and pass
 * in a Live built by live. They read views through text, which fails unless the view is drawn. The
 * short-video test also scrolls down to the messages and follows a recommendation click to the
 * player it starts. The hospital-video test only checks the address handed to the VideoView.
 */
package com.torlelio.customermobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.live.NEVideoPlayerActivity_;
import com.torlelio.customermobile.activity.live.VideoActivity_;
import com.torlelio.customermobile.activity.live.VideoPlayerActivity_;
import com.torlelio.customermobile.activity.video.PlayVideoActivity_;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.RecommendVideo;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The video players on the NetEase player stand-in: the short-video player with its messages and
 * recommendations, the live-room player with its viewers and messages, and the plain player of the
 * hospital videos. What they read is drawn in the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPlayersTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The text of the TextView with the id, which must be drawn inside the window. */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The failure message names the view by its resource entry name; the cast below assumes
        // the view is a TextView.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not drawn", drawn(view));
        return ((TextView) view).getText().toString();
    }

    /**
     * Fixes numbers at 120 and loveCount at 8; only id, theme and status vary between callers.
     */
    private static Live live(int id, String theme, int status) {
        Live live = new Live();
        live.setId(id);
        live.setTheme(theme);
        live.setNumbers(120);
        live.setLoveCount(8);
        live.setStatus(status);
        return live;
    }

    @Test
    public void shortVideoShowsItsMessagesAndAPickedRecommendationOpensInThePlayer() throws Exception {
        BackendTestSupport.resetSingletons();
        // The messages answer reports 130 viewers and one message; the detail answer gives the
        // recommended video's file.
        backend.answer("/live?m=messages", "{\"success\":true,\"numbers\":130,\"list\":[{\"id\":1,\"mobile\":\"138****0001\","
                + "\"message\":\"Very clear, thanks\",\"createTime\":1700000000000}]}");
        backend.answer("/live?m=videoDetail", "{\"success\":true,\"item\":{\"id\":62,\"sdMp4Url\":\"http://cdn/62.mp4\"}}");
        // The recommendation is parsed from the same JSON form the backend would send: id 62,
        // viewers 40.
        ArrayList<RecommendVideo> recommended = new ArrayList<>(RecommendVideo.parseRecommendVideoList(new JSONArray(
                "[{\"recommendVideoId\":62,\"type\":1,\"theme\":\"Shoulder stretches\",\"consultantName\":\"Dr Wu\",\"numbers\":40}]")));
        Intent intent = VideoActivity_.intent(RuntimeEnvironment.getApplication()).playType("videoondemand")
                .decoderType("hardware").videoPath("http://cdn/61.mp4").live(live(61, "Knee care", 0))
                .recommendVideos(recommended).get();
        final Activity activity = Robolectric.buildActivity(VideoActivity_.class, intent).setup().get();

        assertEquals("Knee care", text(activity, R.id.tvTitle));
        // Only the recommendation area is read, so these matches cannot come from elsewhere on the
        // screen.
        String recommendations = drawnTexts(activity.findViewById(R.id.layoutAutoLine));
        assertTrue(recommendations, recommendations.contains("|Shoulder stretches|"));
        // The doctor is drawn with a label prefix before the name.
        assertTrue(recommendations, recommendations.contains("主讲：Dr Wu|"));
        assertTrue(recommendations, recommendations.contains("|40|"));
        // 130 comes from the messages answer, not from the 120 set on the Live.
        assertEquals("130", text(activity, R.id.tvViewNumber));
        // the messages are further down the page
        final ListView messages = (ListView) activity.findViewById(R.id.list_view);
        // Waits until the adapter holds more than one entry before the list is scrolled to.
        assertTrue(BackendTestSupport.loopUntil(() -> messages.getCount() > 1));
        ((ScrollView) activity.findViewById(R.id.scrollView)).scrollTo(0, ((View) messages.getParent()).getTop());
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(messages).contains("Very clear, thanks|")));
        // The comment count is the one message listed, not the 130 viewers.
        assertEquals("(1)", text(activity, R.id.tvCommentCount));
        // Messages are asked for with the id of the Live passed in, 61.
        assertTrue(backend.lastRequest("/live?m=messages").query.contains("liveId=61"));

        // Clicking the first recommendation must fetch its detail by recommendVideoId 62.
        activity.findViewById(R.id.layoutRecommend_1).performClick();
        assertTrue(backend.takeRequest("/live?m=videoDetail").query.contains("id=62"));
        // The player is started only after the detail answer is handled.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals("http://cdn/62.mp4", player.getStringExtra("mVideoPath"));
        // The Live handed to the player carries the recommendation's theme, not the current
        // video's.
        assertEquals("Shoulder stretches", ((Live) player.getSerializableExtra("live")).getTheme());
    }

    @Test
    public void liveRoomShowsTheViewersAndTheMessages() throws Exception {
        BackendTestSupport.resetSingletons();
        backend.answer("/live?m=messages", "{\"success\":true,\"numbers\":35,\"list\":[{\"id\":2,\"mobile\":\"139****0002\","
                + "\"message\":\"When is the next session?\",\"createTime\":1700000000000}]}");
        // The detail answer only reports success; the test checks just that it was asked for.
        backend.answer("/live?m=detail", "{\"success\":true}");
        // Extras are set under their raw names instead of through the generated builder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NEVideoPlayerActivity_.class)
                .putExtra("mMediaType", "livestream").putExtra("mDecodeType", "software")
                .putExtra("mVideoPath", "rtmp://live/77").putExtra("live", live(77, "Heart health live", 2));
        final Activity activity = Robolectric.buildActivity(NEVideoPlayerActivity_.class, intent).setup().get();

        assertEquals("Heart health live", text(activity, R.id.tvTitle));
        // 35 comes from the messages answer, not the Live's 120, and is shown with a suffix.
        assertTrue(BackendTestSupport.loopUntil(() -> "35人在看".equals(text(activity, R.id.tvHotNum))));
        ListView messages = (ListView) activity.findViewById(R.id.list_view);
        String shown = drawnTexts(messages);
        assertTrue(shown, shown.contains("139****0002|"));
        assertTrue(shown, shown.contains("When is the next session?|"));
        // With one message in the list, the empty-state layout is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmpty).getVisibility());
        assertTrue(backend.lastRequest("/live?m=messages").query.contains("liveId=77"));
        // The detail request carries the live's id 77.
        assertEquals("77", backend.lastRequest("/live?m=detail").param("liveId"));
    }

    @Test
    public void hospitalVideoPlaysTheGivenAddress() {
        Intent intent = PlayVideoActivity_.intent(RuntimeEnvironment.getApplication()).videoUrl("http://cdn/hospital.mp4").get();
        Activity activity = Robolectric.buildActivity(PlayVideoActivity_.class, intent).setup().get();

        VideoView video = (VideoView) activity.findViewById(R.id.videoView);
        // The shadow records the URI set on the VideoView; no backend is involved.
        assertEquals("http://cdn/hospital.mp4", shadowOf(video).getVideoURIString());
    }
}
