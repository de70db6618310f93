/*
 * Performs the AndroidAnnotations injection declared on AddQuestionContentV2Activity. onCreate
 * lets init_ register with this instance's notifier, look up the input method service and read the
 * title extra, then sets the layout. That triggers onViewChanged, which binds the editor and the
 * right button before calling setupViews. No intent builder is declared here.
 */
package com.torlelio.customermobile.activity.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.torlelio.customermobile.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddQuestionContentV2Activity_ extends AddQuestionContentV2Activity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Because of the swap, the registration made during init_ goes to this instance's
        // notifier; the previous one is restored before the layout is set.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_question_content_v2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each content change rebinds editor and reruns setupViews.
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
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editor = hasViews.internalFindViewById(R.id.richEditor);
        {
            // Without btnNavRight in the layout, onImageClick has no caller.
            View view = hasViews.internalFindViewById(R.id.btnNavRight);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddQuestionContentV2Activity_.this.onImageClick();
                    }
                });
            }
        }
        // setupViews needs editor to be bound, so it runs last.
        setupViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Title changes only when the key exists, both on creation and after setIntent.
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

}
