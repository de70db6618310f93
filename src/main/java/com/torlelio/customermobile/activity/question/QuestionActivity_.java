/*
 * Subclass of QuestionActivity that the app actually starts. onCreate makes its own notifier
 * current, injects the two beans and reads the extras, calls up to QuestionActivity.onCreate,
 * restores the previous notifier and sets the layout. Setting the layout fires notifyViewChanged,
 * so onViewChanged looks up the views, attaches the click listeners and finally calls setupViews.
 * Activity results are dispatched by request code, and the nested builder writes extras under the
 * keys readExtras reads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.network.api.QuestionApi_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.views.ObservableScrollView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects extras, beans and views for QuestionActivity and routes clicks and
 * activity results to it. Start it through intent.
 */
public final class QuestionActivity_
        extends QuestionActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives the listener registration made in injectDependencies, because it is the current
     * notifier at that moment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public static QuestionActivity_.QuestionActivityIntentBuilder intent(
            Context context) {
        return new QuestionActivity_.QuestionActivityIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier made current here is the one registerOnViewChangedListener attaches to; the
        // previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the beans and extras are set before any QuestionActivity
        // code runs.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come last: it triggers onViewChanged and so setupViews, which needs the beans, the
        // extras and the EventBus registration made in super.onCreate.
        setContentView(R.layout.activity_question);
    }

    /**
     * Each overload notifies after the super call, so the views already exist when onViewChanged
     * looks them up.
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
     * A new intent re-reads the extras; keys it lacks leave the earlier values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * The keys match the builder's extra names. A missing key keeps the field's current value,
     * which is 0 or false on first read.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("questionId")) {
                questionId = extras_.getInt("questionId");
            }
            if (extras_.containsKey("isNewCreated")) {
                isNewCreated = extras_.getBoolean("isNewCreated");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the ids: title is tvTitle, subContent is tvSubContent and
        // answerLayout is layoutAnswer.
        scrollView = (ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView);
        title = (TextView) hasViews.internalFindViewById(R.id.tvTitle);
        subContent = (TextView) hasViews.internalFindViewById(R.id.tvSubContent);
        contentMore = (TextView) hasViews.internalFindViewById(R.id.tvContentMore);
        webView = (WebView) hasViews.internalFindViewById(R.id.webView);
        answerLayout = (LinearLayout) hasViews.internalFindViewById(R.id.layoutAnswer);
        answerInfo = (TextView) hasViews.internalFindViewById(R.id.tvAnswerInfo);
        noAnswerTip = (TextView) hasViews.internalFindViewById(R.id.tvNoAnswerTip);
        View view_btnNavRight = hasViews.internalFindViewById(R.id.btnNavRight);
        // A view missing from the layout just gets no listener.
        if (contentMore != null) {
            contentMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionActivity_.this.showQuestionContent();
                }
            });
        }
        if (view_btnNavRight != null) {
            view_btnNavRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionActivity_.this.onBottomButtonClick();
                }
            });
        }
        // Called only after every field above is assigned, since setupViews uses them.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first. Then request code 54 goes to onAnswerPosted and 3 goes to
        // onLoginResult, the codes onBottomButtonClick uses; other codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 54:
                onAnswerPosted(resultCode, data);
                break;
            case 3:
                onLoginResult(resultCode, data);
                break;
            default:
                break;

        }
    }

    public static class QuestionActivityIntentBuilder
            extends ActivityIntentBuilder<QuestionActivity_.QuestionActivityIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public QuestionActivityIntentBuilder(Context context) {
            super(context, QuestionActivity_.class);
        }

        /**
         * Stored under questionId, the key readExtras looks for.
         */
        public QuestionActivity_.QuestionActivityIntentBuilder setQuestionId(int questionId) {
            return super.extra("questionId", questionId);
        }

        public QuestionActivity_.QuestionActivityIntentBuilder setNewCreated(boolean isNewCreated) {
            return super.extra("isNewCreated", isNewCreated);
        }

        /**
         * Starts through a support fragment first, then a platform fragment, then the context. An
         * Activity context goes through ActivityCompat with lastOptions. Any other context cannot
         * receive results, so it falls back to startActivity and the request code is dropped.
         * Before Jelly Bean the options bundle is left out, because those overloads need API 16.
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
