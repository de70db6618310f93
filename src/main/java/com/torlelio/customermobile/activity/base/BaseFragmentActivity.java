/*
 * Gives fragment-hosting screens helpers for the shared navigation bar and ties each screen's
 * lifecycle to FlurryAgent calls. onCreate logs the concrete class name, plays the entering slide
 * and initialises the agent. onStart and onStop bracket a session around the visible period, and
 * onResume logs a timed event and a page view on each return to the foreground. Leaving through
 * back or finish plays the reverse slide.
 */
package com.torlelio.customermobile.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.YiHuLog;

/**
 * Base for screens that hold support fragments: the same title bar, analytics session and slide
 * animations as BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {
    private final String tag = "page_name";
    protected TextView titleLabel;

    /**
     * Looks up tvNavTitle on every call, so setContentView must already have run with a layout
     * that contains it; otherwise setText throws on null.
     */
    protected void initTitle(String title) {
        titleLabel = (TextView) findViewById(R.id.tvNavTitle);
        titleLabel.setText(title);
    }

    /**
     * Here res is read as a string resource id, not as text.
     */
    protected void initTitle(int res) {
        titleLabel = (TextView) findViewById(R.id.tvNavTitle);
        titleLabel.setText(res);
    }

    /**
     * Routing the click through onBackPressed gives the nav button the same cancelled result and
     * exit slide as the system back key.
     */
    protected void enableBackButton() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.btnNavLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        YiHuLog.log(tag, getClass().getSimpleName());
        // Called straight after super.onCreate so the slide replaces the default opening
        // animation.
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
        // The true flag makes this a timed event named after the concrete screen class; it is
        // logged on every resume, not only the first.
        FlurryAgent.logEvent(getClass().getSimpleName(), true);
        FlurryAgent.onPageView();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, so a caller
        // waiting on startActivityForResult sees RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish(), not only back presses, so screens that close themselves also
        // slide out to the right.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
