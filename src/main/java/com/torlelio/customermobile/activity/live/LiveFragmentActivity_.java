/*
 * Subclass that plugs the live-channel screen into the annotation runtime. Before the base
 * onCreate runs, it registers itself as a view listener, gets a LiveController from
 * LiveController_.getInstance_ and copies the channelId extra into the field. Setting the layout
 * then fires onViewChanged, which looks up the three views by id and calls initViews. The static
 * intent method returns a builder that puts channelId into the launch intent and starts the screen
 * from a fragment, an activity or a plain context.
 */
package com.torlelio.customermobile.activity.live;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.bean.LiveController_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveFragmentActivity_
    extends LiveFragmentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. It collects the listeners registered while it is the current notifier
     * and is told whenever the content view changes.
     */
    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();

    public static LiveFragmentActivity_.LiveFragmentIntentBuilder
        intent(Context context) {
        return new LiveFragmentActivity_.LiveFragmentIntentBuilder(context);
    }

    /**
     * Registration reaches notifier_ only because onCreate has made it the current notifier first.
     * Extras are read here, before the base onCreate, so channelId is already set by the time
     * events can arrive.
     */
    private void initBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        liveController = LiveController_.getInstance_(this);
        injectExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous current notifier is kept and restored afterwards, so listeners registered
        // during this setup end up only on this activity's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(notifier_);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the notifier has been restored and the base onCreate has registered for
        // events. This call triggers the view binding and initViews.
        setContentView(R.layout.activity_live_fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Finds views by id in the layout just set. If an id is absent from the layout, the field
        // becomes null.
        horizontalScrollView = ((HorizontalScrollView) hasViews.internalFindViewById(R.id.horizontalScrollView));
        radioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        // initViews runs only after all three fields are bound, because it uses radioGroup and
        // viewPager.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier_.notifyViewChanged(this);
    }

    /**
     * channelId is left unchanged when there are no extras or the key is missing, so a launch
     * without the extra keeps 0.
     */
    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("channelId")) {
                channelId = extras_.getInt("channelId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class LiveFragmentIntentBuilder
        extends ActivityIntentBuilder<LiveFragmentActivity_.LiveFragmentIntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public LiveFragmentIntentBuilder(Context context) {
            super(context, LiveFragmentActivity_.class);
        }

        /**
         * Stores the id under the same "channelId" key that injectExtras reads.
         */
        public LiveFragmentActivity_.LiveFragmentIntentBuilder channelId(int channelId) {
            return super.extra("channelId", channelId);
        }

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
            // The returned starter lets the caller chain a transition animation on the same
            // context.
            return new PostActivityStarter(context);
        }

    }

}
