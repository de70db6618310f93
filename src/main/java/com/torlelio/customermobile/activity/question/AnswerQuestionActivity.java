/*
 * Lets the user write an answer to the question whose id arrives as an extra, and submits it
 * through QuestionApi. The activity stays registered on the default EventBus for its lifetime. An
 * AnswerSubmitEvent then shows a toast, returns the answer id as RESULT_OK and closes the screen.
 */
package com.torlelio.customermobile.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.AnswerSubmitEvent;
import com.torlelio.customermobile.network.api.QuestionApi;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_comment_answer)
public class AnswerQuestionActivity extends BaseActivity {

    @SystemService
    InputMethodManager inputMethodManager;

    @ViewById(R.id.etContent)
    EditText answerEditText;

    @Extra
    int questionId;

    @Bean
    QuestionApi questionService;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("回答");
        getRightButton().setText("提交");

        // The keyboard request is deferred 200 ms and made from the Timer's thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(answerEditText, 0);
            }
        }, 200);
    }

    @Click(R.id.btnNavRight)
    protected void onSubmitClick() {
        String content = answerEditText.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(context, "请填写回答内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // The body is a one-element JSON array holding an object with type 1 and the trimmed text.
        // Percent-encoding then turns its brackets, braces and quotes into %5B, %7B, %22 and so on
        // before questionId and the string are handed to submitAnswer.
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("type", 1);
            object.put("content", content);
            array.put(object);

            String contentString = URLEncoder.encode(array.toString());
            questionService.submitAnswer(questionId, contentString);
        } catch (JSONException e) {
            // A JSON error is printed and any other exception is ignored; either way the screen
            // stays open with no message.
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration follows super.onCreate and pairs with the unregister in onDestroy, so
        // events reach this activity only while it exists.
        super.onCreate(savedInstanceState);

        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 取消事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the toast, setResult and
     * finish all run on the UI thread.
     */
    public void onEventMainThread(AnswerSubmitEvent event) {
        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();

        // 传递回答ID
        Intent intent = new Intent();
        // Returned under the answerId key; it reaches a caller only if this screen was started for
        // a result.
        intent.putExtra("answerId", event.getAnswerId());
        setResult(Activity.RESULT_OK, intent);

        // 结束Activity
        finish();
    }
}
