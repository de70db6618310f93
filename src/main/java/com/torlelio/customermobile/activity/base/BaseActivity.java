/*
 * Base screen class that adds navigation-bar helpers, slide transitions and Flurry analytics tied
 * to the activity lifecycle. The helpers look up views by id in the current content view, so
 * subclasses call them only after their layout is set. onStart and onStop open and close a Flurry
 * session, and onResume logs a timed event and a page view. Leaving through back or finish plays
 * the reverse slide.
 */
package com.torlelio.customermobile.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.YiHuLog;

public class BaseActivity extends Activity {
    /**
     * Log tag under which onCreate records the concrete class name of each screen that is opened.
     */
    private final String tag = "page_name";
    protected TextView titleLabel;
    /**
     * Both fields hold this activity, so anonymous listeners in subclasses can reach it without a
     * qualified this.
     */
    protected Context context = this;
    protected Activity activityContext = this;


    protected void initTitle(String title) {
        // The layout must contain tvNavTitle, or findViewById returns null and setText throws.
        titleLabel = (TextView) findViewById(R.id.tvNavTitle);
        titleLabel.setText(title);
    }

    protected void initTitle(int res) {
        titleLabel = (TextView) findViewById(R.id.tvNavTitle);
        titleLabel.setText(res);
    }

    protected void enableBackButton() {
        // Routes the nav button through onBackPressed, so it gives the same canceled result and
        // exit slide as the hardware back key.
        ImageButton leftButton = (ImageButton) findViewById(R.id.btnNavLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 列表页,右侧按钮
     */
    protected Button getRightButton() {
        // Making the button visible is a side effect of getting it; the caller sets its text and
        // listener.
        Button rightButton = (Button) findViewById(R.id.btnNavRight);
        rightButton.setVisibility(View.VISIBLE);
        return rightButton;
    }

    /**
     * 列表页,右侧按钮
     */
    protected void showRightShareButton() {
        View viewBox = findViewById(R.id.btnRightShare);
        viewBox.setVisibility(View.VISIBLE);
    }

    public ImageButton getLeftButton() {
        // This is the same view enableBackButton uses, but it is returned with no listener so the
        // caller can attach its own.
        ImageButton leftButton = (ImageButton) findViewById(R.id.btnNavLeft);
        leftButton.setVisibility(View.VISIBLE);
        return leftButton;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        YiHuLog.log(tag, getClass().getSimpleName());
        // Runs after super.onCreate so the new screen slides in from the right.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.logEvent(getClass().getSimpleName(), true);
        FlurryAgent.onPageView();
    }


    @Override
    public void onBackPressed() {
        // Set before finishing so a caller that used startActivityForResult receives a cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        // Must follow the super call so the reverse slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void finish() {
        super.finish();
        // The same reverse slide applies when a screen closes itself through finish.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }


}
