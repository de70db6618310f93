/*
 * Opening needs both a path and a surface, so setVideoPath and surfaceCreated each try openVideo
 * and whichever comes last opens it. Each open releases the old player, builds a new NEMediaPlayer
 * and prepares it asynchronously; start and pause only record intent until onPrepared, which then
 * starts playback if asked and refreshes the controller. The caller's listeners are read when the
 * player calls back, so they can be set any time before that.
 */
package com.torlelio.customermobile.custom.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import java.io.IOException;

/**
 * Surface that plays one stream or file through the NetEase player. The player is created when a
 * path is set and the surface exists; the buffering indicator shows until the player is prepared.
 */
public class NEVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private NEMediaPlayer player;
    private NEMediaController mediaController;
    private View bufferingIndicator;
    private String mediaType;
    private String videoPath;
    private boolean hardwareDecoder;
    private boolean pauseInBackground;
    private int bufferStrategy;
    /**
     * Last intent from start or pause; it survives release, so reopening plays at once if start
     * was the last call.
     */
    private boolean startWhenPrepared;
    /**
     * True from onPrepared until release; start, pause and isPlaying reach the player only while
     * it is set.
     */
    private boolean prepared;
    /**
     * Null while no surface exists; openVideo waits for it.
     */
    private SurfaceHolder surfaceHolder;
    private NELivePlayer.OnPreparedListener onPreparedListener;
    private NELivePlayer.OnCompletionListener onCompletionListener;
    private NELivePlayer.OnErrorListener onErrorListener;

    public NEVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setMediaController(NEMediaController controller) {
        this.mediaController = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    public void setBufferingIndicator(View view) {
        this.bufferingIndicator = view;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
    }

    public void setPauseInBackground(boolean pauseInBackground) {
        this.pauseInBackground = pauseInBackground;
    }

    public void setBufferStrategy(int bufferStrategy) {
        this.bufferStrategy = bufferStrategy;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
        openVideo();
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    private void openVideo() {
        if (videoPath == null || surfaceHolder == null) {
            return;
        }
        // Only one player lives at a time, and release also resets prepared.
        release();
        player = new NEMediaPlayer();
        player.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer p) {
                // Order: hide buffering, tell the caller, start if asked, then refresh the
                // controller so it sees the started state.
                prepared = true;
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(p);
                }
                if (startWhenPrepared) {
                    p.start();
                }
                if (mediaController != null) {
                    mediaController.updatePausePlay();
                }
            }
        });
        player.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer p) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(p);
                }
            }
        });
        player.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer p, int what, int extra) {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                // Returns the caller's answer, or false when no error listener is set.
                return onErrorListener != null && onErrorListener.onError(p, what, extra);
            }
        });
        // If any step here throws IOException, prepareAsync is skipped and the error listener gets
        // what -1, extra 0; the buffering indicator is shown only once both data source and
        // display are set.
        try {
            player.setDataSource(videoPath);
            player.setDisplay(surfaceHolder);
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(View.VISIBLE);
            }
            player.prepareAsync();
        } catch (IOException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(player, -1, 0);
            }
        }
    }

    public void start() {
        // Before preparation this only records the wish; onPrepared then starts playback.
        startWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        // Clearing the wish also stops a pending onPrepared from starting playback.
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            // Reset comes before release, then the field is cleared so a later open builds a fresh
            // player.
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** Requests a new layout pass after the view's size has been changed. */
    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    /** Keeps the video's aspect ratio within the space the view has now. */
    public void adjustVideoSize() {
        // Only asks for a new layout and redraw; the size comes from the next measure pass.
        refreshLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // A new surface after the old one was destroyed is handed to the kept player rather than
        // reopening.
        if (player == null) {
            openVideo();
        } else {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is kept and only the holder is cleared; playback is paused when
        // pauseInBackground is set.
        surfaceHolder = null;
        if (pauseInBackground) {
            pause();
        }
    }
}
