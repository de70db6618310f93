/*
 * Shows one question with its answers, paged 20 at a time, and lets the user answer it or, as its
 * author, delete it. setupViews asks QuestionApi for the question detail and the first answer
 * page. The replies come back as EventBus events handled on the main thread, which fill the header
 * views and rebuild the adapter from the accumulated answers. The page field links loadData to the
 * list handler: loadData resets or advances it, and the handler replaces the list on page 1 and
 * appends otherwise. Login and posted answers come back through activity results that request
 * fresh data.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.QuestionAnswerAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AnswerChangedEvent;
import com.torlelio.customermobile.event.QuestionChangedEvent;
import com.torlelio.customermobile.event.QuestionDeleteResultEvent;
import com.torlelio.customermobile.event.QuestionDetailEvent;
import com.torlelio.customermobile.event.QuestionListEvent;
import com.torlelio.customermobile.network.api.QuestionApi;
import com.torlelio.customermobile.model.DiseaseQuestion;
import com.torlelio.customermobile.model.QuestionAnswer;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.views.ObservableScrollView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 问问
 */
@EActivity(R.layout.activity_question)
public class QuestionActivity extends BaseListViewFragmentActivity {
    /**
     * Id sent with every request made here; read from the launching intent.
     */
    @Extra
    int questionId;
    /**
     * True when the screen was opened right after creating the question; it changes what back
     * does.
     */
    @Extra
    boolean isNewCreated;

    @ViewById
    ObservableScrollView scrollView;
    @ViewById
    TextView title;
    @ViewById
    TextView subContent;
    @ViewById
    TextView contentMore;
    @ViewById
    WebView webView;
    @ViewById
    LinearLayout answerLayout;
    @ViewById
    TextView answerInfo;
    @ViewById
    TextView noAnswerTip;

    @Bean
    QuestionApi questionApi;
    @Bean
    LoginChecker accountService;

    /**
     * Null until the first QuestionDetailEvent arrives.
     */
    private DiseaseQuestion question;
    /**
     * Answers from every page loaded so far. The first response's list is adopted as is; later
     * pages are appended, or replace it on page 1.
     */
    private List<QuestionAnswer> answers;
    private QuestionAnswerAdapter adapter;
    /**
     * Page of the most recent answer request, starting at 1.
     */
    private int page;

    /**
     * Sums the measured height of every adapter row and of the dividers between them, then sets
     * that as the list's fixed height, so the list shows all rows at once instead of scrolling by
     * itself. Example: rows of 100, 120 and 80 px, with the divider height 0 set in setupViews,
     * give 300 px.
     */
    private void setListHeightToContent(ListView listView) {
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            // Width is at most the list's current width so text wraps as on screen; height is
            // unspecified so each row reports its natural height.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height =
                totalHeight + listView.getDividerHeight() * (listView.getCount() - 1);
        listView.setLayoutParams(params);
    }

    @AfterViews
    protected void setupViews() {
        super.init();
        enableBackButton();

        initTitle("\u95ee\u95ee");
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setDividerHeight(0);

        adapter = new QuestionAnswerAdapter(this);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions are one ahead of the items looked up here, so position p reads
                // item p-1. The instanceof check ignores anything that is not an answer.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof QuestionAnswer) {
                    QuestionAnswer answer = (QuestionAnswer) object;
                    // Stays empty when the question has not loaded or has no title; the answer
                    // screen then hides its title view.
                    String questionTitle = "";
                    if (question != null && !TextUtils.isEmpty(question.getTitle())) {
                        questionTitle = question.getTitle();
                    }
                    QuestionAnswerActivity_.intent(context)
                            .setQuestionId(answer.getQuesionId())
                            .setAnswerId(answer.getId())
                            .setQuestionTitle(questionTitle)
                            .start();
                }
            }
        });

        // The reply arrives later as QuestionDetailEvent.
        questionApi.requestQuestion(questionId);

        webView.getSettings().setJavaScriptEnabled(false);

        // Requests the first page; its reply arrives as QuestionListEvent.
        loadData(false, false);
    }

    /**
     * Handles the result of the answer screen started with request code 54. It reloads the answers
     * from page 1, then opens the new answer, whose id defaults to 0 if the extra is absent.
     * question was already read by onBottomButtonClick on the way here.
     */
    @OnActivityResult(54)
    protected void onAnswerPosted(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        int answerId = data.getIntExtra("answerId", 0);

        // 更新回答列表
        loadData(false, false);

        QuestionAnswerActivity_.intent(context)
                .setQuestionId(questionId)
                .setAnswerId(answerId)
                .setQuestionTitle(question.getTitle())
                .start();
    }

    /**
     * Keeps at most one answer request in flight using the adapter's loading flag, which the
     * QuestionListEvent handler clears. A call made while a request is pending is dropped, not
     * queued. A fresh load resets to page 1 and empties answers; load-more advances the page, for
     * example from 1 to 2.
     */
    @Override
    protected void loadData(boolean refresh, boolean loadmore) {
        listView.setStatus(CommonListView.ListStatus.IDLE);
        if (adapter.isLoading()) return;
        adapter.setLoading(true);

        if (!loadmore) {
            page = 1;
            if (answers != null) answers.clear();
        } else {
            page++;
        }
        // The page size of 20 matches the full-page test in the list handler.
        questionApi.requestAnswerList(questionId, page, 20);
    }

    /**
     * Replaces the short summary with the full HTML content in the web view; does nothing until
     * the question has loaded.
     */
    @Click(R.id.tvContentMore)
    protected void showQuestionContent() {
        if (question == null) return;

        StringBuffer sb = new StringBuffer();
        // The style scales every image to the view's width while keeping its aspect ratio.
        sb.append(
                "<style type=\"text/css\"> img { width:100%;height:auto;}</style>");
        sb.append(question.getContent());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The explicit UTF-8 encoding is needed for non-ASCII content to display correctly.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);

        // The summary and the link stay hidden afterwards; nothing here shows them again.
        subContent.setVisibility(View.GONE);
        contentMore.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * After login (request code 3) the detail is fetched again, so the button label, which depends
     * on isMyQuestion, reflects the new user.
     */
    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        questionApi.requestQuestion(questionId);
    }

    /**
     * Not logged in: starts login and stops. Author: asks for confirmation, then deletes, and the
     * reply comes back as QuestionDeleteResultEvent. Anyone else: opens the answer screen with
     * request code 54.
     */
    @Click(R.id.btnNavRight)
    protected void onBottomButtonClick() {
        if (!accountService.isLoggedIn()) {
            LoginActivity_.intent(context).startForResult(3);
            return;
        }
        // 问题作者，询问是否删除问题
        if (question.isMyQuestion()) {
            ConfirmDialog2 deleteAlert = new ConfirmDialog2(context);
            deleteAlert.setMessage("\u786e\u8ba4\u5220\u9664\uff1f");
            deleteAlert.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    questionApi.deleteQuestion(questionId);
                }
            });
            deleteAlert.create().show();
        } else {
            AnswerQuestionActivity_.intent(context).questionId(questionId)
                    .startForResult(54);
        }
    }

    /**
     * For a newly created question, back goes to MainActivity with CLEAR_TOP, which closes the
     * activities above an existing MainActivity in the task, this one included. Otherwise back
     * behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (isNewCreated) {
            Intent intent = new Intent();
            intent.setClass(QuestionActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes before the subclass sets the content view, which runs setupViews and sends
        // the first requests.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery so no handler touches the views after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tells other screens the question changed, shows a short toast and leaves through
     * onBackPressed, so the isNewCreated rule applies here too.
     */
    public void onEventMainThread(final QuestionDeleteResultEvent event) {
        EventBus.getDefault().post(new QuestionChangedEvent());
        Toast.makeText(context, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
        this.onBackPressed();
    }

    /**
     * The adapter is cleared and refilled from the whole answers list as one section with an empty
     * header. More pages are offered only when the latest page was full: pages of 20 then 7 leave
     * 27 answers and pass false.
     */
    public void onEventMainThread(final QuestionListEvent event) {
        if (answers == null) {
            answers = event.getAnswers();
        } else {
            if (page == 1) answers.clear();
            answers.addAll(event.getAnswers());
        }
        adapter.setLoading(false);
        adapter.clear();
        adapter.addSection("", answers);
        updateListView(event.getAnswers().size() >= 20);
        listView.setStatus(CommonListView.ListStatus.IDLE);
        // Resized after refilling so that the new rows are measured.
        setListHeightToContent(listView.getListView());
        // Decided by the size of the latest page, not by the size of answers.
        if (event.getAnswers().size() == 0) {
            answerInfo.setVisibility(View.GONE);
            noAnswerTip.setVisibility(View.VISIBLE);
        } else {
            answerInfo.setVisibility(View.VISIBLE);
            noAnswerTip.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the question, then fills the title and the summary, rendering the summary's HTML. The
     * right button gets one of two fixed labels depending on isMyQuestion, the same test
     * onBottomButtonClick uses to choose between delete and answer.
     */
    public void onEventMainThread(final QuestionDetailEvent event) {
        this.question = event.getQuestion();

        this.contentMore.setVisibility(View.VISIBLE);
        this.title.setText(question.getTitle());
        this.subContent.setText(Html.fromHtml(question.getSubContent()));
        if (!question.isMyQuestion()) getRightButton().setText("\u56de\u7b54");
        else getRightButton().setText("\u5220\u9664");

        // Overrides the visibility set above: the more link shows only when there is a summary.
        this.contentMore.setVisibility(TextUtils.isEmpty(question.getSubContent())
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Posted when an answer is deleted on the answer screen; reloads the answers from page 1.
     */
    public void onEventMainThread(final AnswerChangedEvent event) {
        loadData(false, false);
    }
}
