/*
 * Adds intent-extra loading, `CommentApi` wiring and view-ready callbacks to the comment list
 * screen, plus a typed intent builder for launching it. During `onCreate` it sets `commentService`
 * and `hospitalId` before the base setup runs, and registers itself for view-change notification.
 * Any later `setContentView` call then reaches `onViewChanged`, which runs `init` and starts the
 * first load. The nested builder writes `hospitalId` under the same extra key that `loadExtras`
 * reads.
 */
package com.torlelio.customermobile.activity.hospital;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.api.CommentApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalCommentActivity_
        extends HospitalCommentActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that calls `onViewChanged` whenever the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static HospitalCommentIntentBuilder intent(Context context) {
        return new HospitalCommentIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while beans are set up, so the
        // registration in `initBeans` attaches to it; the previous notifier is restored right
        // after the base `onCreate`.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which runs init; views and the first load
        // start only after this.
        setContentView(R.layout.activity_hospital_comment);
    }

    private void initBeans(Bundle savedInstanceState) {
        // The API bean and the extras must be in place before `init` runs, because `init`
        // immediately requests comments for `hospitalId`.
        commentService = CommentApi_.getInstance_(this);
        loadExtras();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no "hospitalId" key, the field keeps its existing value, which is 0
        // on a fresh instance.
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view change re-fires the notifier, so init runs again and restarts
        // the first load.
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
        super.setIntent(newIntent);
        // A replacement intent refreshes `hospitalId` but does not reload the list on its own.
        loadExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected view type is trusted and a mismatch fails only
        // where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once per content-view change, so each call re-initialises the list and restarts
        // loading from page 1.
        init();
    }

    public static class HospitalCommentIntentBuilder
            extends ActivityIntentBuilder<HospitalCommentIntentBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public HospitalCommentIntentBuilder(Context context) {
            super(context, HospitalCommentActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment if one is set, otherwise from the platform
            // fragment, otherwise from the context, so the result goes back to the most specific
            // caller.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an `Activity` can receive a result; any other context gets a plain
                    // start, and `requestCode` is ignored there.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under "hospitalId", the key that `loadExtras` looks for.
         */
        public HospitalCommentIntentBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

    }

}
