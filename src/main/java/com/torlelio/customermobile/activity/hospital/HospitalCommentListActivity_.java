/*
 * Subclass of HospitalCommentListActivity that supplies its beans, extra and view. Before the base
 * onCreate runs, it installs its own notifier, registers itself, obtains the commentApi and
 * commentHelper instances, and reads hospitalId. After the previous notifier is restored, setting
 * the layout fires onViewChanged. The nested builder puts hospitalId into the launching intent and
 * chooses how to start the activity.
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
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.manager.api.CommentDisplayProvider_;
import com.torlelio.customermobile.manager.bean.HospitalListBean3_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HospitalCommentListActivity_
    extends HospitalCommentListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and is fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static HospitalCommentListActivityBuilder intent(Context context) {
        return new HospitalCommentListActivityBuilder(context);
    }

    /**
     * Runs before super.onCreate, so the beans and hospitalId are ready before the base class
     * registers with the EventBus and before init calls commentHelper.setup.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        commentApi = HospitalListBean3_.getInstance_(this);
        commentHelper = CommentDisplayProvider_.getInstance_(this);
        readIntentExtras();
    }

    /**
     * hospitalId is replaced only when the key is present; an intent without extras, or without
     * that key, leaves it unchanged.
     */
    private void readIntentExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("hospitalId")) {
                hospitalId = extras_.getInt("hospitalId");
            }
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a caller that expects the wrong view type gets a ClassCastException at
        // its assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is put back once base creation ends, so only registrations made in
        // between reach this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, which binds emptyTipView and then calls
        // init.
        setContentView(R.layout.activity_doctor_comment_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without tvEmptyTip leaves emptyTipView null, and the loaded-event handler in
        // the base class then dereferences it.
        emptyTipView = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTip));
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload rebinds views and reruns init after the layout changes.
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
        // A replacement intent overwrites hospitalId straight away; an init that has already run
        // keeps the id it gave commentHelper.
        readIntentExtras();
    }

    public static class HospitalCommentListActivityBuilder
        extends ActivityIntentBuilder<HospitalCommentListActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public HospitalCommentListActivityBuilder(Context context) {
            super(context, HospitalCommentListActivity_.class);
        }

        /**
         * For example, hospitalId(7) stores the int extra "hospitalId", which readIntentExtras
         * copies into the field.
         */
        public HospitalCommentListActivityBuilder hospitalId(int hospitalId) {
            return super.extra("hospitalId", hospitalId);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch target in order of precedence: support fragment, platform fragment, Activity
            // context, then a plain context. The plain-context path drops the request code, so no
            // result is returned.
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
