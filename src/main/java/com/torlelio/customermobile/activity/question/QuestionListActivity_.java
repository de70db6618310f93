/*
 * Subclass of QuestionListActivity that carries out what its annotations ask for: it injects
 * DiseaseApi and LoginChecker, looks up the annotated views, attaches the click handlers and
 * routes activity results. Once the layout is set, onViewChanged binds everything and then calls
 * initViews, so initViews always sees bound fields and beans.
 */
package com.torlelio.customermobile.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuestionListActivity_
        extends QuestionListActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's one while init_ runs, so the
        // registration in init_ lands on this activity's notifier; the previous one is restored
        // before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans are assigned before the superclass onCreate and setContentView runs after it, so
        // the EventBus registration in the base onCreate happens before initViews starts any
        // loading.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_question_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        questionService = DiseaseApi_.getInstance_(this);
        userSession = LoginChecker_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies the listener, so replacing the content view binds
        // the views again and runs initViews again.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the login launched by the base class; other codes are ignored here
        // after the superclass has seen them.
        switch (requestCode) {
            case 3:
                onLoginResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // tvDiseaseTagInfo is both the tagInfoView field and, below, the view whose click calls
        // onFollowDiseaseClick.
        tagInfoView = ((TextView) hasViews.internalFindViewById(R.id.tvDiseaseTagInfo));
        {
            View view = hasViews.internalFindViewById(R.id.layoutAddDisease);
            // A view absent from the layout simply gets no listener, so binding goes on without
            // it.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionListActivity_.this.onAddFollowDiseaseClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnNavRight);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionListActivity_.this.onAskQuestionClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvDiseaseTagInfo);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionListActivity_.this.onFollowDiseaseClick();
                    }
                });
            }
        }
        // Called last, once all fields and click handlers are in place.
        initViews();
    }

}
