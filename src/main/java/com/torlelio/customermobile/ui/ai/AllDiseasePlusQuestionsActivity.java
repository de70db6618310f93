/*
 * Shows the full list of extra question-and-answer pairs for one disease. open puts a
 * DiseaseDetailBean into the intent as a Serializable extra under the key "disease". loadData
 * reads the bean back and inflates one layout_disease_plus_question row for each entry in its
 * plus-question list, hiding the bottom divider on the final row. initViews sets the title and
 * caches the inflater that loadData relies on.
 */
package com.torlelio.customermobile.ui.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.bean.DiseaseDetailBean;
import com.torlelio.customermobile.bean.SiriChatResultBean;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.ui.base.BaseActivity;

public class AllDiseasePlusQuestionsActivity extends BaseActivity {

    @BindView(R.id.layoutPlusQuestionContainer)
    LinearLayout layoutPlusQuestionContainer;

    private LayoutInflater inflater;

    private DiseaseDetailBean disease;

    /**
     * Starts the screen with the bean stored under "disease", the same key loadData reads, so the
     * two must stay in step.
     */
    public static void open(Context context,DiseaseDetailBean disease) {
        Intent intent = new Intent(context, AllDiseasePlusQuestionsActivity.class);
        intent.putExtra("disease", disease);
        context.startActivity(intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        ((TextView)findViewById(R.id.tvNavTitle)).setText("更多问答");
        inflater = getLayoutInflater();
    }

    @Override
    public void inject(ActivityModule activityModule) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disease_all_plus_question;
    }

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        // The cast matches the bean type that open stores; an intent without this extra yields
        // null here.
        disease = (DiseaseDetailBean) getIntent().getSerializableExtra("disease");

        // Clearing first keeps a repeated loadData call from appending a second copy of the list.
        layoutPlusQuestionContainer.removeAllViews();
        // The list is fetched again through getItem() on every pass. An empty list adds no rows,
        // so the container stays empty.
        for (int i = 0; i < disease.getItem().getPlusQuestions().size(); i++) {
            View questionView = inflater.inflate(R.layout.layout_disease_plus_question,null);
            SiriChatResultBean.DiseaseQuestion question = disease.getItem().getPlusQuestions().get(i);
            ((TextView)questionView.findViewById(R.id.tvTitle)).setText(question.getTitle());
            ((TextView)questionView.findViewById(R.id.tvAnswer)).setText(question.getAnswer());
            layoutPlusQuestionContainer.addView(questionView);
            // Only the final row loses its divider. With three questions, rows 0 and 1 keep it and
            // row 2 (i == size - 1) hides it.
            if (i == disease.getItem().getPlusQuestions().size() - 1) {
                questionView.findViewById(R.id.viewBottomDivider).setVisibility(View.GONE);
            }
        }
        showEmpty();
    }

    @Override
    public void reload() {

    }

    /**
     * The generated binding wires this method to btnNavLeft; pop closes the screen.
     */
    @OnClick()
    protected void onNavLeftClick(){
        pop();
    }
}
