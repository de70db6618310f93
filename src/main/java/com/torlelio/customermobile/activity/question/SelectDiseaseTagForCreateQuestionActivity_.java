/*
 * Subclass that wires up the disease-tag picker screen. It copies the title and content extras
 * into fields and injects the input method manager and the API singletons, all before the parent's
 * onCreate runs. Creation runs through a swapped-in OnViewChangedNotifier, so setContentView
 * triggers onViewChanged, which looks up each view, attaches the submit and search-text handlers,
 * and then calls initViews. A nested builder creates intents for this screen and launches them.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.network.api.QuestionApi_;
import com.torlelio.customermobile.service.logic.LoginChecker_;
import com.torlelio.customermobile.views.AutoLineFeedLayout;
import com.torlelio.customermobile.manager.api.DiseaseApi_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectDiseaseTagForCreateQuestionActivity_ extends SelectDiseaseTagForCreateQuestionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Callers start here: the returned builder's title and content setters store the extras that
     * searchDiseases later reads back.
     */
    public static SelectDiseaseTagIntentBuilder intent(Context context)
    {
        return new SelectDiseaseTagIntentBuilder(context);
    }

    /**
     * Must run while this activity's notifier is current, because registering the listener ties
     * onViewChanged to it; the fields set here are in place before the parent's onCreate runs.
     */
    private void injectServices(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The literal is the value of Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        questionService = DiseaseApi_.getInstance_(this);
        questionPublishService = QuestionApi_.getInstance_(this);
        userSession = LoginChecker_.getInstance_(this);
        searchDiseases();
    }

    /**
     * Copies the title extra into subject and the content extra into questionContent; a missing
     * key leaves that field as it was, and an intent with no extras changes nothing.
     */
    private void searchDiseases()
    {
        android.os.Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            if(bundle.containsKey("title"))
                subject = bundle.getString("title");
            if(bundle.containsKey("content"))
                questionContent = bundle.getString("content");
        }
    }

    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    /**
     * Every result goes to the parent first, then request code 3 is routed to onLoginResult; other
     * codes get no extra handling here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
        case 3:
            super.onLoginResult(resultCode, data);
            break;
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: the swap makes the listener registered in injectServices land on this
        // activity's own notifier, and restoring the previous one afterwards leaves the shared
        // current notifier as it was. setContentView comes last, so views are bound and initViews
        // runs only after the parent's onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_disease_tag_for_create_question);
    }

    public void onViewChanged(HasViews hasViews)
    {
        // Each field is bound by id; an id missing from the layout leaves that field null rather
        // than failing here.
        searchInput = (EditText)hasViews.internalFindViewById(R.id.etSearch);
        selectedTagLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layoutMyDiseaseTag);
        searchResultLayout = (LinearLayout)hasViews.internalFindViewById(R.id.layoutSearchContent);
        selectedTagsContainer = (AutoLineFeedLayout)hasViews.internalFindViewById(R.id.layoutAutoLineForMyDiseaseTag);
        searchTagsContainer = (AutoLineFeedLayout)hasViews.internalFindViewById(R.id.layoutAutoLineForSearch);
        searchEmptyView = (TextView)hasViews.internalFindViewById(R.id.tvSearchResult);
        searchHintView = (TextView)hasViews.internalFindViewById(R.id.tvSearchTagTip);
        scrollView = (ScrollView)hasViews.internalFindViewById(R.id.scrollView);
        // The submit handler is attached only if the layout contains this nav button.
        View view = hasViews.internalFindViewById(R.id.btnNavRight);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    onSubmitClick();
                }

            });
        TextView editText = (TextView)hasViews.internalFindViewById(R.id.etSearch);
        if(editText != null)
            editText.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s)
                {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Fires for every edit, typed or set in code, so onSearchTextChanged runs once
                    // per change.
                    onSearchTextChanged();
                }

            });
        // Called last so initViews sees every view field and listener already in place.
        initViews();
    }

    /**
     * Each setContentView overload notifies after the parent call, so onViewChanged rebinds the
     * views whenever the content is replaced.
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

    /**
     * Re-reads the extras so that a replaced intent updates subject and questionContent.
     */
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        searchDiseases();
    }

    /**
     * Created during construction, so it already exists when onCreate swaps it in.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public static class SelectDiseaseTagIntentBuilder extends ActivityIntentBuilder<SelectDiseaseTagIntentBuilder>
    {

        /**
         * Uses the first launcher available, in this order: support fragment, platform fragment,
         * Activity context. Any other context falls back to startActivity, which takes no request
         * code, so no result comes back in that case. On the platform paths, lastOptions is passed
         * only on API 16 and later.
         */
        public PostActivityStarter startForResult(int requestCode)
        {
            if(fragmentSupport != null)
                fragmentSupport.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
            {
                if(android.os.Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                else
                    fragment.startActivityForResult(intent, requestCode);
            } else
            if(context instanceof Activity)
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            } else
            {
                if(android.os.Build.VERSION.SDK_INT >= 16)
                    context.startActivity(intent, lastOptions);
                else
                    context.startActivity(intent);
            }
            // Returned for chained calls after the launch, bound to the same context.
            return new PostActivityStarter(context);
        }

        public SelectDiseaseTagIntentBuilder title(String title)
        {
            return super.extra("title", title);
        }

        public SelectDiseaseTagIntentBuilder content(String content)
        {
            return super.extra("content", content);
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public SelectDiseaseTagIntentBuilder(Context context)
        {
            super(context, com.torlelio.customermobile.activity.question.SelectDiseaseTagForCreateQuestionActivity_.class);
        }
    }

}
