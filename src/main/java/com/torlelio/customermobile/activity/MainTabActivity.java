/*
 * Shows one of four framework fragments in a single container by replacing whatever was there, and
 * colours the matching tab. init runs once the views exist: it picks the start position from the
 * extras, builds the four fragments and wires each tab to set position and call showTab. position
 * is the only state that the click handlers and showTab share.
 */
package com.torlelio.customermobile.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.fragment.HomeFragment_;
import com.torlelio.customermobile.fragment.MyDoctorFragment_;
import com.torlelio.customermobile.fragment.OrderFragment_;
import com.torlelio.customermobile.fragment.UserCenterFragment_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Main view: home, orders, my doctors and user center as fragments; the tab shown comes from the
 * extra "position", else from tabPosition.
 */
@EActivity(R.layout.activity_main_tab)
public class MainTabActivity extends BaseActivity {

    public static final String POSITION = "position";

    /**
     * Filled from the intent before init runs; used only when the "position" extra is absent.
     */
    @Extra
    int tabPosition;

    private int position;

    private List<Fragment> fragments;

    private List<View> layoutViews;

    private List<TextView> tvViews;

    private static final int[] layoutIds = {R.id.layoutTab_0, R.id.layoutTab_1, R.id.layoutTab_2, R.id.layoutTab_3};

    private static final int[] tvTextIds = {R.id.tvTab_0, R.id.tvTab_1, R.id.tvTab_2, R.id.tvTab_3};

    @AfterViews
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // A "position" extra outranks tabPosition: an intent with position 2 and tabPosition 1
        // opens tab 2.
        if (bundle != null && bundle.containsKey(POSITION)) {
            position = bundle.getInt(POSITION);
        } else {
            position = tabPosition;
        }

        fragments = new ArrayList<>();
        fragments.add(HomeFragment_.builder().build());
        fragments.add(OrderFragment_.builder().build());
        fragments.add(MyDoctorFragment_.builder().build());
        fragments.add(UserCenterFragment_.builder().build());

        layoutViews = new ArrayList<>();
        tvViews = new ArrayList<>();
        for (int i = 0; i < layoutIds.length; i++) {
            layoutViews.add(findViewById(layoutIds[i]));
            tvViews.add((TextView) findViewById(tvTextIds[i]));
        }

        for (int i = 0; i < layoutIds.length; i++) {
            final int index = i;
            findViewById(layoutIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = index;
                    showTab();
                }
            });
        }
        showTab();
    }

    /**
     * Shows the fragment of the current position and marks its tab green, the others grey.
     */
    private void showTab() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes the previous fragment from the container, so a tab's view is rebuilt
        // each time it is shown; position must lie within 0 to 3, or get throws.
        transaction.replace(R.id.layoutTabContent, fragments.get(position));
        transaction.commit();

        for (int i = 0; i < layoutIds.length; i++) {
            layoutViews.get(i).setSelected(false);
            // All tabs are reset first so that exactly one ends up selected and green.
            tvViews.get(i).setTextColor(getResources().getColor(R.color.black_fifty));
        }
        layoutViews.get(position).setSelected(true);
        tvViews.get(position).setTextColor(getResources().getColor(R.color.green));
    }
}
