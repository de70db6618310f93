/*
 * Robolectric tests of the AI assistant screen, with the shadow microphone fed by a source that
 * fills every read with the byte 20. The waveform view's private amplitude field is read by
 * reflection while the main looper is idled, until it settles at the level those bytes give. After
 * pause, the count of reads must stop growing. Without the permission, the screen must request it.
 */
package com.torlelio.customermobile.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.ai.AiActivity_;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

/** AI assistant: with the microphone allowed, the wave follows the microphone level while the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AiActivityTest {

    @After
    public void clearSource() {
        // ShadowAudioRecord holds the source statically, so it is cleared after each test and does
        // not carry into the next.
        ShadowAudioRecord.clearSource();
    }

    private static float amplitude(View waveform) throws Exception {
        // getDeclaredField looks only at the view's own class; NoSuchFieldException fails the test
        // if the field is renamed or declared in a superclass.
        Field field = waveform.getClass().getDeclaredField("amplitude");
        field.setAccessible(true);
        return field.getFloat(waveform);
    }

    @Test
    public void waveFollowsTheMicrophoneUntilPaused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the screen records instead of asking.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Atomic because reads come through the shadow from whatever thread records, while the
        // test thread reads the count.
        final AtomicInteger reads = new AtomicInteger();
        // Every sample byte is 20: the level is 20 * 20 = 400 a byte, shown as 400 * 0.1 / 2000.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                reads.incrementAndGet();
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 20);
                try {
                    // Each read takes about 10 ms, which paces the recording loop.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Returning the full size reports every requested byte as read.
                return sizeInBytes;
            }
        });
        ActivityController<AiActivity_> controller = Robolectric.buildActivity(AiActivity_.class).setup();
        View waveform = controller.get().findViewById(R.id.waveformView);
        assertNotNull(waveform);
        // the wave takes the room below the title bar
        assertTrue(com.torlelio.customermobile.service.http.base.BackendTestSupport.drawn(waveform));
        // More than half the root's height, so the wave fills the area under the title bar.
        assertTrue(waveform.getHeight() > waveform.getRootView().getHeight() / 2);

        // Up to 250 rounds of 20 ms, about five seconds, each running the posted UI work, and the
        // loop stops once the amplitude is within 1e-6 of 0.02.
        for (int i = 0; i < 250 && Math.abs(amplitude(waveform) - 0.02f) > 1e-6; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0.02f, amplitude(waveform), 1e-6);

        controller.pause();
        // The first wait lets any read already in progress end; after it, the count must stay
        // fixed for 200 ms.
        Thread.sleep(100);
        int afterPause = reads.get();
        Thread.sleep(200);
        assertEquals(afterPause, reads.get());
    }

    @Test
    public void withoutTheMicrophoneTheScreenAsksForIt() {
        // No permission is granted in this test, so setup ends with a request for RECORD_AUDIO
        // alone.
        AiActivity_ activity = Robolectric.buildActivity(AiActivity_.class).setup().get();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
