/*
 * Wires the video screen defined by VideoActivity. Before the parent's onCreate, it fills the
 * recorder, login checker and live API fields and copies intent extras into fields. After the
 * layout is set, it looks up the views, attaches click and touch handlers that forward to the
 * parent's methods, and calls init. A per-instance OnViewChangedNotifier drives that layout step:
 * every setContentView overload notifies it, which runs onViewChanged. The nested IntentBuilder
 * writes the same extra keys that injectExtras_ reads, so renaming a key means changing both
 * sides.
 */
package com.torlelio.customermobile.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.custom.view.player.NEVideoView;
import com.torlelio.customermobile.model.Live;
import com.torlelio.customermobile.model.RecommendVideo;
import com.torlelio.customermobile.service.api.LiveApiService_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.views.StickyScrollView;
import com.torlelio.customermobile.manager.record.VideoRecorder_;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoActivity_
    extends VideoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity is the only listener that init_ registers here. onCreate makes this notifier
     * the current static one while init_ runs, so the registration lands on it rather than on
     * whichever notifier was current before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Each call returns a fresh builder. The support-fragment variant keeps the fragment so that
     * startForResult can deliver the result to it rather than to its activity.
     */
    public static VideoActivity_.IntentBuilder intent(Context context) {
        return new VideoActivity_.IntentBuilder(context);
    }

    public static VideoActivity_.IntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new VideoActivity_.IntentBuilder(supportFragment);
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees the service fields and
     * extras filled in. The static registration goes to whichever notifier is current, which
     * onCreate has just swapped to this instance's own.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        videoRepository = VideoRecorder_.getInstance_(this);
        userSession = LoginChecker_.getInstance_(this);
        apiService = LiveApiService_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each field is copied only when its key is present, so a missing key leaves the field as it
     * was, and a null bundle changes nothing. A non-Live value under "live" makes that cast throw
     * ClassCastException. The list cast is unchecked, so wrong element types only surface when
     * elements are read.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mMediaType")) {
                playType = extras_.getString("mMediaType");
            }
            if (extras_.containsKey("mDecodeType")) {
                decoderType = extras_.getString("mDecodeType");
            }
            if (extras_.containsKey("mVideoPath")) {
                videoPath = extras_.getString("mVideoPath");
            }
            if (extras_.containsKey("live")) {
                live = ((Live) extras_.getSerializable("live"));
            }
            if (extras_.containsKey("recommendVideos")) {
                recommendVideos = ((ArrayList<RecommendVideo> ) extras_.getSerializable("recommendVideos"));
            }
        }
    }

    /**
     * Unchecked cast that does not verify the caller's target type. A mismatch throws
     * ClassCastException where the result is assigned, not inside this method.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate. setContentView later notifies
        // the instance field directly and does not rely on the static one.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout after the parent's onCreate is what triggers onViewChanged and
        // therefore init, so init runs once per setContentView call.
        setContentView(R.layout.activity_video);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The assigned fields belong to the parent class. A view missing from the layout comes
        // back null, and the null checks below then skip attaching its listener.
        videoView = ((NEVideoView) hasViews.internalFindViewById(R.id.videoView));
        ImageView coverImage = ((ImageView) hasViews.internalFindViewById(R.id.imgBack));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        numbersView = ((TextView) hasViews.internalFindViewById(R.id.tvViewNumber));
        loveCountView = ((TextView) hasViews.internalFindViewById(R.id.tvFavorNumber));
        bufferingLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutLoadingBuffer));
        stickyScrollView = ((StickyScrollView) hasViews.internalFindViewById(R.id.scrollView));
        messageLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutMessageContent));
        newMessageTip = ((TextView) hasViews.internalFindViewById(R.id.tvNewMsgTip));
        inputEditText = ((EditText) hasViews.internalFindViewById(R.id.etMessage));
        sendButton = ((TextView) hasViews.internalFindViewById(R.id.tvSend));
        messageCountView = ((TextView) hasViews.internalFindViewById(R.id.tvCommentCount));
        recommendLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRecommend));
        recommendContainer = ((AutoLineFeedLayout) hasViews.internalFindViewById(R.id.layoutAutoLine));
        consultantIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgConsultantVisit));
        favorIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgFavor));
        View bannerEndView = hasViews.internalFindViewById(R.id.tvBannerEnd);
        View favorLayout = hasViews.internalFindViewById(R.id.layoutFavor);
        if (coverImage!= null) {
            coverImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoActivity_.this.onBackClick();
                }

            }
            );
        }
        if (consultantIcon!= null) {
            consultantIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoActivity_.this.onDoctorClick();
                }

            }
            );
        }
        if (bannerEndView!= null) {
            bannerEndView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoActivity_.this.onEmptyClick();
                }

            }
            );
        }
        if (favorLayout!= null) {
            favorLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoActivity_.this.onLoveClick();
                }

            }
            );
        }
        if (newMessageTip!= null) {
            newMessageTip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoActivity_.this.onNewMessageClick();
                }

            }
            );
        }
        if (messageLayout!= null) {
            messageLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoActivity_.this.onHideKeyboardClick();
                }

            }
            );
        }
        if (sendButton!= null) {
            sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VideoActivity_.this.onSendClick();
                }

            }
            );
        }
        // The listener's return value decides whether the touch is consumed. When onLoginTouch
        // returns true, the EditText's own touch handling, such as taking focus, does not run.
        if (inputEditText!= null) {
            inputEditText.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return VideoActivity_.this.onLoginTouch(view, motionEvent);
                }

            }
            );
        }
        // Called last, so every view field and handler is in place before the parent's setup code
        // uses them.
        init();
    }

    /**
     * Each overload notifies after the content is set, so any way of setting content rebinds views
     * and runs init again.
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
     * Only the extra-backed fields change here; views are not rebound and init is not called
     * again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<VideoActivity_.IntentBuilder>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, VideoActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VideoActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Each setter stores one extra under the key that injectExtras_ reads: playType writes
         * mMediaType and decoderType writes mDecodeType.
         */
        public VideoActivity_.IntentBuilder live(Live live) {
            return super.extra("live", live);
        }

        public VideoActivity_.IntentBuilder playType(String mediaType) {
            return super.extra("mMediaType", mediaType);
        }

        public VideoActivity_.IntentBuilder recommendVideos(ArrayList<RecommendVideo> recommendVideos) {
            return super.extra("recommendVideos", recommendVideos);
        }

        public VideoActivity_.IntentBuilder decoderType(String decodeType) {
            return super.extra("mDecodeType", decodeType);
        }

        public VideoActivity_.IntentBuilder videoPath(String videoPath) {
            return super.extra("mVideoPath", videoPath);
        }

        /**
         * Chooses the launcher by what the builder was made from. A support fragment receives the
         * result itself; a platform fragment or an Activity context starts for a result; any other
         * Context can only plain-start the activity, so requestCode is dropped. Options are passed
         * only on API 16 and up.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the builder's context, even when a fragment did the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
