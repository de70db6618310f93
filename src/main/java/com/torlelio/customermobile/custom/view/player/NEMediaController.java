/*
 * Holds the shown, full-screen and playing flags and reports changes to its listeners; NEVideoView
 * attaches itself through setVideoView and asks for updatePausePlay after preparation.
 */
package com.torlelio.customermobile.custom.view.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Play/pause and full-screen controls over an NEVideoView. A live stream has no seek position, so
 * for it only the shown/hidden state and the screen orientation are kept.
 */
public class NEMediaController extends FrameLayout {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public interface OnVideoPortraitListener {
        void onVideoPortrait();
    }

    public interface OnVideoLandscapeListener {
        void onVideoLandscape();
    }

    private final boolean live;
    private NEVideoView videoView;
    private boolean showing;
    private boolean fullScreen;
    private boolean playing;
    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;
    private OnVideoPortraitListener onVideoPortraitListener;
    private OnVideoLandscapeListener onVideoLandscapeListener;

    public NEMediaController(Context context, boolean live) {
        super(context);
        this.live = live;
    }

    /**
     * Called by NEVideoView.setMediaController, which links the two both ways.
     */
    void setVideoView(NEVideoView videoView) {
        this.videoView = videoView;
    }

    public void setOnShownListener(OnShownListener listener) {
        this.onShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        this.onHiddenListener = listener;
    }

    public void setOnVideoPortraitListener(OnVideoPortraitListener listener) {
        this.onVideoPortraitListener = listener;
    }

    public void setOnVideoLandscapeListener(OnVideoLandscapeListener listener) {
        this.onVideoLandscapeListener = listener;
    }

    public void hide() {
        // Notifies the hidden listener on every call, even when already hidden.
        showing = false;
        if (onHiddenListener != null) {
            onHiddenListener.onHidden();
        }
    }

    /** Back to the first state: hidden, not playing, in portrait. */
    public void reset() {
        playing = false;
        // Only a full-screen controller switches back, so the portrait listener is not called
        // needlessly; hide always runs.
        if (fullScreen) {
            switchToPortrait();
        }
        hide();
    }

    /** Follows the playing state of the video view. */
    public void updatePausePlay() {
        // With no video view attached this is false.
        playing = videoView != null && videoView.isPlaying();
    }

    public void switchToPortrait() {
        // Notifies on each call even when already in portrait; exitFullScreen guards against that.
        fullScreen = false;
        if (onVideoPortraitListener != null) {
            onVideoPortraitListener.onVideoPortrait();
        }
    }

    public void exitFullScreen() {
        if (fullScreen) {
            switchToPortrait();
        }
    }
}
