/*
 * Plays a live stream or an on-demand video in an NEVideoView, with the live chat, like count and
 * a grid of recommended videos below it. After the views are bound, init fills the header from the
 * Live extra, builds the recommendation rows, starts message polling, and configures and starts
 * the player. Polling runs through refreshMessages, which reposts itself on a Handler every 6000
 * ms while autoRefresh is set. Each poll asks for messages newer than lastMessageTime, and
 * showMessages appends them to the shared messages list. The controller's portrait and landscape
 * callbacks resize the video view and set the requested orientation. Each server request sets its
 * callback on apiService just before issuing the call.
 */
package com.torlelio.customermobile.activity.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.LiveMessageAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.doctor.DoctorVisitTimeActivity_;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.custom.view.player.NEMediaController;
import com.torlelio.customermobile.custom.view.player.NEVideoView;
import com.torlelio.customermobile.image.ImageLoadHelper;
import com.torlelio.customermobile.manager.record.VideoRecorder;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.LiveMessage;
import com.torlelio.customermobile.model.RecommendVideo;
import com.torlelio.customermobile.model.Video;
import com.torlelio.customermobile.service.api.LiveApiService;
import com.torlelio.customermobile.service.api.callback.JsonCallback;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.util.ScreenUtils;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.views.StickyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_video)
public class VideoActivity extends BaseActivity {
    @ViewById
    NEVideoView videoView;
    @ViewById
    ImageView img;
    @ViewById
    TextView titleView;
    @ViewById
    TextView numbersView;
    @ViewById
    TextView loveCountView;
    @ViewById
    LinearLayout bufferingLayout;
    @ViewById
    StickyScrollView stickyScrollView;
    @ViewById
    RelativeLayout messageLayout;
    @ViewById
    TextView newMessageTip;
    @ViewById
    EditText inputEditText;
    @ViewById
    TextView sendButton;
    @ViewById
    TextView messageCountView;
    @ViewById
    LinearLayout recommendLayout;
    @ViewById
    AutoLineFeedLayout recommendContainer;
    @ViewById
    ImageView consultantIcon;
    @ViewById
    ImageView favorIcon;

    /**
     * init points this recorder at the current live id with the type "shortVideo".
     */
    @Bean
    VideoRecorder videoRepository;

    /**
     * Compared with "livestream" and "videoondemand" in init, onPause and onResume, so it must be
     * non-null.
     */
    @Extra
    String playType;
    /**
     * Only "hardware" and "software" change hardwareDecoder; any other non-null value keeps its
     * default.
     */
    @Extra
    String decoderType;
    @Extra
    String videoPath;
    @Extra
    Live live;
    /**
     * Must be non-null, because showRecommendVideos reads its size first thing.
     */
    @Extra
    ArrayList<RecommendVideo> recommendVideos;

    @Bean
    LoginChecker userSession;
    @Bean
    LiveApiService apiService;

    /**
     * Stays true unless decoderType is exactly "software".
     */
    private boolean hardwareDecoder = true;
    /**
     * Passed to the video view once in init and not changed anywhere in this class.
     */
    private boolean pauseInBackground = false;
    /**
     * Cursor for incremental message polling. It starts at 0 and moves to the createTime of the
     * last message in each non-empty batch.
     */
    private long lastMessageTime;

    private NEMediaController mediaController;
    /**
     * In this class it is only used to set the log level in init.
     */
    NEMediaPlayer player = new NEMediaPlayer();

    /**
     * Filled from ScreenUtils in init. Portrait sizing uses the width, and landscape sizing swaps
     * the two values.
     */
    private int screenWidth, screenHeight;

    private int listHeight;

    private ImageLoadHelper imageLoader;

    private int pendingCount = 0;

    private PullRefreshListView refreshListView;
    private LiveMessageAdapter messageAdapter;
    /**
     * Stays null until the first non-empty batch arrives. showMessages and onNewMessageClick use
     * that null to mean nothing has been shown yet.
     */
    private List<LiveMessage> messages;

    /**
     * Redraws the video surface when the controller overlay appears.
     */
    NEMediaController.OnShownListener onShownListener = new NEMediaController.OnShownListener() {
        @Override
        public void onShown() {
            videoView.invalidate();
        }
    };

    NEMediaController.OnHiddenListener onHiddenListener = new NEMediaController.OnHiddenListener() {
        @Override
        public void onHidden() {
        }
    };

    /**
     * Controller button callbacks forward to the layout methods that resize the view and rotate
     * the screen.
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
     * Merges a fetched batch into the chat list. A zero count leaves the viewer number as it was.
     * An empty batch hides the message area only if nothing has ever loaded, so an empty poll
     * never hides messages already on screen. Each non-empty batch clears the adapter and refills
     * it with the whole list, then resizes the list to fit all rows.
     */
    private void showMessages(int numbers, List<LiveMessage> messageList, boolean smoothToBottom) {
        if (numbers != 0) {
            numbersView.setText(String.valueOf(numbers));
        }

        if (messageList.size() == 0) {
            if (messages == null) {
                messageLayout.setVisibility(View.GONE);
            }
            return;
        }

        messageLayout.setVisibility(View.VISIBLE);
        refreshListView.setState(PullRefreshListView.ListState.IDLE);

        // The first batch becomes the list itself, so later addAll calls extend the parsed list
        // object.
        if (messages == null) {
            messages = messageList;
            messageAdapter.clear();
            messageAdapter.addItems("", messages);
            refreshListView.getListView().requestLayout();
            fitListHeight(refreshListView.getListView());
        } else if (refreshListView.getListView().getLastVisiblePosition() == messages.size() - 1 || smoothToBottom) {
            messages.addAll(messageList);
            messageAdapter.clear();
            messageAdapter.addItems("", messages);
            refreshListView.getListView().requestLayout();
            fitListHeight(refreshListView.getListView());
            scrollToBottom();
        } else {
            messages.addAll(messageList);
            messageAdapter.clear();
            messageAdapter.addItems("", messages);
            refreshListView.getListView().requestLayout();
            fitListHeight(refreshListView.getListView());
            newMessageTip.setVisibility(View.VISIBLE);
            stickyScrollView.setCanShowStickyView(true);
        }

        // Shows the total number of messages loaded in this session, not the size of the latest
        // batch.
        messageCountView.setText("(" + messages.size() + ")");
    }

    /**
     * Fixes the list's height to the sum of its rows, so the list inside the scroll view shows
     * every row without scrolling on its own. Each row is inflated fresh through getView with no
     * recycled view. For example, three rows of 50 px with the divider height set to 0 in init
     * give 150 px.
     */
    private void fitListHeight(ListView listView) {
        int totalHeight = 0;
        int count = messageAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = messageAdapter.getView(i, null, listView);
            // An UNSPECIFIED height spec lets each row report its natural height for a
            // width capped at the list's current width.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers between count rows. With the zero divider set in init, this
        // term adds nothing.
        params.height = totalHeight + listView.getDividerHeight() * (listView.getCount() - 1);
        listView.setLayoutParams(params);
        listHeight = params.height;
    }

    /**
     * Fetches the detail for a recommendation and builds a Live from both the recommendation and
     * the detail. It then opens the standard-definition URL with on-demand, hardware decoding.
     * Type 1 goes to VideoPlayerActivity_; anything else opens another VideoActivity_ carrying the
     * detail's own recommendation list.
     */
    private void playRecommend(final RecommendVideo recommendVideo) {
        apiService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Video video = Video.parseVideo(jsonObject.optJSONObject("item"));

                // This local named player shadows the NEMediaPlayer field inside the callback.
                Live player = new Live();
                player.setId(recommendVideo.getRecommendVideoId());
                player.setTheme(recommendVideo.getTheme());
                player.setNumbers(recommendVideo.getNumbers());
                player.setLoveCount(video.getLoveCount());
                player.setPic(recommendVideo.getPic());
                player.setThemeDesc(recommendVideo.getThemeDesc());
                player.setConsultantId(video.getConsultantId());

                if (recommendVideo.getType() == 1) {
                    VideoPlayerActivity_.intent(context)
                            .mediaType("videoondemand")
                            .decodeType("hardware")
                            .videoPath(video.getSdUrl())
                            .live(player).start();
                } else {
                    VideoActivity_.intent(context)
                            .playType("videoondemand")
                            .decoderType("hardware")
                            .videoPath(video.getSdUrl())
                            .live(player)
                            .recommendVideos((ArrayList<RecommendVideo>) video.getRecommendVideoList())
                            .start();
                }
            }
        });

        apiService.getVideoDetail(recommendVideo.getRecommendVideoId());
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Sizes the video to full screen width at 16:9. For example, a width of 1080 gives 1080 * 9 /
     * 16 = 607 after integer division.
     */
    private void setPortraitLayout() {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = screenWidth;
        params.height = params.width * 9 / 16;

        Log.e("acme", params.width + "-" + params.height);

        videoView.setLayoutParams(params);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setLandscapeLayout() {
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // The screen size was read in portrait, so width and height swap. For example, 1080x1920
        // becomes a 1920x1080 view.
        params.width = screenHeight;
        params.height = screenWidth;
        videoView.setLayoutParams(params);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void scrollToBottom() {
        // Posting defers the scroll until the pending layout pass, so fullScroll sees the list's
        // new height.
        stickyScrollView.post(new Runnable() {
            @Override
            public void run() {
                stickyScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Created during construction on the main thread, so the polling task runs there and can touch
     * views.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshMessages();
        }
    };
    /**
     * Delay in milliseconds between the end of one poll request and the next.
     */
    private int refreshInterval = 6000;
    private boolean autoRefresh;

    private void refreshMessages() {
        // A task already queued when stopRefresh clears the flag exits here without polling or
        // rescheduling.
        if (!autoRefresh) return;

        loadMessages(false);
        handler.postDelayed(refreshTask, refreshInterval);
    }

    @AfterViews
    protected void init() {
        imageLoader = new ImageLoadHelper();

        // The theme is rendered as HTML, so markup in it is interpreted rather than shown
        // literally.
        titleView.setText(Html.fromHtml(live.getTheme()));
        numbersView.setText(String.valueOf(live.getNumbers()));
        loveCountView.setText(String.valueOf(live.getLoveCount()));

        // A doctor id of 0 hides the consultant icon.
        if (live.getDoctorId() == 0) {
            consultantIcon.setVisibility(View.GONE);
        }

        videoRepository.setVideoId(live.getId());
        videoRepository.setVideoType("shortVideo");

        showRecommendVideos();
        startRefresh();
        setPortraitLayout();

        // Screen size is read before the second setPortraitLayout call, which therefore uses the
        // real width.
        screenWidth = ScreenUtils.getScreenSize(context)[0];
        screenHeight = ScreenUtils.getScreenSize(context)[1];

        setPortraitLayout();

        if (decoderType.equals("hardware")) {
            hardwareDecoder = true;
        } else if (decoderType.equals("software")) {
            hardwareDecoder = false;
        }

        // The controller is told whether the source is a live stream.
        mediaController = new NEMediaController(this, playType.equals("livestream"));

        if (playType.equals("livestream")) {
            videoView.setBufferStrategy(0);
            // For live streams the buffering indicator starts visible only when status is not 1.
            // On-demand playback always shows it until onPrepared hides it.
            if (live.getStatus() != 1) {
                bufferingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            videoView.setBufferStrategy(2);
            bufferingLayout.setVisibility(View.VISIBLE);
        }
        videoView.setMediaController(mediaController);

        videoView.setBufferingIndicator(bufferingLayout);
        videoView.setMediaType(playType);

        videoView.setHardwareDecoder(hardwareDecoder);
        videoView.setPauseInBackground(pauseInBackground);
        videoView.setVideoPath(videoPath);

        videoView.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            public void onPrepared(NELivePlayer mp) {
                bufferingLayout.setVisibility(View.GONE);
            }
        });

        videoView.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            public void onCompletion(NELivePlayer mp) {
                mediaController.hide();
            }
        });

        // Errors bring the buffering indicator back and hide the controller. The handler returns
        // false.
        videoView.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            public boolean onError(NELivePlayer mp, int what, int extra) {
                bufferingLayout.setVisibility(View.VISIBLE);
                mediaController.hide();
                return false;
            }
        });
        player.setLogLevel(2);


        videoView.requestFocus();

        // Playback starts here for on-demand videos or when the live status is 2. onResume also
        // calls start.
        if(playType.equals("videoondemand")||live.getStatus() == 2){
            videoView.start();
        }

        //控制条显示回调
        mediaController.setOnShownListener(onShownListener);
        //控制条隐藏回调
        mediaController.setOnHiddenListener(onHiddenListener);
        //竖屏按钮回调
        mediaController.setOnVideoPortraitListener(portraitListener);
        //横屏按钮回调
        mediaController.setOnVideoLandscapeListener(landscapeListener);

        // The chat list is built in code. Its zero divider height is what keeps fitListHeight's
        // divider term at 0.
        refreshListView = new PullRefreshListView(this, null);
        refreshListView.getListView().setDividerHeight(0);
        messageAdapter = new LiveMessageAdapter(this);
        refreshListView.getListView().setAdapter(messageAdapter);
        refreshListView.getListView().setFocusable(false);
        // Touching the list closes the keyboard. Returning false still lets the list handle the
        // touch.
        refreshListView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        //点击新消息提示时滚动到底部
        stickyScrollView.setOnShowStickyViewListener(new StickyScrollView.OnShowStickyViewListener() {
            @Override
            public void onShowStickyView(View view) {
                // Clicking the sticky new-message view turns it off, scrolls to the end and hides
                // the tip. This matches the scroll-to-bottom listener below.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stickyScrollView.setCanShowStickyView(false);
                        scrollToBottom();
                        newMessageTip.setVisibility(View.GONE);
                        stickyScrollView.hideStickyView();
                    }
                });
            }
        });

        //滑动到最底端时隐藏新消息提示
        stickyScrollView.setOnScrollToBottomLintener(new StickyScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollToBottom(boolean isScrollToBottom) {
                // Reaching the bottom by scrolling clears the same tip and sticky view as clicking
                // it.
                if (isScrollToBottom) {
                    stickyScrollView.setCanShowStickyView(false);
                    newMessageTip.setVisibility(View.GONE);
                    stickyScrollView.hideStickyView();
                }
            }
        });

        //监听输入框变化
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button turns grey for empty or whitespace-only input and green
                // otherwise. This matches the trim check in onSendClick.
                if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    sendButton.setTextColor(context.getResources().getColor(R.color.gray_8));
                } else {
                    sendButton.setTextColor(context.getResources().getColor(R.color.green));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requests messages after lastMessageTime and hands them to showMessages. smoothToBottom is
     * true after sending, so the user's own message scrolls into view.
     */
    public void loadMessages(final boolean smoothToBottom) {
        apiService.setCallback(new JsonCallback(context, false, true) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                List<LiveMessage> list = LiveMessage.parseLiveMessageList(jsonObject.optJSONArray("list"));

                // optInt returns 0 when "numbers" is absent, and showMessages then leaves the
                // viewer count unchanged.
                showMessages(jsonObject.optInt("numbers"), list, smoothToBottom);

                // The cursor advances only on a non-empty batch, so an empty poll repeats the same
                // query.
                if (list.size() != 0) {
                    lastMessageTime = list.get(list.size() - 1).getCreateTime();
                }
            }
        });

        apiService.getLiveMessages(live.getId(), lastMessageTime);
    }

    @Touch(R.id.input_edittext)
    protected boolean onLoginTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (!userSession.isLoggedIn()) {
                LoginActivity_.intent(context).startForResult(3);
            }
        }
        return false;
    }

    @Click(R.id.consultant_layout)
    protected void onDoctorClick() {
        DoctorVisitTimeActivity_.intent(context).consultantId(live.getConsultantId()).start();
    }

    @Click(2131691670)
    protected void onEmptyClick() {

    }

    /**
     * On success the like count is increased locally by one, not reloaded, and the icon and count
     * are highlighted.
     */
    @Click(R.id.favor_view)
    protected void onLoveClick() {
        apiService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                favorIcon.setImageResource(R.drawable.icon_video_favor_highlight);
                live.setLoveCount(live.getLoveCount() + 1);
                loveCountView.setText(String.valueOf(live.getLoveCount()));
                loveCountView.setTextColor(context.getResources().getColor(R.color.green_v2));
            }
        });

        apiService.addLove(live.getId());
    }

    /**
     * Scrolls only after some messages have loaded, because the list has no content before that.
     */
    @Click(R.id.newMessageTip)
    protected void onNewMessageClick() {
        if (messages != null) {
            scrollToBottom();
        }
    }

    @Click(R.id.bottom_margin)
    protected void onHideKeyboardClick() {
        hideKeyboard();
    }

    /**
     * Ignores blank input after trimming. After a successful send it clears the field and polls at
     * once with smoothToBottom set, so the new message shows without waiting for the next poll.
     */
    @Click(R.id.sendButton)
    protected void onSendClick() {
        final String message = inputEditText.getText().toString().trim();
        if (message.length() == 0) return;

        apiService.setCallback(new JsonCallback(context, true, true) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                inputEditText.setText("");
                loadMessages(true);
            }
        });

        apiService.sendLiveMessage(live.getId(), message);
    }

    /**
     * Lays out recommendations two per inflated row. removeAllViews keeps repeated calls from
     * duplicating rows. For example, five videos give rows (0,1), (2,3) and (4), and the last
     * row's second slot is never filled.
     */
    public void showRecommendVideos() {
        if (recommendVideos.size() == 0) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }

        recommendContainer.removeAllViews();

        // each row shows two recommended videos
        for (int i = 0; i < recommendVideos.size(); i++) {
            // This local recommendLayout shadows the field of the same name for the rest of the
            // loop.
            View recommendLayout = getLayoutInflater().inflate(R.layout.item_video_recommed, null);

            final RecommendVideo recommendVideo_1 = recommendVideos.get(i);

            ImageView imgVideo_1 = (ImageView) recommendLayout.findViewById(R.id.imgVideo_1);
            ImageView imgTag_1 = (ImageView) recommendLayout.findViewById(R.id.imgTag_1);
            TextView tvViewNumber_1 = (TextView) recommendLayout.findViewById(R.id.tvViewNumber_1);
            TextView tvName_1 = (TextView) recommendLayout.findViewById(R.id.tvName_1);
            TextView tvDoctor_1 = (TextView) recommendLayout.findViewById(R.id.tvDoctor_1);

            imageLoader.displayRoundImage(context, imgVideo_1, recommendVideo_1.getPic(), 6);

            if (recommendVideo_1.getType() == 1) {
                imgTag_1.setImageResource(R.drawable.icon_video_type_1);
            } else {
                imgTag_1.setImageResource(R.drawable.icon_video_type_2);
            }
            tvViewNumber_1.setText(String.valueOf(recommendVideo_1.getNumbers()));
            tvName_1.setText(recommendVideo_1.getTheme());
            tvDoctor_1.setText("主讲：" + recommendVideo_1.getConsultantName());

            recommendLayout.findViewById(R.id.layoutRecommend_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playRecommend(recommendVideo_1);
                }
            });

            // The second slot is made visible and filled only when a following item exists.
            if (i + 1 < recommendVideos.size()) {
                recommendLayout.findViewById(R.id.layoutRecommend_2).setVisibility(View.VISIBLE);

                final RecommendVideo recommendVideo_2 = recommendVideos.get(i + 1);

                ImageView imgVideo_2 = (ImageView) recommendLayout.findViewById(R.id.imgVideo_2);
                ImageView imgTag_2 = (ImageView) recommendLayout.findViewById(R.id.imgTag_2);
                TextView tvViewNumber_2 = (TextView) recommendLayout.findViewById(R.id.tvViewNumber_2);
                TextView tvName_2 = (TextView) recommendLayout.findViewById(R.id.tvName_2);
                TextView tvDoctor_2 = (TextView) recommendLayout.findViewById(R.id.tvDoctor_2);

                imageLoader.displayRoundImage(context, imgVideo_2, recommendVideo_2.getPic(), 6);

                if (recommendVideo_2.getType() == 1) {
                    imgTag_2.setImageResource(R.drawable.icon_video_type_1);
                } else {
                    imgTag_2.setImageResource(R.drawable.icon_video_type_2);
                }
                tvViewNumber_2.setText(String.valueOf(recommendVideo_2.getNumbers()));
                tvName_2.setText(recommendVideo_2.getTheme());
                tvDoctor_2.setText("主讲：" + recommendVideo_2.getConsultantName());

                recommendLayout.findViewById(R.id.layoutRecommend_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playRecommend(recommendVideo_2);
                    }
                });
            }

            recommendContainer.addView(recommendLayout);
            // Together with the loop's own increment, this advances i by two, one step per row.
            i++;
        }

    }

    /**
     * The first poll happens at once; later ones follow every refreshInterval.
     */
    public void startRefresh() {
        autoRefresh = true;
        refreshMessages();
    }

    public void stopRefresh() {
        autoRefresh = false;
        // Clearing the flag and removing the queued task together end the polling loop.
        handler.removeCallbacks(refreshTask);
    }

    @Click(R.id.backImg)
    protected void onBackClick() {
        onBackPressed();
    }

    /**
     * In landscape, back first returns the player to portrait through the controller, and only a
     * later back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mediaController.switchToPortrait();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The video view recalculates its size after rotation.
        videoView.adjustVideoSize();
    }

    @Override
    protected void onDestroy() {
        // The player is released, and polling is stopped so no callback reposts after the activity
        // is gone.
        videoView.release();
        stopRefresh();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only on-demand playback is paused; a live stream keeps its state until onResume reloads
        // it.
        if (playType.equals("videoondemand")) {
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
        // A live stream reloads its path and starts again, rejoining the live position. On-demand
        // playback resumes only if it is not already playing, so the start from init is not
        // repeated.
        if (playType.equals("livestream")) {
            videoView.setVideoPath(videoPath);
            videoView.start();
        } else if (!videoView.isPlaying()) {
            videoView.start();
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
