/*
 * Shows a paged list of questions under a horizontal strip of the user's followed diseases, and
 * sends taps on them to the question, answer and disease screens. Data arrives asynchronously:
 * loadData and loadFollowedDiseases ask DiseaseApi for data, and the results come back as EventBus
 * events handled by the onEventMainThread methods, which fill the adapters and set the list
 * status. The question adapter's loading flag, pageIndex and the questions list are state shared
 * between loadData and the QuestionsLoadedEvent handler. Asking, following and the tag strip all
 * depend on login; a login started with request code 3 reloads the followed diseases when it
 * succeeds.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DiseaseQuestionAdapter;
import com.torlelio.customermobile.adapter.FollowedDiseaseAdapter;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.activity.disease.AddMyFollowDiseaseActivity_;
import com.torlelio.customermobile.activity.disease.DiseaseDetailV2Activity_;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.AnswerPostedEvent;
import com.torlelio.customermobile.event.FollowChangedEvent2;
import com.torlelio.customermobile.event.FollowedDiseasesEvent;
import com.torlelio.customermobile.event.QuestionChangedEvent;
import com.torlelio.customermobile.event.QuestionsLoadedEvent;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.model.DiseaseQuestion;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 问题
 */
@EActivity(R.layout.activity_question_list)
public class QuestionListActivity extends BaseListViewFragmentActivity {
    /**
     * 疾病标签容器
     */
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextView tagInfoView;

    /**
     * 问题服务
     */
    @Bean
    DiseaseApi questionService;
    @Bean
    LoginChecker userSession;

    /**
     * 疾病标签适配器
     */
    private FollowedDiseaseAdapter tagAdapter;
    /**
     * 问题列表适配器
     */
    private DiseaseQuestionAdapter questionListAdapter;
    /**
     * 问题列表
     */
    private List<DiseaseQuestion> questions;

    /**
     * 问答当前页数(从1开始)
     */
    private int pageIndex;

    /**
     * Runs once the layout is bound, inside onCreate and after the EventBus registration in
     * onCreate, so the events answering the loads started here already reach this activity.
     */
    @AfterViews
    protected void initViews() {
        super.init();
        enableBackButton();

        initTitle("问问");
        getRightButton().setText("提问");

        // 初始化疾病标签列表
        LinearLayoutManager ln = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(ln);
        tagAdapter = new FollowedDiseaseAdapter(context);
        tagAdapter.setOnDiseaseItemClickListener(new FollowedDiseaseAdapter.OnDiseaseItemClickListener() {
            @Override
            public void onDiseaseItemClick(int diseaseId, String diseaseName) {
                DiseaseDetailV2Activity_.intent(context)
                        .setDiseaseId(diseaseId)
                        .setDiseaseName(diseaseName)
                        .start();
            }
        });
        recyclerView.setAdapter(tagAdapter);

        // 加载关注
        if (userSession.isLoggedIn()) {
            questionService.loadFollowedDiseases();
        } else {
            tagInfoView.setVisibility(View.VISIBLE);
        }

        /**
         * 问题
         */
        // 下拉刷新控件相关
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setDividerHeight(0);
        questionListAdapter = new DiseaseQuestionAdapter(context);
        listView.getListView().setAdapter(questionListAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1);
                if (!(item instanceof DiseaseQuestion))
                    return;
                DiseaseQuestion dq = (DiseaseQuestion)item;
            }
        });

        /**
         * 问题文字监听
         */
        questionListAdapter.setOnQuestionClickListener(new DiseaseQuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(DiseaseQuestion question) {
                // An id of 0 counts as no question and opens nothing; the answer and disease
                // listeners below apply the same rule to the hot answer id and the disease id.
                if (question.getId() == 0) {
                    return;
                }
                QuestionActivity_.intent(context)
                        .setQuestionId(question.getId())
                        .start();
            }
        });
        questionListAdapter.setAnswerClickListener(new DiseaseQuestionAdapter.AnswerClickListener() {
            @Override
            public void onAnswerClick(DiseaseQuestion question) {
                if (question.getHotAnswerId() == 0)
                    return;
                QuestionAnswerActivity_.intent(context)
                        .setAnswerId(question.getHotAnswerId())
                        .setQuestionId(question.getId())
                        .setQuestionTitle(question.getTitle())
                        .start();
            }
        });
        questionListAdapter.setOnDiseaseClickListener(new DiseaseQuestionAdapter.OnDiseaseClickListener() {
            @Override
            public void onDiseaseClick(DiseaseQuestion question) {
                if (question.getDiseaseId() == 0)
                    return;
                DiseaseDetailV2Activity_.intent(context)
                        .setDiseaseId(question.getDiseaseId())
                        .setDiseaseName(question.getDiseaseName())
                        .start();

            }
        });

        /**
         * 加载问题列表
         */
        loadData(false, false);
    }

    /**
     * 处理登录返回
     *
     * @param resultCode 登录结果
     * @param data       Intent数据
     */
    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent data) {
        // Request code 3 is used by every login launch in this activity; a cancelled login changes
        // nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 成功登录
        questionService.loadFollowedDiseases();
    }

    @Override
    protected void updateListView(boolean hasMore) {
        // Ends both the refresh and the load-more animation, whichever was running, then picks
        // idle or the no-content tip from the adapter count, so an empty first page shows the tip.
        listView.getListView().setLoadMoreEnabled(hasMore);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.getListView().requestLayout();
        if (listView.getListView().getAdapter().getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, R.string.tip_xlistview_no_content);
        }
    }

    @Override
    protected void loadData(final boolean isRefresh, final boolean loadMore) {
        // 非加载更多时显示加载状态
        if (!loadMore) {
            listView.getListView().setLoadMoreEnabled(true);

            if (!isRefresh) {
                listView.setStatus(CommonListView.ListStatus.LOADING, R.string.tip_pull_to_refresh_refreshing_label);
            } else {
                listView.setStatus(CommonListView.ListStatus.REFRESH, R.string.tip_pull_to_refresh_refreshing_label);
            }
        }

        // The adapter's loading flag stays set until the QuestionsLoadedEvent handler clears it,
        // so a call made while a request is pending returns here without touching pageIndex.
        if (questionListAdapter.isLoading()) {
            return;
        }
        questionListAdapter.setLoading(true);

        // Example: three load-mores after a refresh request pages 2, 3 and 4; any refresh goes
        // back to page 1 and empties the cached list so the next result replaces it.
        if (!loadMore) { // 刷新数据
            pageIndex = 1;
            if (questions != null) {
                questions.clear();
            }
        } else {
            ++pageIndex;
        }

        // 问答服务
        questionService.getQuestions(pageIndex, 20);
    }

    /**
     * 添加关注
     */
    @Click(R.id.layoutAddDisease)
    protected void onAddFollowDiseaseClick() {
        // Logged out: starts login with request code 3, whose success reloads the followed
        // diseases rather than opening the picker.
        if (userSession.isLoggedIn() == false) {
            LoginActivity_.intent(context).startForResult(3);
            return;
        }
        // 选择关注的疾病
        AddMyFollowDiseaseActivity_.intent(context).start();
    }

    /**
     * 提问
     */
    @Click(R.id.btnNavRight)
    protected void onAskQuestionClick() {
        // After logging in the user must tap ask again, since onLoginResult only reloads the tags.
        if (userSession.isLoggedIn() == false) {
            LoginActivity_.intent(context).startForResult(3);
            return;
        }
        // 填写问题标题
        AddQuestionTitleActivity_.intent(context).start();
    }

    /**
     * 跳转到关注页面
     */
    @Click(R.id.tvDiseaseTagInfo)
    protected void onFollowDiseaseClick()
    {
        // The prompt view acts as a login link while logged out and as a link to the disease
        // picker once logged in.
        if (userSession.isLoggedIn() == false) {
            LoginActivity_.intent(context).startForResult(3);
            return;
        }
        onAddFollowDiseaseClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the base onCreate and unregistered in onDestroy, so the bus stops
        // delivering to this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示问题
     *
     * @param e 处理事件
     */
    public void onEventMainThread(QuestionsLoadedEvent e) {
        // The first result adopts the event's list object itself and later results are appended to
        // it. When pageIndex is 1 the old entries are dropped first, so a refresh replaces rather
        // than extends. Example: page 1 with 20 items then page 2 with 5 gives 25 items and
        // load-more off.
        if (questions == null) {
            questions = e.getQuestions();
        } else {
            if (pageIndex == 1) {
                questions.clear();
            }

            questions.addAll(e.getQuestions());
        }
        // Clearing the flag here is what lets the next loadData go through; the adapter is then
        // refilled from the whole accumulated list, not only the new page.
        questionListAdapter.setLoading(false);
        questionListAdapter.clear();

        // 显示问题列表
        String orderField = "";
        questionListAdapter.setData(orderField, questions);

        // 是否可加载更多
        boolean hasMore = true;
        // A page shorter than 20 is taken as the last; a full page of 20 keeps load-more on even
        // when it happens to be the final one.
        if (e.getQuestions().size() < 20) {
            hasMore = false;
        }
        updateListView(hasMore);
    }

    /**
     * 显示关注的疾病
     *
     * @param e 处理事件
     */
    public void onEventMainThread(FollowedDiseasesEvent e) {
        // 移除标签
        recyclerView.removeAllViews();
        tagAdapter.setDiseases(e.getDiseases());

        // Replaces the whole tag set; an empty list hides the strip and shows the prompt to pick
        // diseases.
        if (e.getDiseases().size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tagInfoView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tagInfoView.setVisibility(View.VISIBLE);
            tagInfoView.setText("快来选择您关注的疾病吧");
        }
    }

    /**
     * 用户关注疾病变化
     */
    public void onEventMainThread(FollowChangedEvent2 e) {
        // Any follow change re-requests the list, whose answer comes back through the
        // FollowedDiseasesEvent handler above.
        questionService.loadFollowedDiseases();
    }

    /**
     * 问题状态发生变化
     */
    public void onEventMainThread(QuestionChangedEvent e) {
        // Reloads from page 1 with the full loading status, dropping any pages loaded so far.
        loadData(false, false);
    }

    /**
     * 问题状态发生变化
     */
    public void onEventMainThread(AnswerPostedEvent e) {
        // AnswerPostedEvent is also posted after a new question is created, so a new question
        // reloads this list too.
        loadData(false, false);
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, including the first start right after initViews, so
        // followed diseases are fetched again whenever the user comes back, for example after
        // logging in or changing follows elsewhere.
        super.onResume();
        if (userSession.isLoggedIn() == false) {
            recyclerView.setVisibility(View.GONE);
            tagInfoView.setVisibility(View.VISIBLE);
            tagInfoView.setText("点击登录查看您关注的疾病");
        } else {
            // 加载关注
            questionService.loadFollowedDiseases();
        }
    }
}
