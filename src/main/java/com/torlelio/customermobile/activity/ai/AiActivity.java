/*
 * Shows a live microphone level on a waveform view. While the activity is resumed and the
 * record-audio permission is granted, an AudioLevelThread reads 8000 Hz mono 16-bit PCM and
 * computes a mean of squared bytes for each read. It sends that value to the Handler built in
 * initViews, which passes it to drawAmplitude, and drawAmplitude posts a scaled value to the
 * view's UI queue. initViews must run before onResume, because the thread is handed the handler
 * field when it is created there. onPause stops the thread, and the next onResume creates a new
 * one.
 */
package com.torlelio.customermobile.activity.ai;

import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.wave.WaveformView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ai)
public class AiActivity extends BaseActivity {
    @ViewById
    WaveformView waveformView;

    private Handler handler;
    private AudioLevelThread recorderThread;

    /**
     * Called from the handler callback; the post moves the view update onto the view's UI queue
     * whatever thread delivered the level.
     */
    private void drawAmplitude(final float amplitude) {
        waveformView.post(new Runnable() {
            @Override
            public void run() {
                // Scales the raw level down: 20000 gives 20000 * 0.1 / 2000 = 1.0, and 4000 gives
                // 0.2.
                waveformView.updateAmplitude(amplitude * 0.1f / 2000);
            }
        });
    }

    @AfterViews
    protected void initViews() {
        initTitle("");
        enableBackButton();
        // A Handler built without a Looper binds to the calling thread's looper, here the main
        // thread, so the callback runs there even though messages come from the recording thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only messages tagged AUDIO_LEVEL_MESSAGE are drawn; msg.obj is the boxed Float
                // the thread attached and is unboxed by the cast.
                if (msg.what == AUDIO_LEVEL_MESSAGE) {
                    drawAmplitude((float) msg.obj);
                }
                // Returning true marks every message as handled, including ones with other tags.
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 1001);
        } else {
            // Clearing the reference lets onResume build a fresh thread, since a Java Thread can
            // be started only once.
            if (recorderThread != null) {
                // This only clears the flag; the loop ends after its current read returns and then
                // stops the recorder itself.
                recorderThread.stopRecording();
                recorderThread = null;
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int permissionCheck = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 1001);
        } else {
            // The handler passed here must already exist, which holds because initViews ran during
            // onCreate.
            recorderThread = new AudioLevelThread(handler);
            recorderThread.start();
        }
    }

    private static final int AUDIO_LEVEL_MESSAGE = 0x1001;
    private final int requestCode = 1001;

    /**
     * Static, so it holds no reference to the activity; its only link back is the Handler it was
     * given.
     */
    static class AudioLevelThread extends Thread {
        private final int sampleRate = 8000;
        private int bufferSize;
        private AudioRecord audioRecord;
        private Handler handler;

        public AudioLevelThread(Handler handler) {
            // The minimum buffer size for this format is also used as the read chunk and the array
            // length in run.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,  AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            this.handler = handler;
        }

        private boolean recording = false;

        /**
         * Both flag accessors are synchronized so a change made on the UI thread by stopRecording
         * is seen by the loop thread.
         */
        private synchronized boolean isRecording() {
            return recording;
        }

        public synchronized void stopRecording() {
            recording = false;
        }

        @Override
        public void run() {
            super.run();
            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];
            // The flag becomes true only inside run, after recording has started.
            recording = true;
            int v = 0;
            int read;
            while (isRecording()) {
                read = audioRecord.read(buffer, 0, buffer.length);
                // Reset per read so each message reflects one buffer only.
                v = 0;
                // 将 buffer 内容取出，进行平方和运算

                for (byte aBuffer : buffer) {
                    // Squares each signed byte (range -128..127), not each 16-bit sample; a
                    // 640-byte buffer of bytes all equal to ±100 gives v = 6,400,000.
                    v += aBuffer * aBuffer;
                }
                // 平方和除以数据总长度，得到音量大小。

                Message message = handler.obtainMessage(AUDIO_LEVEL_MESSAGE, v * 1.0f / read);
                // The message carries v divided by the bytes read, e.g. 6,400,000 / 640 = 10000.0,
                // and is queued to the handler's thread.
                handler.sendMessage(message);
            }
            audioRecord.stop();
        }

        @Override
        public void start() {
            // The flag is false until run starts, so this guard lets the first call through.
            if (!isRecording()) {
                super.start();
            }
        }
    }
}
