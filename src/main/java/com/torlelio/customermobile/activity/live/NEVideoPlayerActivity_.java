/*
 * Wires the annotated activity together. onCreate injects the beans and intent extras, runs the
 * base onCreate (which registers with EventBus) and then sets the layout. Setting any content view
 * fires onViewChanged, which finds the views, attaches the click and touch handlers that call the
 * annotated methods, and calls initViews last. So initViews always sees bound views, loaded extras
 * and an active EventBus registration.
 */
package com.torlelio.customermobile.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.player.NEVideoView;
import com.torlelio.customermobile.service.api.LiveMessageService_;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.bean.LiveController_;
import com.torlelio.customermobile.manager.bean.LiveDetailService_;
import com.torlelio.customermobile.manager.bean.LiveStatsService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NEVideoPlayerActivity_
    extends NEVideoPlayerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while beans are injected, and this activity is one of
     * them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in injectBeans add listeners to this
        // instance's notifier; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the base onCreate, so initViews, reached through
        // onViewChanged, runs after EventBus registration.
        setContentView(R.layout.activity_video_player);
    }

    /**
     * Each setContentView overload sends the notice, so replacing the content binds the views
     * again and runs initViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Views missing from the layout leave their fields null and their handlers unattached;
     * initViews runs last so it can use every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        videoView = ((NEVideoView) hasViews.internalFindViewById(R.id.videoView));
        backButton = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        bufferingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutLoadingBuffer));
        titleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutTitle));
        hotNumText = ((TextView) hasViews.internalFindViewById(R.id.tvHotNum));
        messageContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutMessageContent));
        emptyLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutEmpty));
        newMessageTip = ((TextView) hasViews.internalFindViewById(R.id.tvNewMsgTip));
        final View bannerEndView = hasViews.internalFindViewById(R.id.tvBannerEnd);
        final View shareView = hasViews.internalFindViewById(R.id.imgShare);
        final View messageInputView = hasViews.internalFindViewById(R.id.etMessage);
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NEVideoPlayerActivity_.this.onBackClick();
                }
            });
        }
        if (bannerEndView!= null) {
            bannerEndView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NEVideoPlayerActivity_.this.showTitleBar();
                }
            });
        }
        if (shareView!= null) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NEVideoPlayerActivity_.this.onLikeClick();
                }
            });
        }
        if (newMessageTip!= null) {
            newMessageTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NEVideoPlayerActivity_.this.scrollToLatestMessage();
                }
            });
        }
        if (messageContainer!= null) {
            messageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NEVideoPlayerActivity_.this.hideKeyboard();
                }
            });
        }
        if (messageInputView!= null) {
            messageInputView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returns handleTouch's result, so whether the touch is consumed is up to the
                    // activity.
                    return NEVideoPlayerActivity_.this.handleTouch(view, motionEvent);
                }
            });
        }
        initViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent reloads the extras; keys it lacks keep their earlier values.
        super.setIntent(newIntent);
        injectExtras();
    }

    /**
     * Registers this activity for view-change notices and fetches each bean for this context.
     * Extras load here, before the base onCreate runs.
     */
    private void injectBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        liveRoomService = LiveController_.getInstance_(this);
        liveDetailService = LiveDetailService_.getInstance_(this);
        liveMessageService = LiveMessageService_.getInstance_(this);
        liveStatsService = LiveStatsService_.getInstance_(this);
        userManager = LoginChecker_.getInstance_(this);
        injectExtras();
    }

    /**
     * Only keys present in the bundle overwrite fields. The live extra is read as a Serializable
     * and cast to Live.
     */
    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mMediaType")) {
                mediaType = ((String) extras_.getString("mMediaType"));
            }
            if (extras_.containsKey("mDecodeType")) {
                decodeType = ((String) extras_.getString("mDecodeType"));
            }
            if (extras_.containsKey("mVideoPath")) {
                videoPath = ((String) extras_.getString("mVideoPath"));
            }
            if (extras_.containsKey("live")) {
                live = ((Live) extras_.getSerializable("live"));
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int viewId) {
        // The unchecked cast moves type checking to the caller; a wrong target type fails with
        // ClassCastException where the result is used.
        return ((T) findViewById(viewId));
    }

}
