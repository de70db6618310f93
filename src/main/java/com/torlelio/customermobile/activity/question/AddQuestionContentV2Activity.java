/*
 * Question-content screen built on a rich text editor. setupViews styles the editor and, once its
 * initial load reports back, focuses it and asks for the keyboard. The right button, labelled as
 * an image action, inserts a fixed image into the editor.
 */
package com.torlelio.customermobile.activity.question;

import android.view.inputmethod.InputMethodManager;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.richeditor.RichEditor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_question_content_v2)
public class AddQuestionContentV2Activity extends BaseActivity {

    @SystemService
    InputMethodManager inputMethodManager;

    @Extra
    String title;

    @ViewById(R.id.richEditor)
    RichEditor editor;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle("填写详情");
        getRightButton().setText("图片");

        editor.setEditorHeight(200);
        editor.setEditorFontSize(15);
        editor.setEditorFontColor(getResources().getColor(R.color.gray_7));
        editor.setPadding(10, 10, 10, 10);
        // Focus and the keyboard request wait for this callback, so the keyboard is asked for only
        // after focusEditor has run.
        editor.setOnInitialLoadListener(new RichEditor.OnInitialLoadListener() {
            @Override
            public void onInitialLoad(boolean isReady) {
                editor.focusEditor();
                inputMethodManager.showSoftInput(editor, 0);
            }
        });
    }

    @Click(R.id.btnNavRight)
    protected void onImageClick() {
        // Each tap inserts the same image source and alt text again; nothing else on the screen
        // changes.
        editor.insertImage(
                "http://www.photos.example/dachshund/image/7.21/7.21_3_thumb.JPG",
                "dachshund");
    }
}
