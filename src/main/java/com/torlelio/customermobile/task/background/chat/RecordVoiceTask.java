/*
 * Records a voice message while the record button is held down. ACTION_DOWN starts the
 * SoundRecorder and an amplitude poll that updates the signal image every 200 ms. ACTION_MOVE
 * shows the cancel hint when the finger is more than 30 px above the button. ACTION_UP stops the
 * recording and either posts a RecordVoiceEvent with the content, cancels it, or shows a too-short
 * toast. ACTION_CANCEL always stops and discards.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.RecordVoiceEvent;
import com.torlelio.customermobile.operator.SoundRecorder;
import com.torlelio.customermobile.util.UIHelper;
import com.torlelio.customermobile.util.ViewUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EBean
public class RecordVoiceTask {

    @RootContext
    protected Context context;

    @ViewById
    protected RelativeLayout layoutRecordVoice;

    @ViewById
    protected ImageView imgSignal;

    @ViewById
    protected RelativeLayout layoutRecordSignal;

    @ViewById
    protected RelativeLayout layoutCancelRecord;

    @DrawableRes(R.drawable.umeng_fb_record_voice)
    protected Drawable DRAWABLE_BTN_RECORD_VOICE;
    @DrawableRes(R.drawable.bg_btn_record_voice_pressed)
    protected Drawable DRAWABLE_BTN_RECORD_VOICE_PRESSED;


    /**
     * Created in init, which the generated subclass runs before any view exists, so it is ready
     * before the first touch.
     */
    private SoundRecorder soundRecorder;
    private long startRecordTime;

    private Handler ampHandler = new Handler();
    /**
     * renderAMPImage reposts this runnable itself, so one post starts a loop that lasts until
     * stopRecordVoice removes it.
     */
    private Runnable ampRunnable = new Runnable() {
        @Override
        public void run() {
            renderAMPImage();
        }
    };

    /**
     * Eight levels indexed 0 to 7; renderAMPImage clamps the level to 7 to stay inside this array.
     */
    private int[] ampImageResources = {
            R.drawable.tip_record_signal_1,
            R.drawable.tip_record_signal_2,
            R.drawable.tip_record_signal_3,
            R.drawable.tip_record_signal_4,
            R.drawable.tip_record_signal_5,
            R.drawable.tip_record_signal_6,
            R.drawable.tip_record_signal_7,
            R.drawable.tip_record_signal_8
    };
    /**
     * Poll delay in milliseconds for both the first and every later amplitude sample.
     */
    int AMP_INTERVAL = 200;

    @AfterInject
    void init() {
        soundRecorder = new SoundRecorder(context);
    }

    /**
     * getY is relative to the button, so a negative value means the finger has moved above the
     * button's top edge.
     */
    @Touch(R.id.layoutRecordVoice)
    public void onRecordButtonTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置按下状态
                ViewUtils.setViewBackground(layoutRecordVoice, DRAWABLE_BTN_RECORD_VOICE_PRESSED);
                //开始录音
                startRecordTime = System.currentTimeMillis();
                startRecordVoice();
                break;
            case MotionEvent.ACTION_UP:
                //设置弹起状态
                ViewUtils.setViewBackground(layoutRecordVoice, DRAWABLE_BTN_RECORD_VOICE);

                //结束录音
                RecordVoice recordVoice = stopRecordVoice();


                //录音时间过短
                if (recordVoice.getDuration() == 0) {
                    // duration is whole seconds rounded down, so any press under 1000 ms gives 0
                    // and ends here. The recorder has already been stopped by this point.
                    UIHelper.ToastMessage(context, R.string.tip_record_time_too_short);
                } else {
                    // Sends only if the finger is released no more than 30 px above the button;
                    // otherwise the stopped recording is cancelled.
                    if ((event.getY() >= -30) && recordVoice.getDuration() >= 1) {
                        //正常采集
                        EventBus.getDefault().post(new RecordVoiceEvent(recordVoice.getContent()));
                    } else {
                        //取消录音
                        cancelRecord();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Only toggles the hint; the actual decision is made again from the release
                // position in ACTION_UP.
                if (event.getY() < -30) {
                    //取消录音
                    layoutCancelRecord.setVisibility(View.VISIBLE);
                } else {
                    layoutCancelRecord.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                //设置弹起状态
                ViewUtils.setViewBackground(layoutRecordVoice, DRAWABLE_BTN_RECORD_VOICE);
                //结束并取消录音
                stopRecordVoice();
                // Stop comes before cancel, so the amplitude loop is removed and the recorder has
                // stopped before it is told to cancel.
                cancelRecord();
                break;
            default:
                break;
        }
    }

    private void cancelRecord() {
        // The null check lets this run even if init never created a recorder.
        if (soundRecorder != null) {
            soundRecorder.cancelRecord();
        }
        layoutCancelRecord.setVisibility(View.GONE);
        layoutRecordSignal.setVisibility(View.GONE);

    }

    private void startRecordVoice() {
        layoutRecordSignal.setVisibility(View.VISIBLE);

        //启动采样
        ampHandler.postDelayed(ampRunnable, AMP_INTERVAL);
        // The first amplitude sample comes 200 ms after recording starts, not right away.
        soundRecorder.startRecord();
    }

    /**
     * The poll is removed before the recorder stops, so no amplitude read happens after
     * stopRecord. Example: a 2,750 ms press gives floor(2.75) = 2 seconds.
     */
    private RecordVoice stopRecordVoice() {
        //停止采样
        ampHandler.removeCallbacks(ampRunnable);

        layoutCancelRecord.setVisibility(View.GONE);
        layoutRecordSignal.setVisibility(View.GONE);

        String content = soundRecorder.stopRecord();
        int duration = (int) Math.floor((System.currentTimeMillis() - startRecordTime) / 1000.0d);
        return new RecordVoice(content, duration);
    }

    /**
     * Reads the current level, shows the matching image, and schedules the next sample.
     */
    private void renderAMPImage() {
        int ampLevel = soundRecorder.getAmpLevel();
        //处理超最大值的时候
        if (ampLevel > 7) {
            ampLevel = 7;
        }
        imgSignal.setImageResource(ampImageResources[ampLevel]);

        ampHandler.postDelayed(ampRunnable, AMP_INTERVAL);
    }

    /**
     * Pairs the recorder's returned content with the floored duration in seconds for the touch
     * handler.
     */
    private class RecordVoice {
        private String content;
        private int duration;

        public RecordVoice() {
        }

        public RecordVoice(String content, int duration) {
            this.content = content;
            this.duration = duration;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
