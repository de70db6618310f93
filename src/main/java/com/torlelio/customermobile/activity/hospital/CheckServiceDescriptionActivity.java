/*
 * Shows a text page whose title and body come from the title and content extras, set once the
 * views are bound, with the back button enabled.
 */
package com.torlelio.customermobile.activity.hospital;

import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_check_service_description)
public class CheckServiceDescriptionActivity extends BaseActivity {
    /**
     * Both are read from the launching Intent; an absent key leaves its field null.
     */
    @Extra
    String title;
    @Extra
    String content;

    @ViewById
    TextView contentView;

    @AfterViews
    protected void setupViews() {
        enableBackButton();
        initTitle(title);
        contentView.setText(content);
    }
}
