/*
 * Fetches a hospital's comment tags and turns them into a row of tappable text views, placed as a
 * header of the given list. setup only builds the hospitalId parameter and hands off to loadTags.
 * loadTags installs a response handler and then issues the GET. All view building and event
 * posting happen later, in that handler's onSuccess.
 */
package com.torlelio.customermobile.manager.api;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.torlelio.customermobile.event.CommentTagEvent;
import com.torlelio.customermobile.model.CommentTag;
import com.torlelio.customermobile.service.http.base.BaseHttpService;
import com.torlelio.customermobile.service.http.handler.JsonHttpResponseHandler;
import com.torlelio.customermobile.views.AutoLineFeedLayout;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

import java.util.List;

/**
 * Puts the comment tags of a hospital above its comment list. Tapping a tag posts
 * CommentTagEvent; the first tag is posted as soon as the tags have arrived, so the list loads
 * with it.
 */
@EBean
public class CommentDisplayProvider extends BaseHttpService {

    @RootContext
    protected Context context;

    public void setup(int hospitalId, ListView listView) {
        RequestParams params = new RequestParams();
        params.put("hospitalId", hospitalId);
        loadTags("/comment?m=hospitalTags", params, listView);
    }

    protected void loadTags(String url, RequestParams params, final ListView listView) {
        // The handler is installed before get is called. listView is final so the callback can
        // still reach it after the request returns.
        setResponseHandler(new JsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(JSONObject response) {
                List<CommentTag> tags = CommentTag.parseCommentTagList(response.optJSONArray("list"));
                AutoLineFeedLayout tagLayout = new AutoLineFeedLayout(context);
                // Each pass of the enhanced for loop gets a fresh final tag, so every click
                // listener posts its own tag rather than the last one in the list.
                for (final CommentTag tag : tags) {
                    TextView tagView = new TextView(context);
                    tagView.setText(tag.getName());
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new CommentTagEvent(tag));
                        }
                    });
                    tagLayout.addView(tagView);
                }
                // Every successful load adds another header, so calling setup twice on one list
                // gives two tag rows. The header is added even when the list of tags is empty.
                listView.addHeaderView(tagLayout);
                // With tags [A, B], A is posted at once, just as if it had been tapped. With no
                // tags, no event is posted, so nothing selects a first tag.
                if (tags.size() > 0) {
                    EventBus.getDefault().post(new CommentTagEvent(tags.get(0)));
                }
            }
        });
        get(url, params);
    }
}
