/*
 * Paged list of patient comments for one hospital, filtered by a comment tag. init sets up the
 * list (load-more on, pull-to-refresh off), installs the adapter, and hands hospitalId and the
 * list to commentHelper. loadData asks commentApi for a page, and the result arrives later on the
 * EventBus as a CommentListLoadedEvent. That handler merges the page into comments and redraws the
 * list. A CommentTagEvent sets the filter and restarts from page one, and a PhotoPreviewEvent
 * opens the photo viewer. The activity subscribes in onCreate and unsubscribes in onDestroy.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CommentListAdapter2;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CommentListLoadedEvent;
import com.torlelio.customermobile.event.PhotoPreviewEvent;
import com.torlelio.customermobile.event.CommentTagEvent;
import com.torlelio.customermobile.manager.api.CommentDisplayProvider;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.customermobile.model.CommentTag;
import com.torlelio.plugin.photoselector.model.PhotoItem;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_doctor_comment_list)
public class HospitalCommentListActivity extends BaseListViewFragmentActivity {

    private CommentListAdapter2 adapter;

    @ViewById
    TextView emptyTipView;

    @Bean
    CommentDisplayProvider commentHelper;

    /**
     * loadData reads this tag's type and name, so it must already be set, as the CommentTagEvent
     * handler does before it calls loadData.
     */
    private CommentTag commentTag;

    @Extra
    /*package*/ int hospitalId;

    @Bean
    HospitalListBean3 commentApi;

    /**
     * Page number counted from 1; the loaded-event handler treats 1 as "replace the list" and any
     * other value as "append".
     */
    private int pageIndex;

    /**
     * Null until the first page arrives; that page's list is adopted as is, and later pages are
     * merged into the same instance.
     */
    private List<Comment> comments;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle("患者点评");

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        adapter = new CommentListAdapter2(context);
        listView.getListView().setAdapter(adapter);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof Comment) {
                    Comment comment = (Comment) item;
                }
            }
        });

        commentHelper.setup(hospitalId, listView.getListView());
    }

    @Override
    protected void loadData(boolean isUp, boolean isRefresh) {
        super.loadData(isUp, isRefresh);

        // The loading flag blocks overlapping requests; only the CommentListLoadedEvent handler
        // clears it.
        if (adapter.isLoading()) {
            return;
        }
        adapter.setLoading(true);

        // A call with isRefresh false restarts at page 1; a call with true asks for the next page.
        // For example, with pages 1 and 2 loaded, pageIndex is 2, so the next true call requests
        // page 3.
        if (!isRefresh) {
            pageIndex = 1;
            if (comments != null) {
                comments.clear();
            }
        }
        else {
            pageIndex++;
        }

        // Page size 20 matches the full-page check in the loaded-event handler.
        commentApi.loadHospitalComments(hospitalId, pageIndex, 20, commentTag.getType(), commentTag.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CommentListLoadedEvent event) {
        if (comments == null) {
            comments = event.getComments();
        }
        else {
            // A page-1 result replaces everything held so far; any later page is appended.
            if (pageIndex == 1) {
                comments.clear();
            }
            comments.addAll(event.getComments());
        }

        adapter.setLoading(false);
        // The adapter is rebuilt as a single untitled section that holds the whole accumulated
        // list.
        adapter.clearSections();
        adapter.addSection("", comments);
        // fewer than a full page means there is nothing more to load
        listView.getListView().setLoadMoreEnabled(event.getComments().size() >= 20);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.setStatus(CommonListView.ListStatus.IDLE);
        emptyTipView.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(PhotoPreviewEvent event) {
        ArrayList<PhotoItem> photos = new ArrayList();
        int selectIndex = event.getPosition();
        List<String> list = event.getUrls();
        for(int i = 0; i < list.size(); i++) {
            String string = list.get(i);
            PhotoItem photoItem;
            // Values starting with "http" are used as they are. Anything else is treated as an
            // image key and becomes base URL + key + ".jpg", so "abc" becomes the base URL
            // followed by "abc.jpg".
            if (string.startsWith("http")) {
                photoItem = new PhotoItem(string);
            }
            else {
                String url = ApplicationContext.getImageBaseUrl() + string + ".jpg";
                photoItem = new PhotoItem(url);
            }
            photos.add(photoItem);
        }
        showPhotoPreview(photos, selectIndex,false);
    }

    public void onEventMainThread(CommentTagEvent event) {
        commentTag = event.getTag();
        // A new tag always restarts the list at page 1.
        loadData(false, false);
    }

    private void showPhotoPreview(ArrayList<PhotoItem> data, int index, boolean deletable) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", data);
        bundle.putInt("position", index);
        // The "deletable" key is written only when it is true, so its absence means the preview
        // cannot delete.
        if (deletable) {
            bundle.putInt("deletable", 1);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
