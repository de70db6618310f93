/*
 * Subclass of VideoPlayerActivity that wires up the player screen at runtime. onCreate installs
 * its own view-change notifier, fills the service fields from their singletons, copies intent
 * extras into fields, and then sets the layout. Each setContentView call fires onViewChanged,
 * which looks up the views, attaches click handlers and finally calls initPlayer, so the player
 * starts only after the view fields are bound. setIntent rereads the same extras, and the nested
 * builder writes them under the keys read here, so both sides must keep the same key strings.
 */
package com.torlelio.customermobile.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.player.NEVideoView;
import com.torlelio.customermobile.manager.live.LiveDataManager_;
import com.torlelio.customermobile.manager.live.PlaybackReporter_;
import com.torlelio.customermobile.service.api.LiveMessageService_;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.service.api.ShareService_;
import com.torlelio.customermobile.manager.live.LiveSessionManager_;
import com.torlelio.customermobile.service.logic.LoginChecker_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoPlayerActivity_
    extends VideoPlayerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier collects this activity as a listener during init_ and fires after each content
     * view change. It is the current global notifier only while init_ and super.onCreate run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for starting this screen from any Context. Chain the extra setters, then call
     * start or startForResult.
     */
    public static VideoPlayerActivity_.VideoPlayerActivityBuilder intent(Context context) {
        return new VideoPlayerActivity_.VideoPlayerActivityBuilder(context);
    }

    /**
     * Variant for a support Fragment, so that a result is delivered to that fragment rather than
     * to its activity.
     */
    public static VideoPlayerActivity_.VideoPlayerActivityBuilder intent(Fragment supportFragment) {
        return new VideoPlayerActivity_.VideoPlayerActivityBuilder(supportFragment);
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees the service fields set and
     * the extras loaded. registerOnViewChangedListener adds this activity to whichever notifier is
     * current, which onCreate has just swapped to onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        liveDataService = LiveDataManager_.getInstance_(this);
        chatService = LiveMessageService_.getInstance_(this);
        playbackReporter = PlaybackReporter_.getInstance_(this);
        userSession = LoginChecker_.getInstance_(this);
        shareService = ShareService_.getInstance_(this);
        liveSessionManager = LiveSessionManager_.getInstance_(this);
        initViewPager();
    }

    /**
     * Copies an extra into its field only when its key is present, so a missing key keeps the
     * field's earlier value instead of clearing it. A null extras bundle leaves every field
     * untouched. It reads only the intent and touches no view.
     */
    private void initViewPager() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mMediaType")) {
                this.mediaType = extras_.getString("mMediaType");
            }
            if (extras_.containsKey("mDecodeType")) {
                this.decodeType = extras_.getString("mDecodeType");
            }
            if (extras_.containsKey("mVideoPath")) {
                this.videoPath = extras_.getString("mVideoPath");
            }
            // The live extra is read back as Serializable, matching the builder's live setter. Any
            // other class stored under this key throws ClassCastException here.
            if (extras_.containsKey("live")) {
                this.live = ((Live) extras_.getSerializable("live"));
            }
        }
    }

    @SuppressWarnings({
        "unchecked"
    })
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a wrong view type fails with
        // ClassCastException where the result is assigned, not inside this method.
        return ((T)(this.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. The own notifier must be current during init_ so that the
        // registration lands on it. The previous notifier is restored before setContentView so
        // that other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate. Going through the overridden setContentView, it triggers
        // onViewChanged and therefore initPlayer.
        setContentView(R.layout.activity_video_player_v2);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks the id. The typed casts fail only on a
        // mismatched view type, and the handlers below are attached only to non-null views.
        videoView = ((NEVideoView) hasViews.internalFindViewById(R.id.videoView));
        View backButton = hasViews.internalFindViewById(R.id.btnBack);
        coverImage = ((ImageView) hasViews.internalFindViewById(R.id.coverImage));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.titleView));
        bufferingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.bufferingLayout));
        controlsLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.controlsLayout));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        infoTab = ((TextView) hasViews.internalFindViewById(R.id.infoTab));
        infoTabIndicator = hasViews.internalFindViewById(R.id.infoTabIndicator);
        messageTab = ((TextView) hasViews.internalFindViewById(R.id.messageTab));
        messageTabIndicator = hasViews.internalFindViewById(R.id.messageTabIndicator);
        doctorEntry = ((ImageView) hasViews.internalFindViewById(R.id.doctorEntry));
        // A tap on the layoutShow view calls showControls.
        View bannerEndView = hasViews.internalFindViewById(R.id.layoutShow);
        View shareButton = hasViews.internalFindViewById(R.id.btnShare);
        View tabInfoView = hasViews.internalFindViewById(R.id.infoTabLayout);
        View tabMessageView = hasViews.internalFindViewById(R.id.messageTabLayout);
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            }
            );
        }
        if (doctorEntry!= null) {
            doctorEntry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openDoctorVisitTime();
                }

            }
            );
        }
        if (bannerEndView!= null) {
            bannerEndView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showControls();
                }

            }
            );
        }
        if (shareButton!= null) {
            shareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onShareClick();
                }

            }
            );
        }
        if (tabInfoView!= null) {
            tabInfoView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onInfoTabClick();
                }

            }
            );
        }
        if (tabMessageView!= null) {
            tabMessageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMessageTabClick();
                }

            }
            );
        }
        // Runs last so that player setup can rely on every view field assigned above.
        initPlayer();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies the listeners after the view tree changes, so onViewChanged, and
        // with it initPlayer, runs again whenever the content view is replaced.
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

    @Override
    public void setIntent(Intent newIntent) {
        // After super.setIntent, getIntent returns newIntent, so initViewPager reloads the fields
        // from the new extras.
        super.setIntent(newIntent);
        initViewPager();
    }

    /**
     * Fluent builder; each setter stores an extra under the exact key that initViewPager reads.
     */
    public static class VideoPlayerActivityBuilder
        extends ActivityIntentBuilder<VideoPlayerActivity_.VideoPlayerActivityBuilder>
    {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public VideoPlayerActivityBuilder(Context context) {
            super(context, VideoPlayerActivity_.class);
        }

        public VideoPlayerActivityBuilder(Fragment fragment) {
            // The fragment must be attached, because its activity is used as the launch context.
            super(fragment.getActivity(), VideoPlayerActivity_.class);
            supportFragment_ = fragment;
        }

        /**
         * Optional extras going with it.
         */
        public VideoPlayerActivity_.VideoPlayerActivityBuilder live(Live live) {
            return super.extra("live", ((java.io.Serializable) live));
        }

        /**
         * Optional extras going with it.
         */
        public VideoPlayerActivity_.VideoPlayerActivityBuilder mediaType(String _mediaType) {
            return super.extra("mMediaType", _mediaType);
        }

        /**
         * Optional extras going with it.
         */
        public VideoPlayerActivity_.VideoPlayerActivityBuilder decodeType(String _decodeType) {
            return super.extra("mDecodeType", _decodeType);
        }

        /**
         * Optional extras going with it.
         */
        public VideoPlayerActivity_.VideoPlayerActivityBuilder videoPath(String _videoPath) {
            return super.extra("mVideoPath", _videoPath);
        }

        /**
         * Chooses a launcher in priority order: support fragment, then framework fragment, then
         * the context. Only an Activity context can receive a result; any other context falls back
         * to startActivity and drops requestCode. lastOptions is passed on the framework paths
         * only on API 16 and up, and never on the support fragment path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so that callers can chain follow-up calls on the same context.
            return new PostActivityStarter(context);
        }

    }

}
