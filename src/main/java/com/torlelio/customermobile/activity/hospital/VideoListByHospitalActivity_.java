/*
 * Extends VideoListByHospitalActivity to supply its service beans, its hospitalId extra and its
 * container view, and builds the intent that starts it. onCreate injects videoService and
 * recommendService and reads hospitalId before super.onCreate. It then sets the layout, which
 * fires onViewChanged to bind containerLayout and call initViews. So initViews can request videos
 * with both the service and the id already in place.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.VideoService_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoListByHospitalActivity_
    extends VideoListByHospitalActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made the current notifier only while this activity registers in onCreate. Each
     * setContentView overload fires it, so views are rebound on any content change.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static VideoListByHospitalActivityBuilder intent(Context context) {
        return new VideoListByHospitalActivityBuilder(context);
    }

    /**
     * Beans are assigned here, before super.onCreate, because initViews calls videoService as soon
     * as the layout is set.
     */
    private void initListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.videoService = HospitalListBean3_.getInstance_(this);
        super.recommendService = VideoService_.getInstance_(this);
        loadExtras();
    }

    /**
     * Keeps the previous hospitalId (0 for a new instance) when the extras or the key are missing.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The previous notifier is restored right after super.onCreate, so only this instance's
     * registration uses this one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        initListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_video_list_by_disease);
    }

    @Override
    public void onViewChanged(HasViews has_views) {
        // A view of the wrong type here fails with a ClassCastException from the unchecked cast in
        // internalFindViewById.
        containerLayout = ((LinearLayout) has_views.internalFindViewById(R.id.layoutContainer));
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes hospitalId from the new intent; videos already loaded are not reloaded here.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class VideoListByHospitalActivityBuilder
        extends ActivityIntentBuilder<VideoListByHospitalActivity_.VideoListByHospitalActivityBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public VideoListByHospitalActivityBuilder(Context context) {
            super(context, VideoListByHospitalActivity_.class);
        }

        /**
         * Writes the hospitalId key that loadExtras reads.
         */
        public VideoListByHospitalActivity_.VideoListByHospitalActivityBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        /**
         * Same launch order as the other builder: support fragment, then platform fragment with
         * options from API 16, then an Activity through ActivityCompat. Otherwise it uses a plain
         * startActivity, where requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
