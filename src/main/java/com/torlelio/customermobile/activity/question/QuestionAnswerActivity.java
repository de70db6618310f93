/*
 * Shows one answer: its author, avatar, date, HTML body, and like and comment counts. setupViews
 * asks QuestionApi for the answer detail, and the EventBus handlers then fill the views, delete
 * the answer or bump the like count. Its author can delete it, which posts AnswerChangedEvent so a
 * question screen reloads its list. Logged-in users can like it, and anyone can open its comments
 * or go back to the question.
 */
package com.torlelio.customermobile.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AnswerChangedEvent;
import com.torlelio.customermobile.event.AnswerDeleteResultEvent;
import com.torlelio.customermobile.event.AnswerDetailEvent;
import com.torlelio.customermobile.event.AnswerLikedEvent;
import com.torlelio.customermobile.util.ImageLoader2;
import com.torlelio.customermobile.network.api.QuestionApi;
import com.torlelio.customermobile.model.QuestionAnswer;
import com.torlelio.customermobile.util.DateUtils;
import com.torlelio.customermobile.service.logic.LoginChecker;

import de.greenrobot.event.EventBus;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 问问-回答
 */
@EActivity(R.layout.activity_question_answer)
public class QuestionAnswerActivity extends BaseActivity {
    @Extra
    int answerId;
    /**
     * Shown above the answer; a null or empty value hides the title view.
     */
    @Extra
    String questionTitle;
    /**
     * Used only to reopen the question screen.
     */
    @Extra
    int questionId;

    @ViewById
    TextView title;
    @ViewById
    ImageView avatar;
    @ViewById
    TextView author;
    @ViewById
    TextView sendTime;
    @ViewById
    WebView webView;
    @ViewById
    TextView loveCount;
    @ViewById
    TextView commentCount;

    @Bean
    QuestionApi questionApi;
    @Bean
    LoginChecker accountService;

    private ImageLoader2 imageLoader;
    /**
     * Null until AnswerDetailEvent arrives.
     */
    private QuestionAnswer answer;

    /**
     * The image loader is created before the detail request, because the reply's handler uses it.
     */
    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("\u95ee\u95ee");
        imageLoader = new ImageLoader2();
        questionApi.requestAnswerDetail(answerId);

        if (!TextUtils.isEmpty(questionTitle))
            title.setText(questionTitle);
        else {
            title.setVisibility(View.GONE);
        }
        webView.getSettings().setJavaScriptEnabled(false);
    }

    /**
     * Only the author gets a confirmation dialog; for anyone else the click does nothing. The
     * right button shows the delete label only for the author.
     */
    @Click(R.id.btnNavRight)
    protected void onDeleteClick() {
        // 作者，询问是否删除回答
        if (answer.isMyQuestion()) {
            ConfirmDialog2 deleteAlert = new ConfirmDialog2(context);
            deleteAlert.setMessage("\u786e\u8ba4\u5220\u9664\uff1f");
            deleteAlert.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onConfirm() {
                    questionApi.deleteAnswer(answer.getId());
                }
            });
            deleteAlert.create().show();
        }
    }

    /**
     * Opens the question screen without isNewCreated, so back there behaves normally.
     */
    @Click(R.id.tvTitle)
    protected void onViewQuestionClick() {
        QuestionActivity_.intent(context).setQuestionId(questionId)
                .flags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).start();
    }

    @Click(R.id.layoutLoveCount)
    protected void onLikeClick() {
        // Liking needs a login. Otherwise this starts login with request code 3 and likes nothing.
        if (accountService.isLoggedIn()) // 已登录
            questionApi.likeAnswer(answerId);
        else
            LoginActivity_.intent(context).startForResult(3);
    }

    @Click(R.id.layoutComment)
    protected void onCommentClick() {
        CommentListActivity_.intent(context).setAnswerId(answerId).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Announces the change so QuestionActivity reloads its answers, shows a toast and leaves.
     */
    public void onEventMainThread(final AnswerDeleteResultEvent event) {
        EventBus.getDefault().post(new AnswerChangedEvent());
        Toast.makeText(context, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
        this.onBackPressed();
    }

    public void onEventMainThread(final AnswerDetailEvent event) {
        answer = event.getAnswer();
        imageLoader.displayImage(context, avatar, answer.getAvatar(), 10, true);
        author.setText(answer.getAuthor());
        // sendTime is in seconds. Multiplying by a long gives milliseconds without int overflow;
        // for example, 60 becomes 60000.
        sendTime.setText("\u53d1\u8868\u4e8e" + DateUtils.formatDate(new Date(answer.getSendTime() * 1000l), "yyyy-MM-dd"));

        StringBuffer sb = new StringBuffer();
        sb.append(
                "<style type=\"text/css\"> img { width:100%;height:auto;}</style>");
        sb.append(answer.getContent());
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Uses the same image style as the question screen. The charset goes in the MIME type, and
        // a null encoding means the data is not base64.
        webView.loadData(sb.toString(), "text/html; charset=UTF-8", null);
        webView.setVisibility(View.VISIBLE);
        // The counts are filled into fixed labels through %d.
        loveCount.setText(String.format("\u8d5e(%d)", answer.getLoveCount()));
        commentCount.setText(String.format("\u8bc4\u8bba(%d)", answer.getCommentNum()));
        if (answer.isMyQuestion())
            getRightButton().setText("\u5220\u9664");
    }

    /**
     * Adds one to the shown count locally instead of fetching the detail again, so 5 becomes 6.
     * The colour changes even if the detail has not arrived.
     */
    public void onEventMainThread(final AnswerLikedEvent event) {
        if (answer != null) {
            answer.setLoveCount(answer.getLoveCount() + 1);
            loveCount.setText(String.format("\u8d5e(%d)", answer.getLoveCount()));
        }
        loveCount.setTextColor(context.getResources().getColor(R.color.green_v2));
    }
}
