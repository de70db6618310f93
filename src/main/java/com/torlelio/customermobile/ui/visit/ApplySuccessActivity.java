/*
 * Shows the confirmation screen after a visit application. It shows either the private tip view or
 * the public tip layout, depending on the isPrivate extra. Its buttons go back, return to
 * MainActivity, or open the order list with a type chosen from the same flag. Views and click
 * handlers are wired by ApplySuccessActivity_ViewBinding.
 */
package com.torlelio.customermobile.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.MainActivity;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.personal.OrderListActivity;

public class ApplySuccessActivity extends BaseActivity {

    @BindView(R.id.tvPrivateTips)
    View tvPrivateTips;
    @BindView(R.id.layoutPublicTips)
    View layoutPublicTips;

    /**
     * Read from the intent in loadData() and reused by onOrderClick().
     */
    private boolean isPrivate;

    public static void start(Context context, boolean isPrivate) {
        // The "isPrivate" key must match the one loadData() reads.
        Intent intent = new Intent(context, ApplySuccessActivity.class);
        intent.putExtra("isPrivate", isPrivate);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_success;
    }

    @Override
    public void loadData() {
        // A missing extra defaults to false, so the public tips are shown.
        isPrivate = getIntent().getBooleanExtra("isPrivate", false);
        // Exactly one of the two tip views is visible: private true shows tvPrivateTips and hides
        // layoutPublicTips, and false does the reverse.
        tvPrivateTips.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
        layoutPublicTips.setVisibility(isPrivate ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
    }

    /**
     * No ids in the annotations: the binding class attaches these three handlers to btnNavLeft,
     * tvActionOrder and tvActionHome.
     */
    @OnClick
    protected void onNavLeftClick() {
        super.pop();
    }

    @OnClick
    protected void onHomeClick() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
        // finished instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick
    protected void onOrderClick() {
        // Passes 3 when the application was private, otherwise 0.
        OrderListActivity.start(context, isPrivate ? 3 : 0);
    }

    public void setListeners() {

    }

    @Override
    public void inject(ActivityModule event) {

    }
}
