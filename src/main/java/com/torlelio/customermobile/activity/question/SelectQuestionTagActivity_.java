/*
 * Subclass that injects the two API beans and copies the title and content extras. It then sets
 * the layout, so the swapped-in notifier calls onViewChanged, which binds the class list, wires
 * the search button and runs initViews. The notifier is swapped and restored around the parent's
 * onCreate, which keeps the listener on this activity's own notifier.
 */
package com.torlelio.customermobile.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.network.api.QuestionApi_;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectQuestionTagActivity_ extends SelectQuestionTagActivity
    implements HasViews, OnViewChangedListener
{

    private void injectServices(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        diseaseService = DiseaseApi_.getInstance_(this);
        questionService = QuestionApi_.getInstance_(this);
        readExtras();
    }

    /**
     * A missing key leaves title or content unchanged; an intent with no extras changes nothing.
     */
    private void readExtras()
    {
        android.os.Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("title"))
                title = bundle.getString("title");
            if(bundle.containsKey("content"))
                content = bundle.getString("content");
        }
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Beans and extras are set before the parent's onCreate registers with EventBus.
        // setContentView comes last, so diseaseService is already set when initViews makes its
        // first load request.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_question_tag);
    }

    public void onViewChanged(HasViews hasViews)
    {
        partsListView = (ListView)hasViews.internalFindViewById(R.id.parts_list_view);
        // The search handler is attached only when this view exists in the layout.
        View view = hasViews.internalFindViewById(R.id.imgRightButton);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    openSearch();
                }

            });
        initViews();
    }

    /**
     * Every overload notifies after setting content, so the views are rebound and initViews runs
     * again on each replacement.
     */
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public void setIntent(Intent newIntent)
    {
        // Re-reads the extras so that a replaced intent updates title and content.
        super.setIntent(newIntent);
        readExtras();
    }

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

}
