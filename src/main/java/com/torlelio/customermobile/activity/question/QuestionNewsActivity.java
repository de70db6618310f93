/*
 * Shows the dates of the latest question and answer notices kept by CityProvider, with links to
 * the user's posted and answered question lists. The stored times are epoch milliseconds, where 0
 * means no notice; when both are 0 only the empty layout shows. Back navigation changes when the
 * screen was opened with the FROMALERT action.
 */
package com.torlelio.customermobile.activity.question;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.service.logic.CityProvider;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消息（问题提醒和回复提醒）
 */
@EActivity(R.layout.activity_question_news)
public class QuestionNewsActivity extends BaseActivity {
    @ViewById
    LinearLayout contentLayout;
    @ViewById
    RelativeLayout noContentLayout;
    @ViewById
    LinearLayout questionLayout;
    @ViewById
    TextView questionDateView;
    @ViewById
    LinearLayout answerLayout;
    @ViewById
    TextView answerDateView;

    /**
     * 问题服务
     */
    @Bean
    CityProvider newsService;

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("消息");

        if (newsService.getQuestionNewsTime() == 0L && newsService.getAnswerNewsTime() == 0L) {
            noContentLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
        else {
            noContentLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            // Each row is made visible here only when its time is non-zero; otherwise it keeps the
            // visibility the layout gives it. The date shows month and day only, without the year.
            if (newsService.getQuestionNewsTime() != 0L) {
                questionLayout.setVisibility(View.VISIBLE);
                questionDateView.setText(DateUtils.formatDate(new Date(newsService.getQuestionNewsTime()), "MM月dd日"));
            }
            if (newsService.getAnswerNewsTime() != 0L) {
                answerLayout.setVisibility(View.VISIBLE);
                answerDateView.setText(DateUtils.formatDate(new Date(newsService.getAnswerNewsTime()), "MM月dd日"));
            }
        }
    }

    /**
     * 我的问题
     */
    @Click(R.id.layoutQuestion)
    protected void onMyQuestionsClick() {
        // Both links open MyQuestionListActivity; only listType and the page title differ, 0 here
        // and 1 for the answers link.
        MyQuestionListActivity_.intent(context)
                .listType(0)
                .pageTitle("我发布的")
                .start();
    }

    /**
     * 我的回答
     */
    @Click(R.id.layoutAnswer)
    protected void onMyAnswersClick() {
        MyQuestionListActivity_.intent(context)
                .listType(1)
                .pageTitle("我回答的")
                .start();
    }

    @Override
    public void onBackPressed() {
        // Opened with the FROMALERT action, back goes to MainActivity with tabPosition 3 instead
        // of the previous screen; CLEAR_TOP removes activities above an existing MainActivity, and
        // this screen then finishes.
        if("com.torlelio.customermobile.activity.question.QuestionNewsActivity.FROMALERT".equals(getIntent().getAction())){
            Intent backMain = new Intent();
            backMain.setClass(this, MainActivity.class);
            backMain.putExtra("tabPosition", 3);
            backMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backMain);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }
}
