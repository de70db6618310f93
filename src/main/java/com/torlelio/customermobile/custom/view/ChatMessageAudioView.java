/*
 * Chat bubble for a voice message. It inflates the left or right layout by getOwn and loads the
 * sound asynchronously with SoundLoader. Only after a successful load does a tap toggle playback
 * through the shared SoundPlayer. updateView redraws from the TalkDetail: an unread dot for status
 * 0, a width scaled to the duration, the success view for status 0 or 1, and the error view for
 * status 3 or for status 2 older than 10 seconds. The animation runs while SoundPlayer reports
 * this message as playing. The first play of an unread message posts PlayVoiceEvent and sets
 * status 1.
 */
package com.torlelio.customermobile.custom.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.event.PlayVoiceEvent;
import com.torlelio.customermobile.event.UpdateVoiceDurationEvent;
import com.torlelio.customermobile.operator.SoundLoader;
import com.torlelio.customermobile.operator.SoundPlayer;
import com.torlelio.customermobile.util.AppUtils;
import com.yihucustomer.dao.TalkDetail;

import de.greenrobot.event.EventBus;

public class ChatMessageAudioView extends ChatMessageView {

    private Button btnContent;
    private TextView tvDuration;
    private ImageView imgMessageNotice;

    /**
     * Pixel bounds for the bubble width, 70 and 200 dip converted once in the constructor.
     */
    private int MIN_CONTENT_LENGTH;
    private int MAX_CONTENT_LENGTH;

    private boolean isLoaded = false;
    private boolean isPlaying = false;

    private AnimationDrawable animation;;

    public ChatMessageAudioView(Context context, TalkDetail message) {
        super(context, message);

        if (message.getOwn() == 0) {
            // 对方发送的消息
            LayoutInflater.from(context).inflate(R.layout.cell_left_chat_audio, this);
        } else {
            // 自己发送的消息
            LayoutInflater.from(context).inflate(R.layout.cell_right_chat_audio, this);
        }

        MIN_CONTENT_LENGTH = AppUtils.dip2px(context, 70);
        MAX_CONTENT_LENGTH = AppUtils.dip2px(context, 200);

        initBaseViews();

        btnContent = (Button) findViewById(R.id.btnContent);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        imgMessageNotice = (ImageView) findViewById(R.id.imgMessageNotice);

        ImageView animateView = (ImageView) findViewById(R.id.animationPlayAudio);
        // The cast requires animationPlayAudio to have an AnimationDrawable background, or the
        // constructor throws.
        animation = (AnimationDrawable) animateView.getBackground();

        btnContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until onSoundLoadSuccess sets isLoaded.
                if (isLoaded) {
                    if (isPlaying) {
                        stopPlay();
                        SoundPlayer.getInstance().stopPlayer();
                    } else {
                        startPlay();
                        SoundPlayer.getInstance().startPlay(ChatMessageAudioView.this);
                        // 未播放过的语音，播放后标记为已读
                        if (chatMessage.getStatus() == 0) {
                            EventBus.getDefault().post(new PlayVoiceEvent(chatMessage.getId()));
                            // Set locally as well as posting the event, so updateView below hides
                            // the unread dot at once.
                            chatMessage.setStatus(1);
                            updateView();
                        }
                    }
                }
            }
        });

        SoundLoader soundLoader = new SoundLoader(context);
        // On failure isLoaded stays false, so the button never plays.
        soundLoader.loadSound(message, new SoundLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(boolean isComplete, long soundId, int duration) {
                if (isComplete) {
                    onSoundLoadSuccess(soundId, duration);
                } else {
                    onSoundLoadFail(soundId);
                }
            }
        });

        updateView();
    }

    @Override
    public void updateView() {
        if (chatMessage.getStatus() == 0) {
            imgMessageNotice.setVisibility(View.VISIBLE);
        } else {
            imgMessageNotice.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = btnContent.getLayoutParams();
        // A 40 dip default width while the duration is still unknown (0).
        layoutParams.width = AppUtils.dip2px(getContext(), 40);
        int duration = chatMessage.getDuration();
        if (duration == 0) {
            tvDuration.setText("");
        } else {
            // e.g. a duration of 8 shows 8" and widens the button through getVoiceLayoutLength.
            tvDuration.setText(String.valueOf(duration) + "\"");
            layoutParams.width = getVoiceLayoutLength(duration);
        }
        btnContent.setLayoutParams(layoutParams);

        if (chatMessage.getStatus() == 1 || chatMessage.getStatus() == 0) {
            onActionSuccessView();
            tvDuration.setVisibility(View.VISIBLE);
        }

        // 发送失败，或发送中超过10秒，显示为失败
        long currentTimestamp = System.currentTimeMillis();
        // e.g. status 2 with a dateline 12 s in the past: 12000 > 10000, so the bubble shows the
        // error view.
        if (chatMessage.getStatus() == 3 || (chatMessage.getStatus() == 2 && (currentTimestamp - chatMessage.getDateline().getTime()) > 10000L)) {
            onActionErrorView();
            tvDuration.setVisibility(View.GONE);
        }

        // isPlaying is re-read from SoundPlayer on every refresh rather than kept from taps, and
        // the player is handed this view.
        if (SoundPlayer.getInstance().isAudioPlaying(getContext(), chatMessage)) {
            isPlaying = true;
            SoundPlayer.getInstance().updatePlayingView(this);
        } else {
            isPlaying = false;
        }
        if (isPlaying) {
            animation.start();
        }
    }

    private void onSoundLoadSuccess(long soundId, int duration) {
        // The duration is only posted when the stored message had none; the id is then replaced by
        // soundId.
        if (chatMessage.getDuration() == 0) {
            EventBus.getDefault().post(new UpdateVoiceDurationEvent(soundId, duration));
        }
        chatMessage.setId(soundId);
        chatMessage.setDuration(duration);
        isLoaded = true;
        updateView();
    }

    private void onSoundLoadFail(long soundId) {
        // Shows the error view only; isLoaded stays false.
        onActionErrorView();
    }

    public void startPlay() {
        animation.start();
        isPlaying = true;
    }

    public void stopPlay() {
        animation.stop();
        // Resets to the first frame so a stopped bubble shows its idle image.
        animation.selectDrawable(0);
        isPlaying = false;
    }

    /**
     * Piecewise width: up to 5 s gives MIN; 6–10 s adds 15 px per second over 5; beyond 10 s adds
     * 75 plus 5 px per second over 10. e.g. 8 s is MIN+45 and 20 s is MIN+125, both capped at MAX.
     * The steps are raw pixels, while MIN and MAX are dip-converted.
     */
    private int getVoiceLayoutLength(int duration) {


        int contentLength = 0;
        if (duration <= 5) {
            contentLength = MIN_CONTENT_LENGTH;
        } else if (duration <= 10) {
            // 6-10
            contentLength = MIN_CONTENT_LENGTH + (duration - 5) * 15;
        } else {
            // > 10
            contentLength = MIN_CONTENT_LENGTH + 75 + (duration - 10) * 5;
        }
        if (contentLength < MIN_CONTENT_LENGTH) {
            contentLength = MIN_CONTENT_LENGTH;
        }
        if (contentLength > MAX_CONTENT_LENGTH) {
            contentLength = MAX_CONTENT_LENGTH;
        }
        return contentLength;
    }

    /**
     * After a successful load this is the soundId from SoundLoader.
     */
    public long getMessageId() {
        return chatMessage.getId();
    }

}
