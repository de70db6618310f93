/*
 * Subclass that wires up DoctorCommentListActivity and offers a builder for starting it. onCreate
 * injects the two beans and the consultantId extra before the parent's onCreate runs, and then
 * sets the layout. Each setContentView notifies this activity's listener, which calls initViews.
 * Callers build the launch intent through intent(context), which stores consultantId under the
 * same key that loadExtras_ reads.
 */
package com.torlelio.customermobile.activity.doctor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.request.search.CommentService_;
import com.torlelio.customermobile.module.bean.CommentListBinder_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoctorCommentListActivity_
    extends DoctorCommentListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for building this screen's launch intent, for example
     * intent(ctx).consultantId(5).
     */
    public static DoctorCommentListActivity_.DoctorCommentListIntentBuilder intent(Context context) {
        return new DoctorCommentListActivity_.DoctorCommentListIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that init_'s listener registration binds to this activity's
        // notifier; the previous notifier is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_doctor_comment_list);
    }

    private void init_(Bundle savedInstanceState) {
        commentService = CommentService_.getInstance_(this);
        commentListBinder = CommentListBinder_.getInstance_(this);
        loadExtras_();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void loadExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("consultantId")) {
                // Without the key, consultantId keeps its default of 0.
                consultantId = extras_.getInt("consultantId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates consultantId, but initViews does not run again, so the list already
        // bound keeps the old id.
        loadExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click bindings exist for this layout; only initViews runs once the layout is set.
        initViews();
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

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static class DoctorCommentListIntentBuilder
        extends ActivityIntentBuilder<DoctorCommentListActivity_.DoctorCommentListIntentBuilder>
    {

        /**
         * The fragment to launch from, if one is set; startForResult prefers it over the context.
         */
        private android.support.v4.app.Fragment supportFragment;
        private android.app.Fragment fragment;

        public DoctorCommentListIntentBuilder(Context context) {
            super(context, DoctorCommentListActivity_.class);
        }

        public DoctorCommentListActivity_.DoctorCommentListIntentBuilder consultantId(int consultantId) {
            return super.extra("consultantId", consultantId);
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then an
         * Activity context through ActivityCompat with the request code and options. The platform
         * fragment gets lastOptions only on Jelly Bean and later. A context that is not an
         * Activity cannot receive a result, so it gets a plain startActivity and the request code
         * is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
