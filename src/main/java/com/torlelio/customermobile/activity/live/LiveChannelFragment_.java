/*
 * Subclass of LiveChannelFragment that injects its argument and controller, inflates
 * fragment_live_channel and binds layoutList before the parent's init() runs. onCreate makes a
 * private notifier current, registers this fragment, reads channelId and gets a LiveController,
 * then restores the old notifier. onViewCreated fires the notifier, so init() runs once per
 * created view. FragmentBuilder_ stores channelId in the arguments that injectFragmentArguments_
 * reads.
 */
package com.torlelio.customermobile.activity.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.LiveController_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveChannelFragment_
    extends LiveChannelFragment
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the inflated view between onCreateView and onDestroyView; while it is null, lookups
     * return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise the fixed layout is inflated
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_live_channel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the view and the bound layout once the view is destroyed, so no lookup reaches a
        // destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        this.layoutList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read in onCreate, so channelId must be set on the arguments before the
        // fragment is created.
        injectFragmentArguments_();
        this.liveController = LiveController_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("channelId")) {
                this.channelId = args_.getInt("channelId");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and init() wait until the view exists, so layoutList is non-null when init
        // builds the list.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.layoutList = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutList));
        init();
    }

    public static LiveChannelFragment_.FragmentBuilder_ builder() {
        return new LiveChannelFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LiveChannelFragment_.FragmentBuilder_, LiveChannelFragment>
    {

        /**
         * Uses the same "channelId" key that injectFragmentArguments_ reads back with getInt.
         */
        public LiveChannelFragment_.FragmentBuilder_ channelId(int channelId) {
            args.putInt("channelId", channelId);
            return this;
        }

        @Override
        public LiveChannelFragment build() {
            // Always builds this subclass, so the injection above runs even though the return type
            // is the parent class.
            LiveChannelFragment_ fragment_ = new LiveChannelFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
