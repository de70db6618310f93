/*
 * A concrete subclass of MyQuestionListActivity that fills the parent's annotated fields and gives
 * callers a typed way to start it. onCreate registers this object for view-change callbacks, gets
 * the QuestionApi instance and reads the intent extras, all before super.onCreate. It then sets
 * the layout, and the notifier calls onViewChanged, which binds the list and empty views and only
 * then calls initViews. IntentBuilder_ puts listType and pageTitle into the intent under the same
 * keys that injectExtras_ reads back.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.network.api.QuestionApi_;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyQuestionListActivity_
    extends MyQuestionListActivity
    implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MyQuestionListActivity_.IntentBuilder_ intent(Context context) {
        return new MyQuestionListActivity_.IntentBuilder_(context);
    }

    public static MyQuestionListActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MyQuestionListActivity_.IntentBuilder_(fragment);
    }

    public static MyQuestionListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyQuestionListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while init_ and super.onCreate run, so the static
        // register call attaches this listener to it. The previous notifier is restored
        // afterwards, so objects created later do not register here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that questionApi, listType and pageTitle are set
        // before the parent's onCreate and any later initViews use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is called after the notifier is restored. It fires onViewChanged, which in turn
        // runs initViews and sends the question request.
        setContentView(R.layout.activity_my_question_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.questionApi = QuestionApi_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener, so replacing the content view
        // rebinds the view fields and runs initViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A view of another type under the id fails only where the caller
        // casts the result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before initViews, which needs listView to be non-null to attach the
        // adapter.
        this.listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        this.emptyView = ((TextView) hasViews.internalFindViewById(R.id.emptyView));
        initViews();
    }

    /**
     * A key missing from the extras leaves its field as it was, so listType stays 0 and pageTitle
     * stays null if the caller skips them. A null bundle skips both.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("listType")) {
                this.listType = extras_.getInt("listType");
            }
            if (extras_.containsKey("pageTitle")) {
                this.pageTitle = extras_.getString("pageTitle");
            }
        }
    }

    /**
     * A new intent passed to setIntent refreshes listType and pageTitle. Nothing here calls
     * initViews, so the list is not requested again.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyQuestionListActivity_.IntentBuilder_>
    {

        /**
         * The constructor sets at most one of these two fields. When both are null, the launch
         * goes through the plain context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyQuestionListActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MyQuestionListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyQuestionListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launcher is chosen so the result reaches the caller: the support fragment first,
         * then the platform fragment, then an Activity context. A plain Context cannot receive a
         * result, so it only starts the activity and requestCode is unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes lastOptions exists only from Jelly Bean on. Older
                    // devices start without the options bundle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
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

        /**
         * The key "listType" must match the one injectExtras_ looks up, or the value is silently
         * ignored on arrival.
         */
        public MyQuestionListActivity_.IntentBuilder_ listType(int listType) {
            return super.extra("listType", listType);
        }

        public MyQuestionListActivity_.IntentBuilder_ pageTitle(String pageTitle) {
            return super.extra("pageTitle", pageTitle);
        }

    }

}
