/*
 * Shows the signed-in user's question list from QuestionApi and opens the question or its hot
 * answer on a tap. initViews builds the adapter, wires both tap listeners and sends one request.
 * The reply comes back later as a MyQuestionsLoadedEvent on the EventBus. This activity joins the
 * bus in onCreate and leaves it in onDestroy, and onEventMainThread swaps the adapter's contents.
 */
package com.torlelio.customermobile.activity.question;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.DiseaseQuestionAdapter;
import com.torlelio.customermobile.event.MyQuestionsLoadedEvent;
import com.torlelio.customermobile.model.DiseaseQuestion;
import com.torlelio.customermobile.network.api.QuestionApi;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The user's own questions (listType 0) or the questions the user answered (listType 1); a tap
 * on a question opens it, a tap on its answer opens the answer.
 */
@EActivity(R.layout.activity_my_question_list)
public class MyQuestionListActivity extends BaseActivity {

    /**
     * Passed unchanged as the first argument of requestMyQuestions. It stays 0 when the caller
     * sets no listType extra, because an int field defaults to zero.
     */
    @Extra
    int listType;
    @Extra
    String pageTitle;

    @ViewById
    ListView listView;
    @ViewById
    TextView emptyView;

    @Bean
    QuestionApi questionApi;

    private DiseaseQuestionAdapter adapter;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle(pageTitle);

        adapter = new DiseaseQuestionAdapter(this);
        listView.setAdapter(adapter);
        // The listeners read ids from the tapped DiseaseQuestion, so the adapter must be set up
        // before any row can be tapped.
        adapter.setOnQuestionClickListener(new DiseaseQuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(DiseaseQuestion question) {
                QuestionActivity_.intent(context).setQuestionId(question.getId()).start();
            }
        });
        adapter.setOnAnswerClickListener(new DiseaseQuestionAdapter.AnswerClickListener() {
            @Override
            public void onAnswerClick(DiseaseQuestion question) {
                QuestionAnswerActivity_.intent(context).setAnswerId(question.getHotAnswerId())
                        .setQuestionId(question.getId()).setQuestionTitle(question.getTitle()).start();
            }
        });

        // The arguments 1 and 20 are fixed, so every launch sends the same request for the chosen
        // listType.
        questionApi.requestMyQuestions(listType, 1, 20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here comes before the subclass sets the layout and initViews sends the
        // request, so the reply event cannot arrive before this activity listens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each event replaces the whole list instead of appending. A second delivery therefore shows
     * only the latest questions.
     */
    public void onEventMainThread(MyQuestionsLoadedEvent event) {
        adapter.clearItems();
        adapter.addItems("", event.getQuestions());
        // The empty view shows only when the event carries zero questions and is hidden otherwise.
        emptyView.setVisibility(event.getQuestions().size() == 0 ? View.VISIBLE : View.GONE);
    }
}
