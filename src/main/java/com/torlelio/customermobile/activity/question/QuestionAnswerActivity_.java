/*
 * Subclass of QuestionAnswerActivity that callers start through intent(). onCreate makes its own
 * notifier current, injects QuestionApi and LoginChecker and reads the three extras before calling
 * up, then restores the previous notifier and sets the layout. Setting the layout fires
 * onViewChanged, which finds the seven views, wires four click targets to their handlers and ends
 * by calling setupViews. The nested builder stores answerId, questionTitle and questionId under
 * the keys readExtras reads.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.network.api.QuestionApi_;
import com.torlelio.customermobile.service.logic.LoginChecker_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionAnswerActivity_
        extends QuestionAnswerActivity
        implements HasViews, OnViewChangedListener {

    /**
     * This is the current notifier during injection, so it collects this activity's listener
     * registration.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public static QuestionAnswerActivity_.QuestionAnswerActivityIntentBuilder intent(
            Context context) {
        return new QuestionAnswerActivity_.QuestionAnswerActivityIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps this notifier in and hands back the old one, which is restored
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so no QuestionAnswerActivity code sees unset beans or
        // extras.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come last: it triggers onViewChanged and then setupViews, which sends the detail
        // request, and that has to follow the EventBus registration in super.onCreate.
        setContentView(R.layout.activity_question_answer);
    }

    /**
     * Every setContentView overload notifies after the super call, so the lookups in onViewChanged
     * find the new views.
     */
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
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        questionApi = QuestionApi_.getInstance_(this);
        accountService = LoginChecker_.getInstance_(this);
        readExtras();
    }

    /**
     * Re-reads the extras from a new intent; absent keys keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * A missing key leaves the field as it is. On first read that is 0 for the ids and null for
     * questionTitle, which setupViews treats as empty, hiding the title.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("answerId")) {
                answerId = extras_.getInt("answerId");
            }
            if (extras_.containsKey("questionTitle")) {
                questionTitle = extras_.getString("questionTitle");
            }
            if (extras_.containsKey("questionId")) {
                questionId = extras_.getInt("questionId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids and field names differ: author is tvName, avatar is imgAvatar and commentCount is
        // tvComment.
        title = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        avatar = (ImageView) hasViews.internalFindViewById(R.id.imgAvatar);
        author = (TextView) hasViews.internalFindViewById(R.id.tvName);
        sendTime = (TextView) hasViews.internalFindViewById(R.id.tvSendTime);
        webView = (WebView) hasViews.internalFindViewById(R.id.webView);
        loveCount = (TextView) hasViews.internalFindViewById(R.id.tvLoveCount);
        commentCount = (TextView) hasViews.internalFindViewById(R.id.tvComment);
        View view_btnNavRight = hasViews.internalFindViewById(R.id.btnNavRight);
        View view_layoutLoveCount = hasViews.internalFindViewById(R.id.layoutLoveCount);
        View view_layoutComment = hasViews.internalFindViewById(R.id.layoutComment);
        // Each listener is attached only if its view is in the layout.
        if (view_btnNavRight != null) {
            view_btnNavRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionAnswerActivity_.this.onDeleteClick();
                }
            });
        }
        // The title view also serves as the link back to the question.
        if (title != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionAnswerActivity_.this.onViewQuestionClick();
                }
            });
        }
        if (view_layoutLoveCount != null) {
            view_layoutLoveCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionAnswerActivity_.this.onLikeClick();
                }
            });
        }
        if (view_layoutComment != null) {
            view_layoutComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionAnswerActivity_.this.onCommentClick();
                }
            });
        }
        // Runs last, after all views are bound, because setupViews writes to title and webView.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type fails with ClassCastException at the
        // assignment.
        return (T) findViewById(id);
    }

    public static class QuestionAnswerActivityIntentBuilder
            extends ActivityIntentBuilder<QuestionAnswerActivity_.QuestionAnswerActivityIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public QuestionAnswerActivityIntentBuilder(Context context) {
            super(context, QuestionAnswerActivity_.class);
        }

        /**
         * The answerId key matches readExtras; setting the same key twice keeps the last value.
         */
        public QuestionAnswerActivity_.QuestionAnswerActivityIntentBuilder setAnswerId(int answerId) {
            return super.extra("answerId", answerId);
        }

        /**
         * A null title is still stored as an extra and hides the title view on arrival.
         */
        public QuestionAnswerActivity_.QuestionAnswerActivityIntentBuilder setQuestionTitle(String questionTitle) {
            return super.extra("questionTitle", questionTitle);
        }

        public QuestionAnswerActivity_.QuestionAnswerActivityIntentBuilder setQuestionId(int questionId) {
            return super.extra("questionId", questionId);
        }

        /**
         * Follows the same order as the question builder: support fragment, platform fragment,
         * then context. A non-Activity context falls back to startActivity, where no result can
         * come back. Before Jelly Bean the options bundle is omitted, because those overloads need
         * API 16.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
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
