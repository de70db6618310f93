/*
 * Plays either a live stream or an on-demand video, chosen by intent extras, in an NEVideoView,
 * with a polled chat list, a title bar and WeChat sharing beside it. initViews runs once views are
 * bound. It loads the live details, starts message polling, sizes the video to 16:9 in portrait,
 * sets decoding and buffering, and starts playback when the video is on demand or the live status
 * is 2. Background services answer through EventBus events handled on the main thread, so the
 * activity registers in onCreate and unregisters in onDestroy, where it also stops polling and the
 * stats timer. The media controller's callbacks drive the switches between portrait and landscape.
 */
package com.torlelio.customermobile.activity.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.LiveMessageAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.player.NEMediaController;
import com.torlelio.customermobile.custom.view.player.NEVideoView;
import com.torlelio.customermobile.dialog.ShareDialog;
import com.torlelio.customermobile.event.LiveMessageListEvent;
import com.torlelio.customermobile.event.LiveShareEvent;
import com.torlelio.customermobile.event.LiveStatusEvent;
import com.torlelio.customermobile.event.LiveMessageSentEvent;
import com.torlelio.customermobile.event.LiveStartEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.manager.bean.LiveController;
import com.torlelio.customermobile.manager.bean.LiveStatsService;
import com.torlelio.customermobile.service.api.LiveMessageService;
import com.torlelio.customermobile.manager.bean.LiveDetailService;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.LiveMessage;
import com.torlelio.customermobile.model.LiveShareInfo;
import com.torlelio.customermobile.util.BitmapUtils;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

/**
 * Video player screen.
 */

@EActivity(R.layout.activity_video_player)
public class NEVideoPlayerActivity extends BaseActivity {

    /**
     * Compared with "livestream" and "videoondemand" throughout, so it must be present: equals is
     * called on it directly, and a missing value throws.
     */
    @Extra("mMediaType")
    String mediaType;
    /**
     * Only "hardware" or "software" changes hardwareDecode; any other non-null value keeps the
     * default of true.
     */
    @Extra("mDecodeType")
    String decodeType;
    @Extra("mVideoPath")
    String videoPath;
    /**
     * Supplies the id, theme and numeric status; onEventMainThread(LiveStatusEvent) changes the
     * status in place.
     */
    @Extra
    Live live;

    @ViewById
    NEVideoView videoView;
    @ViewById(R.id.imgBack)
    ImageView backButton;
    @ViewById(R.id.tvTitle)
    TextView titleText;
    @ViewById(R.id.layoutLoadingBuffer)
    LinearLayout bufferingLayout;
    @ViewById(R.id.layoutTitle)
    RelativeLayout titleLayout;
    @ViewById(R.id.tvHotNum)
    TextView hotNumText;
    @ViewById(R.id.layoutMessageContent)
    RelativeLayout messageContainer;
    @ViewById(R.id.layoutEmpty)
    LinearLayout emptyLayout;
    @ViewById(R.id.tvNewMsgTip)
    TextView newMessageTip;
    @Bean
    LiveController liveRoomService;
    @Bean
    LiveDetailService liveDetailService;
    @Bean
    LiveMessageService liveMessageService;
    @Bean
    LiveStatsService liveStatsService;
    @Bean
    LoginChecker userManager;

    /**
     * Created in initViews and used by onBackPressed and the player callbacks, so it is null
     * before the views are bound.
     */
    private NEMediaController mediaController;

    // default - hardware decoder, no pause in background
    private boolean hardwareDecode = true;
    private boolean pauseInBackground = false;

    // Media player
    NEMediaPlayer mediaPlayer = new NEMediaPlayer();

    /**
     * Filled from ScreenUtils in initViews and zero before that; both layout methods read these
     * sizes.
     */
    private int screenWidth;
    private int screenHeight;
    private ImageLoader2 imageCache;
    /**
     * Set by a share dialog button just before shareToWeixin, which reads it to pick the fallback
     * title and the target scene.
     */
    private int shareScene = 0;

    private PullRefreshListView listView;
    private LiveMessageAdapter messageAdapter;
    /**
     * Null until the first non-empty message batch arrives, and that null is what shows the empty
     * layout; after that, each later batch is appended to it.
     */
    private List<LiveMessage> messages;

    /**
     * Each time the controller appears, the video is redrawn and the title bar shown;
     * hiddenListener hides the bar again.
     */
    NEMediaController.OnShownListener shownListener = new NEMediaController.OnShownListener(){
        @Override
        public void onShown() {
            videoView.invalidate();
            titleLayout.setVisibility(View.VISIBLE);
        }
    };

    NEMediaController.OnHiddenListener hiddenListener = new NEMediaController.OnHiddenListener() {
        @Override
        public void onHidden() {
            titleLayout.setVisibility(View.GONE);
        }
    };

    /**
     * The controller requests the orientation changes; these listeners resize the video and lock
     * the activity's orientation to match.
     */
    NEMediaController.OnVideoPortraitListener portraitListener = new NEMediaController.OnVideoPortraitListener() {
        @Override
        public void onVideoPortrait() {
            setPortraitLayout();
        }
    };

    NEMediaController.OnVideoLandscapeListener landscapeListener = new NEMediaController.OnVideoLandscapeListener() {
        @Override
        public void onVideoLandscape() {
            setLandscapeLayout();
        }
    };

    /**
     * Both buttons share the same captured info, so they differ only in the scene they store
     * before sending.
     */
    private void showShareDialog(final LiveShareInfo info) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.setTitle(context.getString(R.string.title_share_dialog));
        dialog.setOnWXSessionClickListener(new ShareDialog.OnWXSessionClickListener() {
            @Override
            public void onClick() {
                shareScene = SendMessageToWX.Req.WXSceneSession;
                shareToWeixin(info);
            }
        });
        dialog.setOnWXTimelineClickListener(new ShareDialog.OnWXTimelineClickListener() {
            @Override
            public void onClick() {
                shareScene = SendMessageToWX.Req.WXSceneTimeline;
                shareToWeixin(info);
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Builds a WeChat webpage message from the share info and sends it to the scene chosen in
     * shareScene.
     */
    private void shareToWeixin(LiveShareInfo info) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        String title;
        // An empty title falls back to a string picked by scene, while the description below
        // always falls back to the session string.
        if (shareScene == SendMessageToWX.Req.WXSceneSession) {
            if(TextUtils.isEmpty(info.getTitle())){
                title = context.getString(R.string.text_share_session_title);
            }else {
                title = info.getTitle();
            }

        } else {
            if(TextUtils.isEmpty(info.getTitle())){
                title = context.getString(R.string.text_share_timeline_title);
            }else {
                title = info.getTitle();
            }
        }
        message.title = title;

        //set description
        String description = TextUtils.isEmpty(info.getDesc()) ?  context.getString(R.string.text_share_session_title) : info.getDesc();
        message.description = description;
        Bitmap share_bp;
        try {
            String url = "";
            // A non-empty icon is fetched from the image base URL and scaled down; with no icon,
            // the bundled share icon is used.
            if(!TextUtils.isEmpty(info.getIcon())){
                 url = ApplicationContext.getImageBaseUrl()+info.getIcon();
                share_bp =  imageCache.loadBitmap(url, context);
                // extractThumbnail crops the bitmap to the center and scales it to 100x100, which
                // keeps the thumbnail data small.
                share_bp = ThumbnailUtils.extractThumbnail(share_bp, 100, 100);
                message.thumbData = BitmapUtils.bmpToByteArray(share_bp, true);
            }else {
                share_bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_large);
                message.thumbData = BitmapUtils.bmpToByteArray(share_bp, true);
            }
        } catch (Exception e) {
            share_bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_large);
            message.thumbData = BitmapUtils.bmpToByteArray(share_bp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "yihu_wx_invite";
        req.message = message;
        // The same scene value used to pick the title goes into the request, so both choices
        // agree.
        req.scene = shareScene;
        ApplicationContext.wxApi.sendReq(req);
    }

    /**
     * The width fills the screen, and the height uses integer math at 9/16 of it: for a width of
     * 1080, 1080*9/16 = 607. Then the activity is locked to portrait.
     */
    private void setPortraitLayout() {

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height =  layoutParams.width*9/16;
        Log.e("yihu", layoutParams.width+"-"+layoutParams.height);
        videoView.setLayoutParams(layoutParams);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The stored height becomes the video width and the stored width its height, so the video
     * fills the screen once it turns sideways. The soft keyboard is then hidden so it does not
     * cover the full-screen video.
     */
    private void setLandscapeLayout() {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = screenHeight;
        layoutParams.height = screenWidth;
        videoView.setLayoutParams(layoutParams);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @AfterViews
    protected void initViews() {

        // The cache must exist before any share happens, because shareToWeixin loads icons through
        // it.
        imageCache = new ImageLoader2();
        titleText.setText(live.getTheme());

        // The detail load and message polling both take the live id, so the live extra must
        // already be injected.
        liveDetailService.loadLiveDetail(live.getId());
        liveMessageService.setLiveId(live.getId());
        liveMessageService.startPolling();

        setPortraitLayout();
        screenWidth = ScreenUtils.getScreenSize(context)[0];
        screenHeight = ScreenUtils.getScreenSize(context)[1];
        // This call applies the measured screen width now stored in screenWidth.
        setPortraitLayout();

        if (decodeType.equals("hardware")) {
            hardwareDecode = true;
        } else if (decodeType.equals("software")) {
            hardwareDecode = false;
        }
        // The controller is told whether the media is a live stream, and the same test picks the
        // buffering setup below.
        mediaController = new NEMediaController(this, mediaType.equals("livestream"));
        // Live streams use buffer strategy 0 and show the buffering view unless the status is 1.
        // Other media use strategy 2 and always show it until prepared.
        if(mediaType.equals("livestream")){
            videoView.setBufferStrategy(0);
            if(live.getStatus()!=1){
                bufferingLayout.setVisibility(View.VISIBLE);
            }
        }else {
            videoView.setBufferStrategy(2);
            bufferingLayout.setVisibility(View.VISIBLE);
        }
        videoView.setMediaController(mediaController);
        videoView.setBufferingIndicator(bufferingLayout);
        videoView.setMediaType(mediaType);
        videoView.setHardwareDecoder(hardwareDecode);//指定是否使用硬解码
        videoView.setPauseInBackground(pauseInBackground);//指定退到后台是否暂停
        videoView.setVideoPath(videoPath);
        // Once prepared, the buffering view is hidden; for live streams the stats timer stops.
        videoView.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer player) {
                if(mediaType.equals("livestream")){
                    liveStatsService.stopTimer();
                }
                bufferingLayout.setVisibility(View.GONE);
            }
        });

        // When playback ends, a live stream restarts the stats timer, and the controller resets.
        videoView.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer player) {
                if(mediaType.equals("livestream")){
                    liveStatsService.startTimer();
                }
                mediaController.reset();
            }
        });

        // An error shows the buffering view again, resets the controller and, for live streams,
        // restarts the stats timer.
        videoView.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer player, int i, int i1) {
                if(mediaType.equals("livestream")){
                    liveStatsService.startTimer();
                }
                bufferingLayout.setVisibility(View.VISIBLE);
                mediaController.reset();
                return false;
            }
        });


        //设置日志
        mediaPlayer.setLogLevel(2);
        videoView.requestFocus();

        //start playing
        if(mediaType.equals("videoondemand")||live.getStatus()==2){
            // Otherwise playback waits for a status event, although onResume, which runs after
            // this, also starts the video.
            videoView.start();
        }

        //bind player controller listeners
        mediaController.setOnShownListener(shownListener);
        // Binding these ties the title bar and orientation to what the controller shows and
        // requests.
        mediaController.setOnHiddenListener(hiddenListener);
        mediaController.setOnVideoPortraitListener(portraitListener);
        mediaController.setOnVideoLandscapeListener(landscapeListener);

        // Built in code with no attributes; it has no dividers and is fed by messageAdapter from
        // the message events.
        listView = new PullRefreshListView(this, null);
        listView.getListView().setDividerHeight(0);
        messageAdapter = new LiveMessageAdapter(this);
        listView.getListView().setAdapter(messageAdapter);

        listView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // When scrolling stops with the last row visible, the user has caught up,
                        // so the new-message tip is hidden.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            newMessageTip.setVisibility(View.GONE);
                        }
                        int firstItemPosition = view.getFirstVisiblePosition();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * If a user who is not logged in touches the message field, ACTION_DOWN opens login with
     * request code 3. Both paths return false, so the touch is never consumed and the field still
     * handles it.
     */
    @Touch(R.id.etMessage)
    protected boolean handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !userManager.isLoggedIn()) {
            LoginActivity_.intent(context).startForResult(3);
            return false;
        }
        return false;
    }

    @Click(R.id.imgBack)
    protected void onBackClick() {
        onBackPressed();
    }

    @Click(R.id.tvBannerEnd)
    protected void showTitleBar() {
        titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This only asks for share info; the dialog opens when the LiveShareEvent answer arrives.
     */
    @Click(R.id.imgShare)
    protected void onLikeClick() {
        liveRoomService.requestShareInfo(live.getId());
    }

    @Click(R.id.tvNewMsgTip)
    protected void scrollToLatestMessage() {
        // Before the first batch there is nothing to scroll to, so the null check skips it.
        if (messages != null) {
            listView.getListView().smoothScrollToPosition(messages.size() - 1);
        }
    }

    @Click(R.id.layoutMessageContent)
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * In landscape, back first leaves full screen through the controller; only in portrait does it
     * close the activity.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mediaController.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The video view re-lays itself out after each rotation handled here.
        videoView.refreshLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before the services post events, because every onEventMainThread
        // handler depends on it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The player is released first. Polling and the timer then stop so that no more events or
        // stats reach the closing activity.
        videoView.release();
        EventBus.getDefault().unregister(this);
        liveMessageService.stopPolling();
        liveStatsService.stopTimer();
        super.onDestroy();
    }

    /**
     * Updates the viewer count and merges a batch of messages into the list.
     */
    public void onEventMainThread(LiveMessageListEvent event) {
        // The count is blank when the status is 1 or the count is 0; otherwise it is the count
        // followed by a suffix.
        hotNumText.setText((live.getStatus()==1||event.getOnlineCount()==0)?"":event.getOnlineCount()+"人在看");
        // An empty batch shows the empty layout only if no messages have arrived yet; later empty
        // batches leave the list as it is.
        if (event.getMessages().size() == 0) {
            if (messages == null) {
                messageContainer.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            messageContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        listView.setState(PullRefreshListView.ListState.IDLE);
        if (messages == null) {
            // The first batch takes over the event's own list object, and later batches are
            // appended to it.
            messages = event.getMessages();
        } else {
            // The list follows new messages only when the last item was visible or the event asks
            // for it. Example: with 20 items and the user at item 10, a batch of 3 makes 23 items,
            // shows the tip and keeps the position.
            if (listView.getListView().getLastVisiblePosition() == messages.size() - 1 || event.shouldScrollToBottom()) {
                messages.addAll(event.getMessages());
            } else {
                messages.addAll(event.getMessages());
                messageAdapter.clear();
                messageAdapter.addItems("", messages);
                listView.getListView().requestLayout();
                newMessageTip.setVisibility(View.VISIBLE);
                return;
            }
        }
        // The adapter is refilled from the whole list, then the view scrolls to the newest
        // message.
        messageAdapter.clear();
        messageAdapter.addItems("", messages);
        listView.getListView().requestLayout();
        listView.getListView().smoothScrollToPosition(messages.size() - 1);
    }

    public void onEventMainThread(LiveShareEvent event) {
        showShareDialog(event.getShareInfo());
    }

    /**
     * When the status moves from 1 to 2, it is stored and playback starts; when it stays at 2, the
     * path is set again and playback restarts. Any other change skips playback, and status 3 also
     * returns to portrait with the title bar shown.
     */
    public void onEventMainThread(LiveStatusEvent event) {
        if (live.getStatus() == 1 && event.getStatus() == 2) {
            live.setStatus(event.getStatus());
        } else if (live.getStatus() == 2 && event.getStatus() == 2) {
            videoView.setVideoPath(videoPath);
        } else {
            if (event.getStatus() == 3) {
                setPortraitLayout();
                titleLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        videoView.start();
    }

    public void onEventMainThread(LiveMessageSentEvent event) {
        // After the user sends a message, a refresh is forced so the sent message shows up.
        liveMessageService.refresh(true);
    }

    public void onEventMainThread(LiveStartEvent event) {
        // Stats reporting starts for this live and media type; when the status is 1, the timer
        // starts too.
        liveStatsService.setLive(live, mediaType);
        liveStatsService.start();
        if(live.getStatus()==1){
            liveStatsService.startTimer();
        }
    }

    @Override
    protected void onPause() {
        // Only on-demand playback pauses here; live streams go on playing until onResume reloads
        // them.
        if(mediaType.equals("videoondemand")){
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Live streams reload the path and start over. On-demand video resumes only when it is not
        // already playing.
        if(mediaType.equals("livestream")){
            videoView.setVideoPath(videoPath);
            videoView.start();
        }else {
            // resume on-demand playback when it is not playing
            if(!videoView.isPlaying()){
                videoView.start();
            }
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
