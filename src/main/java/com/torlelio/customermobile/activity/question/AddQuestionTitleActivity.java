/*
 * First step of asking a question: the user types a title in the shared comment/answer layout, and
 * onNextClick passes the trimmed, non-empty text to AddQuestionContentActivity as its title extra.
 * A single touch listener is attached to both the field and the scroll view and keeps one recorded
 * touch-down point for the two. It hides the keyboard on scroll-view touches and keeps long text
 * scrollable inside the field.
 */
package com.torlelio.customermobile.activity.question;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.util.ScrollUtils;
import com.torlelio.customermobile.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment_answer)
public class AddQuestionTitleActivity extends BaseActivity {

    @SystemService
    InputMethodManager inputMethodManager;

    @ViewById(R.id.etContent)
    EditText titleEditText;

    @ViewById
    ScrollView scrollView;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("填写标题");
        getRightButton().setText("下一步");

        titleEditText.setHint("请填写您问问的标题，不能超过100字...");
        // The keyboard is requested once, 200 ms after setup, from the Timer's own thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(titleEditText, 0);
            }
        }, 200);

        titleEditText.setOnTouchListener(touchListener);
        scrollView.setOnTouchListener(touchListener);
    }

    @Click(R.id.btnNavRight)
    protected void onNextClick() {
        // Outer whitespace is trimmed, so blank input shows the toast and the rest is passed on as
        // typed.
        String title = titleEditText.getText().toString().trim();
        if (title.length() == 0) {
            Toast.makeText(context, "请填写您问问的标题", Toast.LENGTH_SHORT).show();
            return;
        }

        // The builder's setTitle stores the text under the title extra that the next screen's
        // loadExtras reads.
        AddQuestionContentActivity_.intent(context)
                .setTitle(title)
                .start();
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        int downX;
        int downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();

                if (v.getId() != R.id.etContent) { // 若不是多行输入框，直接隐藏键盘
                    hideKeyboard();
                    return false;
                }

                // A character count, used only to skip the height check below when the field is
                // empty.
                int contentHeight = titleEditText.getText().toString().length();
                // Needed text height in pixels: 3 lines at 50 px plus 20 dp at density 3 (60 px)
                // give 210, above a 200 px field, so the parent is told not to intercept.
                int height = titleEditText.getLineHeight() * titleEditText.getLineCount() +
                        com.torlelio.customermobile.util.ViewUtils.dpToPx(context, 20f);
                if (contentHeight > 0 && height > titleEditText.getHeight()) { // 若内容超长，直接阻止ScrollView截获touch事件
                    ((ViewGroup) titleEditText.getParent()).requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Only the field clears the disallow flag it set; up events from the scroll view
                // pass straight through.
                if (v.getId() != R.id.etContent) {
                    return false;
                }

                // 允许ScrollView截获touch事件
                ((ViewGroup) titleEditText.getParent()).requestDisallowInterceptTouchEvent(false);

                // 若非滚动事件，当作点击多行输入框处理
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // A tap means identical integer coordinates on down and up; then the field is
                // scrolled into view inside the root layout.
                if (downX == upX && downY == upY) {
                    ScrollUtils.scrollToView(AddQuestionTitleActivity.this,
                            R.id.rootView, R.id.etContent, R.id.scrollView);
                }
            }

            // False on every path keeps the views' own touch handling running.
            return false;
        }
    };

    private void hideKeyboard() {
        ViewUtils.hideSoftInput(context, titleEditText);
    }
}
