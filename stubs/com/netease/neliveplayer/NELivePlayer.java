// Stand-in for the NetEase live player SDK (com.netease.neliveplayer, not served by any registry):
// the player type the video view drives and the listeners it reports through. Besides the three
// listeners the screens use, it holds the usual player calls for the project's NEVideoView.
package com.netease.neliveplayer;

import android.view.SurfaceHolder;

import java.io.IOException;

public interface NELivePlayer {

    interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    void setDataSource(String path) throws IOException;

    void setDisplay(SurfaceHolder holder);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long msec);

    int getVideoWidth();

    int getVideoHeight();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);
}
