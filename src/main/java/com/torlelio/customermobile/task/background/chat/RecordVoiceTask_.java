/*
 * Prepares a RecordVoiceTask for one screen. It loads both button drawables, sets the context and
 * creates the recorder through init at construction. When the views arrive, it looks them up and
 * sends touch events on the record layout to onRecordButtonTouch.
 */
package com.torlelio.customermobile.task.background.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecordVoiceTask_
    extends RecordVoiceTask
    implements OnViewChangedListener
{

    private Context context_;

    private RecordVoiceTask_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance each time, so each caller gets its own recorder and amplitude
     * handler.
     */
    public static RecordVoiceTask_ getInstance_(Context context) {
        return new RecordVoiceTask_(context);
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = context_.getResources();
        DRAWABLE_BTN_RECORD_VOICE = resources_.getDrawable(R.drawable.umeng_fb_record_voice);
        DRAWABLE_BTN_RECORD_VOICE_PRESSED = resources_.getDrawable(R.drawable.bg_btn_record_voice_pressed);
        this.context = context_;
        // init runs here, before any view exists, so the SoundRecorder exists before the touch
        // listener is attached.
        init();
    }

    /**
     * Re-running init_ reloads the drawables and replaces the recorder with a new one built for
     * the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutRecordVoice = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutRecordVoice));
        imgSignal = ((ImageView) hasViews.internalFindViewById(R.id.imgSignal));
        layoutRecordSignal = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutRecordSignal));
        layoutCancelRecord = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutCancelRecord));
        // Without a layoutRecordVoice view no listener is attached, and the task never receives
        // touches.
        if (layoutRecordVoice!= null) {
            layoutRecordVoice.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    onRecordButtonTouch(motionEvent);
                    // Returning true consumes the ACTION_DOWN, which is what lets the same view
                    // receive the MOVE, UP and CANCEL events that the handler depends on.
                    return true;
                }
            }
            );
        }
    }

}
