/*
 * Collects a question's detailed description and passes it, with the title received as an extra,
 * to the disease-tag selection step. One touch listener serves both the text field and its scroll
 * view, switching the parent's touch interception so long text scrolls inside the field.
 * onNextClick moves on only when the trimmed text is non-empty.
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_comment_answer)
public class AddQuestionContentActivity extends BaseActivity {

    @SystemService
    InputMethodManager inputMethodManager;

    @Extra
    String title;

    @ViewById(R.id.etContent)
    EditText contentEditText;

    @ViewById
    ScrollView scrollView;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("填写详情");
        getRightButton().setText("下一步");

        contentEditText.setHint("请详细表述您所遇到的问题");
        // The keyboard is requested once, 200 ms after setup, from the Timer's own thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(contentEditText, 0);
            }
        }, 200);

        contentEditText.setOnTouchListener(touchListener);
        scrollView.setOnTouchListener(touchListener);
    }

    @Click(R.id.btnNavRight)
    protected void onNextClick() {
        // Trimming first means text made only of spaces or newlines counts as empty and shows the
        // toast.
        String content = contentEditText.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(context, "请填写问题相关描述信息", Toast.LENGTH_SHORT).show();
            return;
        }

        SelectDiseaseTagForCreateQuestionActivity_.intent(context)
                .title(title)
                .content(content)
                .start();
    }

    /**
     * Shared by both views, so downX and downY hold the latest ACTION_DOWN point from either one,
     * in coordinates relative to the view that received it.
     */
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

                // Despite the name this is the character count, used only as an emptiness test
                // below.
                int contentHeight = contentEditText.getText().toString().length();
                // Estimated text height in pixels: a 40 px line height, 10 lines and 20 dp at
                // density 2 (40 px) give 440, which exceeds a 300 px tall field.
                int height = contentEditText.getLineHeight() * contentEditText.getLineCount() +
                        com.torlelio.customermobile.util.ViewUtils.dpToPx(context, 20f);
                // The disallow flag set here is cleared again by this listener on ACTION_UP or
                // ACTION_CANCEL below.
                if (contentHeight > 0 && height > contentEditText.getHeight()) { // 若内容超长，直接阻止ScrollView截获touch事件
                    ((ViewGroup) contentEditText.getParent()).requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (v.getId() != R.id.etContent) {
                    return false;
                }

                // 允许ScrollView截获touch事件
                ((ViewGroup) contentEditText.getParent()).requestDisallowInterceptTouchEvent(false);

                // 若非滚动事件，当作点击多行输入框处理
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // Positions are truncated to int and must match exactly, so a move of one pixel
                // counts as a drag and skips scrolling the field into view.
                if (downX == upX && downY == upY) {
                    ScrollUtils.scrollToView(AddQuestionContentActivity.this,
                            R.id.rootView, R.id.etContent, R.id.scrollView);
                }
            }

            // Returning false leaves each event to the view's own handling, so the field still
            // places the cursor and the scroll view still scrolls.
            return false;
        }
    };

    private void hideKeyboard() {
        ViewUtils.hideSoftInput(context, contentEditText);
    }
}
