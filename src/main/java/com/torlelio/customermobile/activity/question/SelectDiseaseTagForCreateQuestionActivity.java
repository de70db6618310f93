/*
 * Last step of asking a question: the user searches diseases, picks at most one as the question's
 * tag, and submits the title and content passed in as extras. Typing calls
 * DiseaseApi.searchDisease, and the matches come back as a DiseaseSearchEvent drawn as tappable
 * chips; tapping one replaces the current selection. Submitting checks login, builds URL-encoded
 * JSON for the content and the tag, and calls QuestionApi.createQuestion; the QuestionCreatedEvent
 * reply shows a toast, posts AnswerPostedEvent and opens the new question. A login started with
 * request code 3 retries the submit when it succeeds.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.account.LoginActivity_;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.dialog.ConfirmDialog2;
import com.torlelio.customermobile.event.AnswerPostedEvent;
import com.torlelio.customermobile.event.DiseaseSearchEvent;
import com.torlelio.customermobile.event.QuestionCreatedEvent;
import com.torlelio.customermobile.manager.api.DiseaseApi;
import com.torlelio.customermobile.network.api.QuestionApi;
import com.torlelio.customermobile.model.Disease;
import com.torlelio.customermobile.util.ViewUtils;
import com.torlelio.customermobile.service.logic.LoginChecker;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择疾病问问题提问
 */
@EActivity(R.layout.activity_select_disease_tag_for_create_question)
public class SelectDiseaseTagForCreateQuestionActivity extends BaseActivity {
    /**
     * 标题
     */
    @Extra
    String subject;
    /**
     * 问题内容
     */
    @Extra
    String questionContent;

    @ViewById
    EditText searchInput;
    @ViewById
    LinearLayout selectedTagLayout;
    @ViewById
    LinearLayout searchResultLayout;
    @ViewById
    AutoLineFeedLayout selectedTagsContainer;
    @ViewById
    AutoLineFeedLayout searchTagsContainer;
    @ViewById
    TextView searchEmptyView;
    @ViewById
    TextView searchHintView;
    @ViewById
    ScrollView scrollView;

    @SystemService
    InputMethodManager inputMethodManager;

    /**
     * 问题服务
     */
    @Bean
    DiseaseApi questionService;

    @Bean
    QuestionApi questionPublishService;

    @Bean
    LoginChecker userSession;

    /**
     * 选择的标签
     */
    private Disease selectedDisease;

    /**
     * 是否按了删除键
     */
    private boolean deleteKeyPressed;

    /**
     * 显示选中的疾病
     *
     * @param disease 疾病
     */
    private void showSelectedDisease(final Disease disease) {
        // Single selection: the chosen disease replaces any earlier chip, and this field is what
        // submitQuestion sends.
        selectedDisease = disease;

        selectedTagLayout.setVisibility(View.VISIBLE);
        selectedTagsContainer.removeAllViews();

        LinearLayout tagItemLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_circle_corner_disease_tag, null);
        ((TextView)tagItemLayout.findViewById(R.id.tvContent)).setText(disease.getName());
        // A long press asks for confirmation; confirming hides the selected row and clears the
        // selection, so submitQuestion falls back to its default tag.
        tagItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ConfirmDialog2 dlg = new ConfirmDialog2(context);
                dlg.setMessage("删除疾病标签？");
                dlg.setConfirmListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        selectedTagLayout.setVisibility(View.GONE);
                        selectedTagsContainer.removeAllViews();
                        selectedDisease = null;
                    }
                });
                dlg.create().show();
                return false;
            }
        });
        selectedTagsContainer.addView(tagItemLayout);
    }

    /**
     * 搜索疾病
     */
    private void searchDiseases() {
        // Whitespace-only input trims to empty and sends no request; the enter key and text
        // changes both end up here.
        String content = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // 获取疾病
        questionService.searchDisease(content);
    }

    /**
     * 提交问题
     */
    private void submitQuestion() {
        try {
            JSONArray array = new JSONArray();
            // content becomes the URL-encoded text of a one-element array,
            // [{"type":1,"content":questionContent}], holding the question text.
            JSONObject questionObject = new JSONObject();
            questionObject.put("type", 1);
            questionObject.put("content", questionContent);
            array.put(questionObject);
            String content = URLEncoder.encode(array.toString());

            // With no disease picked, the question is tagged with id 0 and the default name. The
            // fallback is stored in selectedDisease, so a later submit from this screen sends it
            // again unless another disease is picked.
            if (selectedDisease == null) {
                selectedDisease = new Disease();
                selectedDisease.setId(0);
                selectedDisease.setName("常见问题");
            }
            JSONArray tagsArr = new JSONArray();
            JSONObject tagsObj = new JSONObject();
            tagsObj.put("diseaseId", selectedDisease.getId());
            tagsObj.put("diseaseName", selectedDisease.getName());
            tagsArr.put(tagsObj);
            // Example: a picked disease with id 12 and name X gives tags as the URL-encoded text
            // of [{"diseaseId":12,"diseaseName":"X"}]; the subject is passed on as it is.
            String tags = URLEncoder.encode(tagsArr.toString());
            // 提交问题
            questionPublishService.createQuestion(subject, content, tags);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
        }
    }

    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("添加疾病标签");
        getRightButton().setText("提交");

        // Enter searches at once; a delete key press only sets deleteKeyPressed, which
        // onSearchTextChanged reads to skip searching on that edit. Returning false lets the
        // EditText still handle every key.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    searchDiseases();
                }
                // 是否按了删除键
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteKeyPressed = true;
                }
                return false;
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the keyboard when a touch starts on the scroll area; returning false
                // leaves scrolling working.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // 隐藏软键盘
                    ViewUtils.hideKeyboard(context, searchInput);
                }
                return false;
            }
        });
    }

    /**
     * 处理登录返回
     *
     * @param resultCode 登录结果
     * @param data       Intent数据
     */
    @OnActivityResult(3)
    protected void onLoginResult(int resultCode, Intent data) {
        // A cancelled login leaves the screen as it is; a successful one goes straight back
        // through onSubmitClick, which now submits.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 成功登录
        onSubmitClick();
    }

    /**
     * 检索框内容变化事件（显示搜索）
     */
    @TextChange(R.id.searchInput)
    protected void onSearchTextChanged() {
        // 判断是否要请求服务器
        String keyword = searchInput.getText().toString().trim();
        // Clearing the input hides the results. An edit made with the delete key does not search,
        // and the flag is reset after each change so only that one edit is skipped. Example:
        // typing "ab" searches twice, and deleting "b" leaves the earlier results shown with no
        // new request.
        if (TextUtils.isEmpty(keyword)) {
            searchResultLayout.setVisibility(View.GONE);
        } else {
            if (!deleteKeyPressed) {
                searchDiseases();
            }
        }
        deleteKeyPressed = false;
    }

    /**
     * 提交提问
     */
    @Click(R.id.btnNavRight)
    protected void onSubmitClick() {
        // Logged out: login starts with request code 3, and onLoginResult calls back here once it
        // succeeds.
        if (userSession.isLoggedIn()) {
            submitQuestion();
        } else {
            LoginActivity_.intent(context).startForResult(3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so the search and create results posted on the bus reach this screen;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 疾病已搜索
     *
     * @param e 处理事件
     */
    public void onEventMainThread (DiseaseSearchEvent e) {
        // 显示搜索结果
        final List<Disease> diseases = e.getDiseases();

        // The results area becomes visible for every reply, including an empty one, which shows
        // the empty view instead of chips.
        searchResultLayout.setVisibility(View.VISIBLE);

        if (diseases.size() == 0) {
            searchHintView.setText("搜索结果：");
            searchEmptyView.setVisibility(View.VISIBLE);
            searchTagsContainer.setVisibility(View.GONE);
        }
        else {
            searchHintView.setText("请选择相应的疾病：");
            searchEmptyView.setVisibility(View.GONE);
            searchTagsContainer.setVisibility(View.VISIBLE);
            // Old chips are removed before each result set, and each new chip holds its own final
            // disease, so a tap selects exactly the disease it shows.
            searchTagsContainer.removeAllViews();

            for(int i = 0; i < diseases.size(); i++) {
                final Disease disease = diseases.get(i);

                LinearLayout tagItemLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_circle_corner_disease_tag, null);
                ((TextView)tagItemLayout.findViewById(R.id.tvContent)).setText(disease.getName());
                tagItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectedDisease(disease);
                    }
                });

                searchTagsContainer.addView(tagItemLayout);
            }
        }
    }

    /**
     * 显示提交结果
     *
     * @param e 处理事件
     */
    public void onEventMainThread(QuestionCreatedEvent e) {
        Toast.makeText(context, "问题提交成功", Toast.LENGTH_SHORT).show();

        // AnswerPostedEvent makes QuestionListActivity reload its first page, so the new question
        // appears there.
        EventBus.getDefault().post(new AnswerPostedEvent());

        // This screen stays open behind the new question; nothing here finishes it.
        QuestionActivity_.intent(context)
                .setQuestionId(e.getQuestionId())
                .setNewCreated(true)
                .start();
    }
}
