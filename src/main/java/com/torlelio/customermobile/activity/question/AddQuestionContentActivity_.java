/*
 * Performs the AndroidAnnotations injection declared on AddQuestionContentActivity. onCreate lets
 * init_ register with this instance's notifier, fetch the input method service and read the title
 * extra, then sets the layout. That triggers onViewChanged, which binds the views and the right
 * button and finally calls setupViews. Because every setContentView overload notifies, replacing
 * the content later rebinds the views and reruns setupViews. The nested builder creates the intent
 * that opens this screen with a title extra.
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
import android.view.inputmethod.InputMethodManager;

import com.torlelio.customermobile.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddQuestionContentActivity_ extends AddQuestionContentActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AddQuestionContentIntentBuilder intent(Context context) {
        return new AddQuestionContentIntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's only while init_ and super.onCreate
        // run, so the listener registered in init_ lands here; the previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set after super.onCreate, so BaseActivity's onCreate runs before any view
        // exists; setupViews then runs from the notification this call triggers.
        setContentView(R.layout.activity_comment_answer);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        loadExtras();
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
        // Unchecked cast to whatever type the caller assigns to; a view of another type fails with
        // ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentEditText = hasViews.internalFindViewById(R.id.etContent);
        scrollView = hasViews.internalFindViewById(R.id.scrollView);
        {
            // The click handler is wired only if the layout contains btnNavRight; otherwise
            // onNextClick has no caller.
            View view = hasViews.internalFindViewById(R.id.btnNavRight);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddQuestionContentActivity_.this.onNextClick();
                    }
                });
            }
        }
        // Runs after all bindings because setupViews uses contentEditText and scrollView.
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacing intent re-reads the extras, so title follows the intent set last.
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Title is overwritten only when the key is present; with no extras or no key it keeps its
        // previous value, null at first.
        if (extras_ != null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    public static class AddQuestionContentIntentBuilder
            extends ActivityIntentBuilder<AddQuestionContentIntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public AddQuestionContentIntentBuilder(Context context) {
            super(context, AddQuestionContentActivity_.class);
        }

        public AddQuestionContentActivity_.AddQuestionContentIntentBuilder setTitle(
                String title) {
            // Stores the title under the same key that loadExtras reads.
            return super.extra("title", title);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in order: support fragment, framework fragment, then the
            // context. ActivityCompat always receives lastOptions, the framework fragment and a
            // plain context receive them only from API 16 (JELLY_BEAN), the support fragment never
            // does, and a context that is not an Activity is started without a request code.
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
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
