/*
 * Opens the live list on a requested channel against a stub backend and follows a tap on a
 * recorded item through to the video player. The backend is started once for the class and
 * singletons are reset before the test. The test waits with loopUntil for the channel pager and
 * the list to fill, then taps a row with raw touch events and checks the video request and the
 * player intent.
 */
package com.torlelio.customermobile.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.drawnTexts;
import static com.torlelio.customermobile.service.http.base.BackendTestSupport.viewWithText;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.http.base.BackendTestSupport;

import backend.BackendStub;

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

/** Video tab: a page of lives per channel, opened on the channel asked for; a recorded one plays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveListTest {

    /**
     * Created in BeforeClass and stopped in AfterClass, so one stub serves the whole class.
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
        BackendTestSupport.resetSingletons();
    }

    @Test
    public void channelOfTheHomeTileIsShownAndARecordedVideoPlays() throws Exception {
        // Channel 8 is the second of two, so opening with CHANNEL_ID 8 must leave the pager on
        // index 1.
        backend.answer("/live?m=channels", "{\"success\":true,\"list\":[{\"id\":7,\"name\":\"直播\"},"
                + "{\"id\":8,\"name\":\"科普\"}]}");
        backend.answer("/live?m=list", "{\"success\":true,\"list\":[{\"id\":3,\"consultantName\":\"Dr Wu\","
                + "\"numbers\":120,\"loveCount\":6,\"type\":2,\"videoRecordId\":55}]}");
        backend.answer("/live?m=video", "{\"success\":true,\"item\":{\"sdMp4Url\":\"http://v/55.mp4\"}}");
        final Activity lives = Robolectric.buildActivity(LiveListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class).putExtra("CHANNEL_ID", 8))
                .setup().get();
        final ViewPager pager = (ViewPager) lives.findViewById(R.id.viewpager);
        // The adapter appears only after the channels answer arrives, so the wait checks both the
        // adapter and the page index.
        assertTrue(BackendTestSupport.loopUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1));
        final View root = lives.findViewById(android.R.id.content);
        assertTrue(BackendTestSupport.loopUntil(() -> drawnTexts(root).contains("|Dr Wu|120|人观看|6|")));
        // The list request for the opened channel carries menuId 8 and page 1.
        assertNotNull(backend.lastRequest("/live?m=list&menuId=8&page=1"));

        View name = viewWithText(root, "Dr Wu");
        View row = name;
        // Climbs from the name text to the view whose parent is the RecyclerView, which is the row
        // the tap must hit.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        // A DOWN and then an UP 50 ms later, 5 px inside the row, in the list's own coordinates.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        // The video request asks for id 55, the item's videoRecordId, not the item's own id 3.
        assertEquals("55", backend.takeRequest("/live?m=video").param("id"));
        // The player starts only after the video answer is handled, so the test waits for an
        // intent before taking it.
        assertTrue(BackendTestSupport.loopUntil(() -> shadowOf(lives).peekNextStartedActivity() != null));
        Intent play = shadowOf(lives).getNextStartedActivity();
        assertEquals("com.torlelio.customermobile.activity.live.VideoActivity_", play.getComponent().getClassName());
        // The player receives the video answer's sdMp4Url as mVideoPath.
        assertEquals("http://v/55.mp4", play.getStringExtra("mVideoPath"));
    }
}
