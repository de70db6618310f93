/*
 * Shows one disease's summary, rendered from HTML, with the disease name as the screen title. The
 * data comes whole from a DiseaseDetailBean in the intent, and nothing is fetched. No presenter is
 * used: inject, initViews and reload do nothing, and loadData renders the bean at once.
 */
package com.torlelio.customermobile.ui.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DiseaseDetailBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class DiseaseSummaryActivity extends BaseActivity {
    @BindView(R.id.tvNavTitle)
    TextView tvNavTitle;
    @BindView(R.id.tvDiseaseSummary)
    TextView tvDiseaseSummary;

    private DiseaseDetailBean detailBean;

    /**
     * The bean travels as a Serializable extra under "disease", and loadData reads it back under
     * the same key.
     */
    public static void start(Context from, DiseaseDetailBean disease) {
        Intent intent = new Intent(from, DiseaseSummaryActivity.class);
        intent.putExtra("disease", disease);
        from.startActivity(intent);
    }

    @Override
    public void loadData() {
        if (getIntent() == null)
            return;
        // loadData expects the extra to be present with a non-null item.
        detailBean = (DiseaseDetailBean) getIntent().getSerializableExtra("disease");
        // The summary gets a fixed label in front and is parsed as HTML, so any markup in it is
        // rendered.
        tvDiseaseSummary.setText(Html.fromHtml("【概述】  " + detailBean.getItem().getSummary()));
        tvNavTitle.setText(detailBean.getItem().getName());
        // The content is shown right after the texts are set, since there is no load to wait for.
        showContent();
    }

    @Override
    public void reload() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disease_summary;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {

    }

    @Override
    public void inject(ActivityModule activityModule) {

    }

    @OnClick(R.id.btnNavLeft)
    protected void onNavLeftClick() {
        super.pop();
    }
}
