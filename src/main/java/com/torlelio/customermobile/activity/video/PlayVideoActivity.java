/*
 * Plays a video from a URL passed in the launching intent, in a VideoView with a MediaController,
 * and hides a progress bar once the stream is prepared. AndroidAnnotations injects the extra and
 * the views, then calls setUpVideo. That method registers the activity as the player's listeners,
 * sets the URI and lays the view out fullscreen. The lifecycle callbacks share resumePosition:
 * onPause records the playback position and stops playback, onStart starts playback, and onResume
 * seeks back to the saved position. Player errors are reported as toasts.
 */
package com.torlelio.customermobile.activity.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The activity implements the player and touch listener interfaces itself, so setUpVideo can
 * register this one instance for all four.
 */
@EActivity(R.layout.activity_play_video)
public class PlayVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {


    /**
     * This is filled from the intent extra of the same name before setUpVideo runs, and it must be
     * set because Uri.parse below reads it.
     */
    @Extra
    String videoUrl;
    @ViewById
    VideoView videoView;

    @ViewById
    ProgressBar progressBar;

    private MediaController mediaController;
    private int videoWidth;//屏幕宽度减50
    private int videoHeight;//屏幕高度减50
    /**
     * A value of -1 means no position is saved; any value of 0 or above is a position in
     * milliseconds waiting for onResume to seek to.
     */
    private int resumePosition = -1;

    @AfterViews
    public void setUpVideo() {
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // A timeout of 0 keeps the controller visible until hide is called, instead of letting it
        // fade out after a few seconds.
        mediaController.show(0);

        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(this);

        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);

        // Mode 1 selects the fullscreen branch of setVideoLayout.
        setVideoLayout(1);
    }

    /**
     * Any mode other than 1 falls through to the centred layout, and only that branch updates
     * videoWidth and videoHeight.
     */
    public void setVideoLayout(int mode) {
        RelativeLayout.LayoutParams layoutParams = null;
        switch (mode) {
            case 1:
                // This is to put the VideoView in fullscreen.
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                // This is to center the VideoView, 50px smaller than the screen
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // On a 1080 by 1920 pixel display this gives 1030 by 1870, so the centred view
                // leaves 25 px on each side.
                videoHeight = metrics.heightPixels - 50;
                videoWidth = metrics.widthPixels - 50;
                layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                break;
        }

        videoView.setLayoutParams(layoutParams);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoView != null) {
            videoView = null;
        }
    }
    /**
     * This shows one toast for the what code and a second for the extra code, so a single error
     * produces two messages. Returning false marks the error as unhandled, which makes MediaPlayer
     * call the completion listener; here that is the empty onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        switch(what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(PlayVideoActivity.this, "媒体服务器死机", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(PlayVideoActivity.this, "发生未知错误", Toast.LENGTH_SHORT).show();
                break;
        }
        switch(extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Toast.makeText(PlayVideoActivity.this, "文件或网络相关的操作错误", Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Toast.makeText(PlayVideoActivity.this, "比特流编码标准或文件不符合相关规范", Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Toast.makeText(PlayVideoActivity.this, "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能", Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Toast.makeText(PlayVideoActivity.this, "操作超时", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(PlayVideoActivity.this, "发生未知错误", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before stopPlayback, because stopping releases the player.
        resumePosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onStart on each return, so the seek is applied after start has been
        // called. The reset to -1 stops a later resume that had no pause from seeking again.
        if (resumePosition >= 0) {
            videoView.seekTo(resumePosition);
            resumePosition = -1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        videoView.start();
        videoView.setFocusable(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the VideoView's own touch handling still
        // runs.
        return false;
    }
}
