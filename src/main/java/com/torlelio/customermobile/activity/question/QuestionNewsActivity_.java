/*
 * Subclass of QuestionNewsActivity that injects its CityProvider, binds the annotated views to
 * their layout ids, hooks the two row clicks and then calls initViews once the layout is set. It
 * also offers an intent builder for launching the screen from a support fragment, so a result
 * returns to that fragment rather than to its activity.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.CityProvider_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionNewsActivity_
        extends QuestionNewsActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ runs, so the listener registration
        // lands on it; the old one is restored before setContentView, whose notification then goes
        // to this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_question_news);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        newsService = CityProvider_.getInstance_(this);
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
     * The fragment must be attached, since its activity becomes the intent's context while results
     * are started from the fragment.
     */
    public static QuestionNewsIntentBuilder intentForFragment(Fragment fragment) {
        return new QuestionNewsIntentBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names differ from the view ids: contentLayout is layoutContent, noContentLayout is
        // layoutNoContent, and the date views are tvQuestionDate and tvAnswerDate.
        contentLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutContent));
        noContentLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layoutNoContent));
        questionLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutQuestion));
        questionDateView = ((TextView) hasViews.internalFindViewById(R.id.tvQuestionDate));
        answerLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutAnswer));
        answerDateView = ((TextView) hasViews.internalFindViewById(R.id.tvAnswerDate));
        // The rows use the same ids as the @Click handlers, layoutQuestion and layoutAnswer, so
        // tapping a row opens its list; a row missing from the layout just gets no listener.
        if (questionLayout != null) {
            questionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionNewsActivity_.this.onMyQuestionsClick();
                }
            });
        }
        if (answerLayout != null) {
            answerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionNewsActivity_.this.onMyAnswersClick();
                }
            });
        }
        initViews();
    }

    public static class QuestionNewsIntentBuilder
            extends ActivityIntentBuilder<QuestionNewsIntentBuilder> {

        /**
         * startForResult tries the support fragment first, then nativeFragment, then the context.
         */
        private Fragment supportFragment;
        private android.app.Fragment nativeFragment;

        public QuestionNewsIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), QuestionNewsActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!=null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (nativeFragment!=null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        nativeFragment.startActivityForResult(intent, requestCode);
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
            // The returned starter is built from the same context whichever route was taken.
            return new PostActivityStarter(context);
        }
    }

}
