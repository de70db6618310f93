/*
 * Supplies the LiveController bean and channel extras to VideoListByChannelActivity and hooks its
 * layout. onCreate fills the fields, registers for view-change notice, runs the parent's onCreate,
 * then sets the layout, whose notification calls init. Every setContentView overload notifies, and
 * setIntent reads the extras again.
 */
package com.torlelio.customermobile.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.LiveController_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoListByChannelActivity_
    extends VideoListByChannelActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Made the current static notifier only around init_ and super.onCreate, so the registration
     * in init_ attaches to this instance.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans and extras are set before super.onCreate, so channelId and channelName are ready when
     * the base class triggers init.
     */
    private void init_(Bundle savedInstanceState) {
        presenter = LiveController_.getInstance_(this);
        readExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Fields change only for keys that are present. A missing channelId stays 0, and a missing
     * channelName stays null, which is then passed to initTitle.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("channelId")) {
                channelId = extras_.getInt("channelId");
            }
            if (extras_.containsKey("channelName")) {
                channelName = extras_.getString("channelName");
            }
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this instance's notifier, then restore the previous one once the parent's
        // onCreate has run.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout triggers onViewChanged, which runs init. That means init
        // and the first load run once per setContentView call.
        setContentView(R.layout.activity_video_list_by_channel);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No view fields are bound here. The notice only runs init, which also issues the first
        // page request.
        init();
    }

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
     * The new extras update channelId and channelName, but the list is not reloaded here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

}
