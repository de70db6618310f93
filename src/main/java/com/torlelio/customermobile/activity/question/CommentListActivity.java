/*
 * Registers on the EventBus for the whole life of the activity. Once views are bound, it fills in
 * an adapter and sends a single comment request for answerId. Each AnswerCommentsEvent then
 * rebuilds the list rows and toggles the empty view.
 */
package com.torlelio.customermobile.activity.question;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.event.AnswerCommentsEvent;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.network.api.QuestionApi;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The comments on one answer, each shown as "name: content".
 */
@EActivity(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity {

    @Extra
    int answerId;

    @ViewById
    ListView listView;
    @ViewById
    TextView emptyView;

    @Bean
    QuestionApi questionApi;

    private ArrayAdapter<String> adapter;

    /**
     * Relies on the subclass to call this only after listView and emptyView are assigned.
     */
    @AfterViews
    protected void initViews() {
        enableBackButton();
        initTitle("评论");

        // Each row inflates item_simple_text and puts its string into the row's tvContent view.
        adapter = new ArrayAdapter<String>(this, R.layout.item_simple_text, R.id.tvContent);
        listView.setAdapter(adapter);

        // One request with the fixed arguments 1 and 20. Its result arrives later as an
        // AnswerCommentsEvent, not as a return value.
        questionApi.requestAnswerComments(answerId, 1, 20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any AnswerCommentsEvent lands here, whatever its answer, and its comments replace all
     * existing rows. Clearing first prevents appending to earlier results.
     */
    public void onEventMainThread(AnswerCommentsEvent event) {
        adapter.clear();
        for (Comment comment : event.getComments()) {
            adapter.add(comment.getName() + "：" + comment.getContent());
        }
        // Visible only when the event holds zero comments. Otherwise it is GONE so that it takes
        // no space.
        emptyView.setVisibility(event.getComments().size() == 0 ? View.VISIBLE : View.GONE);
    }
}
