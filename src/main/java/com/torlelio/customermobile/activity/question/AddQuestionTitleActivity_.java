/*
 * Performs the AndroidAnnotations injection declared on AddQuestionTitleActivity. onCreate lets
 * init_ register with this instance's notifier and look up the input method service, then sets the
 * layout. That triggers onViewChanged, which binds the field, scroll view and right button and
 * calls setupViews. Unlike the content screen it reads no extras. The nested builder opens this
 * screen and, when starting for a result, picks a fragment, an Activity or a plain context.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddQuestionTitleActivity_ extends AddQuestionTitleActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AddQuestionTitleIntentBuilder intent(Context context) {
        return new AddQuestionTitleIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ target this instance's notifier, and the prior
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so views are bound and setupViews runs only once the base
        // setup has finished.
        setContentView(R.layout.activity_comment_answer);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content rebinds all fields and calls setupViews
        // again, which schedules another keyboard request and reattaches the touch listener.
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
        // Unchecked cast; a mismatched view type surfaces as ClassCastException where the result
        // is assigned.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleEditText = hasViews.internalFindViewById(R.id.etContent);
        scrollView = hasViews.internalFindViewById(R.id.scrollView);
        {
            View view = hasViews.internalFindViewById(R.id.btnNavRight);
            // If btnNavRight is missing, no click listener is set and onNextClick is never
            // reached.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddQuestionTitleActivity_.this.onNextClick();
                    }
                });
            }
        }
        // Runs last because setupViews uses titleEditText and scrollView.
        setupViews();
    }

    public static class AddQuestionTitleIntentBuilder
            extends ActivityIntentBuilder<AddQuestionTitleIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public AddQuestionTitleIntentBuilder(Context context) {
            super(context, AddQuestionTitleActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order is support fragment, framework fragment, then the context. ActivityCompat
            // always gets lastOptions, the framework fragment and a plain context get them only
            // from API 16 (JELLY_BEAN), and a context that is not an Activity is started without a
            // request code.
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
                        android.support.v4.app.ActivityCompat
                                .startActivityForResult((Activity) context, intent, requestCode,
                                        lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The starter is tied to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
