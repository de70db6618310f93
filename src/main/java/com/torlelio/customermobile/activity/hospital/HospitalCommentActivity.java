/*
 * Shows a paged list of one hospital's comments and opens a photo preview when a comment photo is
 * clicked. `init` sets up the list and requests page 1; `loadData` picks the page and sends the
 * request through `CommentApi`. The result comes back on the EventBus as a
 * `HospitalCommentListEvent`, which merges it into `comments` and redraws the adapter. `page` and
 * the adapter's loading flag are shared between the request side and the event side, so only one
 * page request is in flight at a time.
 */
package com.torlelio.customermobile.activity.hospital;

import android.content.Intent;
import android.os.Bundle;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalCommentAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.HospitalCommentListEvent;
import com.torlelio.customermobile.event.PhotoClickEvent;
import com.torlelio.customermobile.manager.api.CommentApi;
import com.torlelio.customermobile.model.Comment;
import com.torlelio.plugin.photoselector.model.PhotoModel;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 医院评价列表
 */
@EActivity(R.layout.activity_hospital_comment)
public class HospitalCommentActivity extends BaseListViewFragmentActivity {

    /**
     * Read from the launching intent; every comment request is scoped to this id.
     */
    @Extra
    int hospitalId;
    @Bean
    CommentApi commentService;

    private HospitalCommentAdapter adapter;

    /**
     * Accumulates every page loaded since the last reset; the adapter is refilled from it in full
     * on each response.
     */
    private List<Comment> comments;
    /**
     * Page number of the newest request: 1 after a reset, then one higher for each load-more.
     */
    private int page;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle("用户评价");

        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setDividerHeight(0);
        adapter = new HospitalCommentAdapter(this);
        listView.getListView().setAdapter(adapter);

        // First load is a reset (page 1); its result arrives later through
        // `onEventMainThread(HospitalCommentListEvent)`.
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean onRefresh, boolean onLoadMore) {
        super.loadData(onRefresh, onLoadMore);
        // While a request is outstanding, further refresh or load-more calls are dropped; the flag
        // is cleared only when a list event arrives.
        if (adapter.isLoading()) {
            return;
        }
        adapter.setLoading(true);

        // A refresh or the first load restarts at page 1 and empties the accumulated list, while
        // load-more advances the page, e.g. from 2 to 3.
        if (!onLoadMore) {
            page = 1;
            if (comments != null) comments.clear();
        } else {
            page++;
        }
        // Asks for pages of 20 items; the same 20 is the full-page test applied to the response.
        commentService.getHospitalComments(hospitalId, page, 20);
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

    public void onEventMainThread(HospitalCommentListEvent event) {
        // The first response becomes the list itself; later responses are appended, or replace the
        // list when the request was for page 1.
        if (comments == null) {
            comments = event.getComments();
        } else {
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(event.getComments());
        }
        adapter.setLoading(false);
        // The adapter is cleared and refilled with the whole accumulated list rather than only the
        // new page.
        adapter.clearItems();
        adapter.addItems("", comments);
        adapter.notifyDataSetChanged();
        // A page of 20 or more counts as possibly followed by another page, while 19 or fewer
        // counts as the last one.
        updateListView(event.getComments().size() >= 20);

        // An empty result after the adapter refill switches the list to its empty state with the
        // no-comments message.
        if (listView.getListView().getAdapter().getCount() > 0) {
            listView.setStatus(CommonListView.ListStatus.IDLE);
        } else {
            listView.setStatus(CommonListView.ListStatus.EMPTY, "该医院暂无评价");
        }

    }

    /**
     * Converts every image string in the click event into a `PhotoModel` and opens the preview at
     * the clicked index.
     */
    public void onEventMainThread(PhotoClickEvent event) {
        ArrayList<PhotoModel> photos = new ArrayList<>();
        int index = event.getPosition();
        List<String> strList = event.getImages();
        for (int i = 0; i < strList.size(); i++) {
            String item = strList.get(i);
            PhotoModel photo;
            // Strings starting with "http" are used as is; any other string is treated as an image
            // key, e.g. "abc" becomes the URL prefix followed by "abc.jpg".
            if (item.startsWith("http")) {
                photo = new PhotoModel(item);
            } else {
                item = ApplicationContext.getImageUrlPrefix() + item + ".jpg";
                photo = new PhotoModel(item);
            }
            photos.add(photo);
        }
        openPhotoPreview(photos, index, false);
    }

    private void openPhotoPreview(ArrayList<PhotoModel> photos, int index, boolean deletable) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, PhotoPreviewActivity.class);

        bundle.putSerializable("photos", photos);
        bundle.putInt("position", index);
        // The "deletable" key is added only when `deletable` is true, so this screen's previews
        // carry no such key.
        if (deletable)
            bundle.putInt("deletable", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
