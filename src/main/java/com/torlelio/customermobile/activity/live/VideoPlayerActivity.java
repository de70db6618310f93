/*
 * Plays a live stream or an on-demand video for the Live passed in as an extra, beside a two-page
 * ViewPager that holds the live description and a chat panel. initPlayer runs after the views are
 * bound. It builds the pages, sizes the video for portrait, configures the video view from
 * mediaType and decodeType, and starts playback for on-demand media or when the live status is 2.
 * Lifecycle methods restart or pause playback and start or stop session polling and the playback
 * reporter timer. EventBus events handled on the main thread drive chat refreshes, status changes
 * and heartbeat reports, and sharing turns fetched share info into a WeChat SDK webpage request.
 */
package com.torlelio.customermobile.activity.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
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
import com.torlelio.customermobile.adapter.MyViewPagerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeViaPrivateHospitalActivity_;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.player.NEMediaController;
import com.torlelio.customermobile.custom.view.player.NEVideoView;
import com.torlelio.customermobile.dialog.ShareDialog;
import com.torlelio.customermobile.event.LeaveLiveEvent;
import com.torlelio.customermobile.event.LiveHeartBeatEvent;
import com.torlelio.customermobile.event.LiveMessageReloadEvent;
import com.torlelio.customermobile.event.LiveMessageSentEvent;
import com.torlelio.customermobile.event.LiveStatusChangedEvent;
import com.torlelio.customermobile.util.ImageLoader;
import com.torlelio.customermobile.manager.live.LiveDataManager;
import com.torlelio.customermobile.manager.live.LiveSessionManager;
import com.torlelio.customermobile.manager.live.PlaybackReporter;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.LiveMessage;
import com.torlelio.customermobile.model.LiveShareInfo;
import com.torlelio.customermobile.service.api.LiveMessageService;
import com.torlelio.customermobile.service.api.ShareService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.util.BitmapUtil;
import com.torlelio.customermobile.util.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 视频播放器
 * 1.点播
 * 2.直播
 * <p>
 * livestream-直播
 * videoondemand-点播
 * hardware-硬件解码
 * software-软件解码
 */
@EActivity(R.layout.activity_video_player_v2)
public class VideoPlayerActivity extends BaseActivity {
    /**
     * Filled from ScreenUtil in initPlayer. setPortraitLayout uses it as the video width, and
     * setLandscapeLayout uses it as the video height.
     */
    private int screenWidth;
    // 屏幕高度
    private int screenHeight;
    // 是否硬件解码(默认硬件解码)
    private boolean hardwareDecode = true;
    // activity切换到后台时是否暂停播放
    private boolean pauseInBackground = false;
    /**
     * Compared with "livestream" and "videoondemand", so it must not be null. initPlayer and
     * onResume treat any value other than "livestream" as on-demand, while onPause pauses only for
     * exactly "videoondemand".
     */
    @Extra
    String mediaType;
    /**
     * Only "hardware" or "software" change hardwareDecode; any other value keeps the default true.
     * It must not be null because equals is called on it.
     */
    @Extra
    String decodeType;
    // 视频、直播地址
    @Extra
    String videoPath;
    /**
     * Read throughout for id, theme, doctor and status. Its status is compared with 1, 2 and 3,
     * and LiveStatusChangedEvent updates it in place.
     */
    @Extra
    Live live;
    //视频播放器
    @ViewById
    NEVideoView videoView;
    // 控制器
    NEMediaController mediaController;

    @ViewById
    ImageView coverImage;
    @ViewById
    TextView titleView;
    @ViewById
    LinearLayout bufferingLayout;
    @ViewById
    RelativeLayout controlsLayout;
    @ViewById
    ViewPager viewPager;
    @ViewById
    TextView infoTab;
    @ViewById
    View infoTabIndicator;
    @ViewById
    TextView messageTab;
    @ViewById
    View messageTabIndicator;

    @ViewById
    ImageView doctorEntry;
    /**
     * This view and the three below are looked up by hand in initMessageView, because they sit in
     * the inflated message page rather than in the activity layout.
     */
    TextView hotNumView;

    RelativeLayout messageContentLayout;
    LinearLayout emptyLayout;
    TextView newMessageTip;

    private ImageLoader imageLoader;

    //api
    @Bean
    LiveDataManager liveDataService;
    @Bean
    LiveSessionManager liveSessionManager;
    @Bean
    PlaybackReporter playbackReporter;
    @Bean
    LoginChecker userSession;
    @Bean
    LiveMessageService chatService;

    //分享
    @Bean
    ShareService shareService;

    /**
     * These three are created in initMessageView. The adapter is refilled from messages after
     * every non-empty reload event.
     */
    private LiveMessageAdapter messageAdapter;
    private PullRefreshListView messageListView;
    /**
     * Stays null until the first non-empty LiveMessageReloadEvent, and later batches are appended
     * to it. The null check tells "nothing loaded yet" apart from "already showing messages".
     */
    private List<LiveMessage> messages;

    private View infoView;
    private View messageView;
    /**
     * Index 0 is the info page and 1 is the message page, matching the order in which
     * initViewPager adds them. Tab clicks and PageChangeListener both update it.
     */
    private int currentTab;

    NEMediaPlayer mediaPlayer = new NEMediaPlayer();

    @Override
    public void onCreate(Bundle bd) {
        super.onCreate(bd);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers below
        // receive events for the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    // 微信分享场景
    private int shareScene = 0;

    /**
     * Each dialog option stores its scene in shareScene before calling shareToWeixin. That method
     * reads the field both to choose the fallback title and to set the request scene, so the
     * assignment must come first.
     */
    private void showShareDialog(final LiveShareInfo shareInfo) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.setTitle(context.getString(R.string.title_share_dialog));
        dialog.setOnWXSessionClickListener(new ShareDialog.OnWXSessionClickListener() {

            @Override
            public void onClick() {
                shareScene = SendMessageToWX.Req.WXSceneSession;
                shareToWeixin(shareInfo);
            }
        });
        dialog.setOnWXTimelineClickListener(new ShareDialog.OnWXTimelineClickListener() {

            @Override
            public void onClick() {
                shareScene = SendMessageToWX.Req.WXSceneTimeline;
                shareToWeixin(shareInfo);
            }
        });
        dialog.getDialog().show();
    }

    /**
     * The title falls back to a scene-specific string when the share title is empty. The
     * description falls back to the session title string whatever the scene.
     */
    private void shareToWeixin(LiveShareInfo shareInfo) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareInfo.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareScene == SendMessageToWX.Req.WXSceneSession ?
                (TextUtils.isEmpty(shareInfo.getTitle()) ? context.getString(R.string.text_share_session_title) : shareInfo.getTitle()) :
                (TextUtils.isEmpty(shareInfo.getTitle()) ? context.getString(R.string.text_share_timeline_title) : shareInfo.getTitle());
        msg.description = TextUtils.isEmpty(shareInfo.getDesc()) ? context.getString(R.string.text_share_session_title) : shareInfo.getDesc();
        // A remote icon is loaded, cropped to a 100 by 100 thumbnail and turned into bytes. Any
        // exception in that path, for example a failed load, falls back to the bundled share icon,
        // so msg.thumbData is set in every branch.
        try {
            if (!TextUtils.isEmpty(shareInfo.getIcon())) {
                Bitmap bmp = imageLoader.loadBitmap(shareInfo.getIcon(), context);
                Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(bmp, 100, 100);
                msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_large);
                msg.thumbData = BitmapUtil.bmpToByteArray(bmp, true);
            }
        } catch (Exception e) {
            //使用默认分享图片
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_large);
            msg.thumbData = BitmapUtil.bmpToByteArray(bmp, true);
        }
        // The request carries the message and the scene chosen in the dialog, and it is sent
        // through the shared wxApi held by ApplicationContext.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "yihu_wx_invite";
        req.message = msg;
        req.scene = shareScene;
        ApplicationContext.wxApi.sendReq(req);
    }

    /**
     * The info page is added before the message page, and that order fixes the tab indices 0 and 1
     * used by currentTab, refreshTabs and the tab click handlers.
     */
    private void initViewPager() {
        LayoutInflater inflater = getLayoutInflater();
        infoView = inflater.inflate(R.layout.layout_video_info, null);
        messageView = inflater.inflate(R.layout.layout_video_message, null);
        pageViews.add(infoView);
        pageViews.add(messageView);

        MyViewPagerAdapter panelPagerAdapter = new MyViewPagerAdapter(pageViews);
        viewPager.setAdapter(panelPagerAdapter);
        // currentTab is still 0 at this point; initPlayer switches it to 1 right afterwards.
        viewPager.setCurrentItem(currentTab);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Swiping updates currentTab and the tab styling, so swipes and tab clicks stay in
         * agreement.
         */
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            refreshTabs();
        }
    }

    /**
     * 初始化直播信息相关UI
     */
    private void initLiveInfo() {
        TextView liveInfoView = (TextView) infoView.findViewById(R.id.tvLiveInfo);
        TextView doctorTitleView = (TextView) infoView.findViewById(R.id.tvLiveDoctorTitle);
        TextView doctorInfoView = (TextView) infoView.findViewById(R.id.tvLiveDoctorInfo);

        // themeDesc is split on "&": part 0 is the live info and part 1 is the doctor info. For
        // "abc&def" both are shown. For "abc&", split drops the trailing empty string and gives
        // one part, so the doctor title is hidden.
        String[] strArray = live.getThemeDesc().split("&");
        liveInfoView.setText(strArray[0]);
        if (strArray.length > 1 && !TextUtils.isEmpty(strArray[1])) {
            doctorInfoView.setText(strArray[1]);
        } else {
            doctorTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化直播聊天相关的UI
     */
    private void initMessageView() {
        //发送消息
        final EditText messageInput = (EditText) messageView.findViewById(R.id.etMessage);
        final TextView sendButton = (TextView) messageView.findViewById(R.id.tvSend);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the send button's colour depends on this: gray when the trimmed input is
                // empty, green otherwise. The click handler still checks for empty input on its
                // own.
                if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                    sendButton.setTextColor(context.getResources().getColor(R.color.gray_8));
                } else {
                    sendButton.setTextColor(context.getResources().getColor(R.color.green));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the input while logged out opens login with request code 3. Returning
                // false lets the EditText handle the touch as usual, so it still takes focus.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!userSession.isLoggedIn()) {
                        LoginActivity_.intent(context).startForResult(3);
                    }
                }
                return false;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String messageText = messageInput.getText().toString().trim();
                // Input made only of whitespace trims to length 0 and is not sent.
                if (messageText.length() == 0) {
                    return;
                }
                //发送消息
                chatService.setCallback(new JsonCallback(context, true, true) {
                    @Override
                    public void onSuccess(JSONObject responseJson) {
                        messageInput.setText("");
                        EventBus.getDefault().post(new LiveMessageSentEvent());
                    }
                });
                // The callback is set just before each send. On success it clears the input and
                // posts LiveMessageSentEvent, which the handler below turns into a message
                // refresh.
                chatService.sendMessage(live.getId(), messageText);
            }
        });

        hotNumView = (TextView) messageView.findViewById(R.id.tvHotNum);
        messageContentLayout = (RelativeLayout) messageView.findViewById(R.id.layoutMessageContent);
        emptyLayout = (LinearLayout) messageView.findViewById(R.id.layoutEmpty);
        newMessageTip = (TextView) messageView.findViewById(R.id.tvNewMsgTip);
        newMessageTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first batch arrives, messages is null and there is nothing to scroll
                // to.
                if (messages != null)
                    messageListView.getListView().smoothScrollToPosition(messages.size() - 1);
            }
        });

        messageContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        messageListView = new PullRefreshListView(messageView, null);
        messageListView.getListView().setDividerHeight(0);
        messageAdapter = new LiveMessageAdapter(this);
        messageListView.getListView().setAdapter(messageAdapter);
        messageListView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // When scrolling stops with the last item visible, the user has caught up,
                        // so the new-message tip is hidden.
                        if (view.getLastVisiblePosition() == view.getCount() - 1)
                            newMessageTip.setVisibility(View.GONE);
                        view.getFirstVisiblePosition();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

        });
        // Any touch on the list hides the keyboard. Returning false keeps normal list scrolling.
        messageListView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });

    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Created at declaration so initViewPager can fill it; its order defines the tab indices.
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * initViewPager must run first, because initLiveInfo and initMessageView look up views inside
     * the pages it inflates.
     */
    @AfterViews
    protected void initPlayer() {
        initViewPager();
        initLiveInfo();
        initMessageView();
        // The message page is the one shown at start.
        currentTab = 1;
        viewPager.setCurrentItem(currentTab);

        // A doctor id of 0 hides the entry that opens the doctor's visit times.
        if (live.getDoctorId() == 0)
            doctorEntry.setVisibility(View.GONE);

        //初始化控件
        imageLoader = new ImageLoader();
        titleView.setText(Html.fromHtml(live.getTheme()));

        // Set up with the live id here, before onResume starts polling.
        liveSessionManager.init(live.getId());
        setPortraitLayout();

        screenWidth = ScreenUtil.getScreenSize(context)[0];
        screenHeight = ScreenUtil.getScreenSize(context)[1];

        // Applied again now that screenWidth is known; the earlier call ran while it was still 0.
        setPortraitLayout();

        if (decodeType.equals("hardware")) {
            hardwareDecode = true;
        } else if (decodeType.equals("software")) {
            hardwareDecode = false;
        }

        // The controller is told whether the media is a live stream.
        mediaController = new NEMediaController(this, mediaType.equals("livestream"));
        // The loading layout starts visible for every on-demand video, and for a live stream whose
        // status is not 1.
        if (mediaType.equals("livestream")) {
            videoView.setBufferStrategy(0);
            if (live.getStatus() != 1) {
                bufferingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            videoView.setBufferStrategy(2);
            bufferingLayout.setVisibility(View.VISIBLE);
        }
        // control层控制器的显示和隐藏
        videoView.setMediaController(mediaController);
        // buffer层Loading的显示和隐藏
        videoView.setBufferingIndicator(bufferingLayout);
        // 设置视频类型
        videoView.setMediaType(mediaType);
        // 设置是否硬解
        videoView.setHardwareDecoder(hardwareDecode);
        // 退到后台是否暂停播放
        videoView.setPauseInBackground(pauseInBackground);
        // 设置视频地址
        videoView.setVideoPath(videoPath);
        // Once prepared, the loading layout is hidden; for a live stream the playback reporter
        // timer is also stopped.
        videoView.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer videoView) {
                if (mediaType.equals("livestream"))
                    playbackReporter.stopTimer();
                //隐藏loading
                bufferingLayout.setVisibility(View.GONE);
            }
        });
        // For a live stream the reporter timer restarts when playback completes, and the
        // pause/play control is refreshed in every case.
        videoView.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer videoView) {
                if (mediaType.equals("livestream")) {
                    playbackReporter.startTimer();
                }
                mediaController.updatePausePlay();
            }
        });
        // On error, the loading layout is shown again, the live reporter timer restarts, and the
        // pause/play control is refreshed.
        videoView.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer mp, int what, int extra) {
                if (mediaType.equals("livestream"))
                    playbackReporter.startTimer();
                bufferingLayout.setVisibility(View.VISIBLE);
                mediaController.updatePausePlay();
                return false;
            }
        });
        // Log级别，用于打印一些Log，帮助调试和排错误
        mediaPlayer.setLogLevel(2);

        videoView.requestFocus();
        // Any other live status does not start here; playback waits for onResume or a
        // LiveStatusChangedEvent.
        if (mediaType.equals("videoondemand") || live.getStatus() == 2) {
            videoView.start();
        }
        // 注册控制器的显示和影藏
        mediaController.setOnShownListener(onShownListener);
        mediaController.setOnHiddenListener(onHiddenListener);
        // These two listeners let the controller's fullscreen toggle call setPortraitLayout and
        // setLandscapeLayout.
        mediaController.setOnVideoPortraitListener(portraitListener);
        mediaController.setOnVideoLandscapeListener(landscapeListener);
    }

    @Click(R.id.doctorEntry)
    protected void openDoctorVisitTime() {
        // Passes the live's doctor id and bound hospital id to the visit-time screen.
        DoctorVisitTimeViaPrivateHospitalActivity_.intent(context).setConsultantId(live.getDoctorId())
                .setPrivateHospitalId(live.getBindHospitalId()).start();
    }

    @Click(R.id.layoutShow)
    protected void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
    }

    @Click(R.id.btnShare)
    protected void onShareClick() {
        // The callback parses the "item" object of the response into share info and opens the
        // share dialog; the request asks for the "liveVideo" type for this live's id.
        shareService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject responseJson) {
                LiveShareInfo shareInfo = LiveShareInfo.parseLiveShareInfo(responseJson.optJSONObject("item"));
                showShareDialog(shareInfo);
            }
        });
        shareService.getShareInfo("liveVideo", live.getId());
    }

    @Click(R.id.infoTabLayout)
    protected void onInfoTabClick() {
        // Tapping the tab that is already selected does nothing.
        if (currentTab == 0)
            return;
        currentTab = 0;
        viewPager.setCurrentItem(currentTab);
        refreshTabs();
    }

    @Click(R.id.messageTabLayout)
    protected void onMessageTabClick() {
        if (currentTab == 1)
            return;
        currentTab = 1;
        viewPager.setCurrentItem(currentTab);
        refreshTabs();
    }

    @Click(R.id.btnBack)
    protected void onBackClick() {
        onBackPressed();
    }

    /**
     * The selected tab gets the green colour and its indicator, the other tab gets the dimmed
     * colour with its indicator hidden, and the keyboard is closed.
     */
    private void refreshTabs() {
        infoTab.setTextColor(currentTab == 0 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        infoTabIndicator.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);
        messageTab.setTextColor(currentTab == 1 ? getResources().getColor(R.color.green_grab) : getResources().getColor(R.color.black_fifty));
        messageTabIndicator.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves fullscreen. Otherwise LeaveLiveEvent is posted before the
        // activity finishes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mediaController.exitFullScreen();
        } else {
            EventBus.getDefault().post(new LeaveLiveEvent());
            super.onBackPressed();
        }
    }

    /**
     * 控制组件显示的监听器
     */
    NEMediaController.OnShownListener onShownListener = new NEMediaController.OnShownListener() {

        @Override
        public void onShown() {
            // Invalidates the video view and shows the overlay controls whenever the controller
            // appears.
            videoView.invalidate();
            controlsLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 控制组件隐藏的监听器
     */
    NEMediaController.OnHiddenListener onHiddenListener = new NEMediaController.OnHiddenListener() {

        @Override
        public void onHidden() {
            controlsLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 切换到portrait模式时的布局
     */
    private void setPortraitLayout() {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        // Keeps a 16:9 frame with integer division. A width of 1080 gives 1080 * 9 / 16 = 607.
        layoutParams.height = layoutParams.width * 9 / 16;
        Log.e("yihu", layoutParams.width + "-" + layoutParams.height);
        videoView.setLayoutParams(layoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 切换到landscape模式时的布局
     */
    private void setLandscapeLayout() {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // Landscape swaps the width and height measured in portrait, and hides the
        // keyboard.
        layoutParams.width = screenHeight;
        layoutParams.height = screenWidth;
        videoView.setLayoutParams(layoutParams);
        // onBackPressed checks this requested orientation to decide whether back leaves fullscreen
        // or leaves the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation, the video view is asked to lay itself out again.
        videoView.refreshLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * A live stream gets its path set again and restarts on resume. An on-demand video restarts
     * only if it is not already playing. Polling and the reporter timer start for both media
     * types.
     */
    @Override
    protected void onResume() {
        //re-enable视频播放
        if (mediaType.equals("livestream")) {
            videoView.setVideoPath(videoPath);
            videoView.start();
        } else if (!videoView.isPlaying()) {
            videoView.start();
        }
        liveSessionManager.startPolling();
        playbackReporter.startTimer();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        //点播暂停播放
        if (mediaType.equals("videoondemand")) {
            videoView.pause();
        }
        liveSessionManager.stopPolling();
        playbackReporter.stopTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //视频播放停止
        videoView.release();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * After a message is sent, the session manager refreshes the messages, passing true.
     */
    public void onEventMainThread(LiveMessageSentEvent liveMessageReceivedEvent) {
        liveSessionManager.refreshMessages(true);
    }

    /**
     * Three cases. Status 1 to 2 stores the new status and starts playback. Status 2 to 2 resets
     * the path and starts again. Anything else returns without starting; if the new status is 3,
     * it returns to portrait, shows the controls and posts LeaveLiveEvent, and live's own status
     * is left unchanged.
     */
    public void onEventMainThread(LiveStatusChangedEvent liveStatusChangedEvent) {
        if (live.getStatus() == 1 && liveStatusChangedEvent.getStatus() == 2) {
            live.setStatus(liveStatusChangedEvent.getStatus());
        } else if (live.getStatus() == 2 && liveStatusChangedEvent.getStatus() == 2) {
            videoView.setVideoPath(videoPath);
        } else {
            if (liveStatusChangedEvent.getStatus() == 3) {
                // 切回竖屏并显示控制层
                setPortraitLayout();
                controlsLayout.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new LeaveLiveEvent());
            }
            return;
        }
        videoView.start();
    }

    /**
     * The hot number is shown, with a suffix string, only when the live status is not 1 and the
     * count is non-zero; otherwise the text is cleared.
     */
    public void onEventMainThread(LiveMessageReloadEvent liveMessageReloadEvent) {
        if (live.getStatus() != 1 && liveMessageReloadEvent.getHotNum() != 0) {
            hotNumView.setText(liveMessageReloadEvent.getHotNum() + "\u4eba\u5728\u770b");
        } else {
            hotNumView.setText("");
        }

        // An empty batch shows the empty layout only if nothing has been loaded yet. Once messages
        // exist, the current list stays on screen.
        if (liveMessageReloadEvent.getMessages().size() == 0) {
            if (messages == null) {
                messageContentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        messageContentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        messageListView.setState(PullRefreshListView.ListState.IDLE);
        // The first batch becomes the message list, and the view jumps straight to the last item
        // without animation.
        if (messages == null) {
            messages = liveMessageReloadEvent.getMessages();
            messageAdapter.clear();
            messageAdapter.setItems("", messages);
            messageListView.getListView().requestLayout();
            messageListView.getListView().setSelection(messages.size() - 1);
            return;
        }
        // The check runs before the new batch is appended, so it compares against the old size.
        // With 20 messages and item 19 visible, the user is at the bottom; after 3 more are added,
        // the list scrolls to 22. If the user is not at the bottom, the tip is shown instead.
        if (messageListView.getListView().getLastVisiblePosition() == messages.size() - 1 || liveMessageReloadEvent.isScrollToBottom()) {
            messages.addAll(liveMessageReloadEvent.getMessages());
            messageAdapter.clear();
            messageAdapter.setItems("", messages);
            messageListView.getListView().requestLayout();
            messageListView.getListView().smoothScrollToPosition(messages.size() - 1);
            return;
        }
        messages.addAll(liveMessageReloadEvent.getMessages());
        messageAdapter.clear();
        messageAdapter.setItems("", messages);
        messageListView.getListView().requestLayout();
        newMessageTip.setVisibility(View.VISIBLE);
    }

    /**
     * Each heartbeat hands the reporter the current live and media type, sends a report, and
     * restarts the timer while the status is 1.
     */
    public void onEventMainThread(LiveHeartBeatEvent liveHeartBeatEvent) {
        playbackReporter.setLive(live, mediaType);
        playbackReporter.report();
        if (live.getStatus() == 1)
            playbackReporter.startTimer();
    }
}
