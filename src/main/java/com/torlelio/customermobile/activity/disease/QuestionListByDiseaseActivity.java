/*
 * Pages through questions about one disease, 20 per request. loadData asks DiseaseApi for a page,
 * and the answer comes back later as a QuestionListEvent2 on the EventBus, handled on the main
 * thread. page and the questions list are shared between the request and the handler: a fresh load
 * sets page to 1 and empties the list, a load-more raises page by one, and the handler then
 * replaces or appends. The adapter's loading flag stops a second request from going out before the
 * first answer lands. Tapping a question or its answer opens the matching question screen.
 */
package com.torlelio.customermobile.activity.disease;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DiseaseQuestionAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.question.QuestionActivity_;
import com.torlelio.customermobile.activity.question.QuestionAnswerActivity_;
import com.torlelio.customermobile.event.QuestionListEvent2;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.model.DiseaseQuestion;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_list)
public class QuestionListByDiseaseActivity extends BaseListViewFragmentActivity {
    @Extra
    int diseaseId;
    @Extra
    String diseaseName;
    @Bean
    DiseaseApi diseaseApi;

    private DiseaseQuestionAdapter adapter;
    private List<DiseaseQuestion> questions;
    /**
     * 1-based number of the page last requested; set back to 1 on any load that is not a
     * load-more.
     */
    private int page;

    @AfterViews
    protected void initViews() {
        super.init();
        enableBackButton();
        initTitle(diseaseName);

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setDividerHeight(0);

        adapter = new DiseaseQuestionAdapter(this);
        adapter.setShowTitle(false);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof DiseaseQuestion) {
                    DiseaseQuestion question = (DiseaseQuestion) obj;
                }
            }
        });

        adapter.setOnQuestionClickListener(new DiseaseQuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(DiseaseQuestion question) {
                // Opens the question itself by its id.
                QuestionActivity_.intent(context).setQuestionId(question.getId()).start();
            }
        });

        adapter.setOnAnswerClickListener(new DiseaseQuestionAdapter.AnswerClickListener() {
            @Override
            public void onAnswerClick(DiseaseQuestion question) {
                // Opens the question's hot answer, and also passes the question id and title.
                QuestionAnswerActivity_.intent(context).setAnswerId(question.getHotAnswerId())
                        .setQuestionId(question.getId()).setQuestionTitle(question.getTitle()).start();
            }
        });

        // First load: page 1 with the list emptied.
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean refresh, boolean loadMore) {
        super.loadData(refresh, loadMore);

        // While a request is in flight, later calls return here, including refresh and load-more
        // gestures; the flag is cleared only in onEventMainThread.
        if (adapter.isLoading()) return;
        adapter.setLoading(true);

        if (!loadMore) {
            page = 1;
            // questions stays null until the first event; after that it is emptied in place rather
            // than replaced.
            if (questions != null) questions.clear();
        } else {
            page += 1;
        }

        // 20 is the page size; onEventMainThread compares the returned count with it.
        diseaseApi.getDiseaseQuestions(diseaseId, page, 20);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registering here and unregistering in onDestroy limit when question events reach this
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: the first event with 20 items keeps the list object the event returned; a load-more
     * for page 2 that returns 7 appends them for 27 in total, and because 7 < 20, false goes to
     * updateListView. After a refresh page is 1 again, so the next event clears the list before
     * adding.
     */
    public void onEventMainThread(QuestionListEvent2 event) {
        if (questions == null) {
            questions = event.getQuestions();
        } else {
            if (page == 1) questions.clear();
            questions.addAll(event.getQuestions());
        }

        adapter.setLoading(false);
        // The adapter is refilled from the whole accumulated list each time, under an empty
        // section key.
        adapter.clearItems();
        adapter.addItems("", questions);

        // True only when this page came back full, 20 or more items.
        updateListView(event.getQuestions().size() >= 20);
    }
}
