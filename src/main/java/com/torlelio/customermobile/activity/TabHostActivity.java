/*
 * Hosts three tabs, each showing one of three activities, and a custom bar of three layouts with
 * labels that switch between them. A click on a bar layout selects the matching tab and restyles
 * the bar. The selected layout is marked selected with a green label, and the rest are reset to
 * black_fifty. The starting tab comes from the POSITION extra, or 0 if it is absent. The static
 * position is applied again on each resume.
 */
package com.torlelio.customermobile.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.home.HomeActivity_;
import com.torlelio.customermobile.activity.message.MyDoctorActivity_;
import com.torlelio.customermobile.activity.usercenter.UserCenterActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Main view
 *
 */
@EActivity(R.layout.activity_tab_host_view)
public class TabHostActivity extends TabActivity {

    /**
     * Intent extra key read in init to pick the starting tab; its value indexes layoutViews, so it
     * must be 0, 1 or 2.
     */
    public static final String POSITION = "position";

    @ViewById
    TextView tvHome;

    @ViewById
    TextView tvMessage;

    @ViewById
    TextView tvUsercenter;

    private TabHost tabHost;

    private Context context;

    private List<View> layoutViews;

    private List<TextView> tvViews;

    /**
     * Static, so one value is shared by every instance of this activity; onResume reapplies it to
     * the tab host and the bar styling.
     */
    private static int position;

    /**
     * Parallel to tvTextIds: index i of both arrays names the layout and label of tab i, in the
     * same order the tabs are added.
     */
    private static final int[] layoutIds = {R.id.layoutHome, R.id.layoutMessage, R.id.layoutUsercenter};

    private static final int[] tvTextIds = {R.id.tvHome, R.id.tvMessage, R.id.tvUsercenter};

    @AfterViews
    protected void init() {
        context = this;
//        初始化位置页面
        Bundle bundle = getIntent().getExtras();
        // The extra is not range-checked; a value such as 3 makes layoutViews.get(position) throw.
        if (bundle != null && bundle.containsKey(POSITION)) {
            position = bundle.getInt(POSITION);
        } else {
            position = 0;
        }

        tabHost = (TabHost) findViewById(android.R.id.tabhost);

        // Tab order must match layoutIds, because a click on layout i calls setCurrentTab(i).
        tabHost.addTab(tabHost.newTabSpec("A").setIndicator("One", null)
                .setContent(new Intent(this, HomeActivity_.class)));

        tabHost.addTab(tabHost.newTabSpec("B").setIndicator("Two", null)
                .setContent(new Intent(this, MyDoctorActivity_.class)));

        tabHost.addTab(tabHost.newTabSpec("C").setIndicator("Three", null)
                .setContent(new Intent(this, UserCenterActivity_.class)));

        layoutViews = new ArrayList<>();
        tvViews = new ArrayList<>();
        for (int i = 0; i < layoutIds.length; i++) {
            layoutViews.add(findViewById(layoutIds[i]));
            tvViews.add((TextView) findViewById(tvTextIds[i]));
        }

        for (int i = 0; i < layoutIds.length; i++) {
            // Copies the loop counter into a final local so each anonymous listener keeps its own
            // tab index.
            final int index = i;
            findViewById(layoutIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = index;
                    tabHost.setCurrentTab(index);
                    refreshView();
                }
            });
        }
//        刷新视图样式
        layoutViews.get(position).setSelected(true);
        tvViews.get(position).setTextColor(context.getResources().getColor(R.color.green));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reselects the remembered tab on every resume, because another instance may have changed
        // the shared static position.
        tabHost.setCurrentTab(position);
        refreshView();
    }

    /**
     * 刷新视图样式
     */
    private void refreshView() {
        // Resets all three first, so the previously selected tab loses its green label before the
        // new one is marked.
        for (int i = 0; i < layoutIds.length; i++) {
            layoutViews.get(i).setSelected(false);
            tvViews.get(i).setTextColor(context.getResources().getColor(R.color.black_fifty));
        }

//        刷新视图样式
        layoutViews.get(position).setSelected(true);
        tvViews.get(position).setTextColor(context.getResources().getColor(R.color.green));
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here slides in from the right.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the closing transition is the reverse slide.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

}
