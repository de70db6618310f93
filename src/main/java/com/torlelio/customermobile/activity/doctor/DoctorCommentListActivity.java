/*
 * Lists the comments on one consultant page by page, filtered by a comment tag. A CommentTagEvent
 * sets the tag and starts a fresh load. loadData then asks CommentService for 20 comments per page
 * and marks the adapter busy. CommentListLoadedEvent merges the page into the comments list,
 * refills the adapter and clears the busy flag, and further pages are offered only while the last
 * page was full. PhotoPreviewEvent turns a comment's pictures into a photo viewer launch.
 */
package com.torlelio.customermobile.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.ApplicationContext;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.CommentListAdapter2;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.CommentListLoadedEvent;
import com.torlelio.customermobile.event.CommentTagEvent;
import com.torlelio.customermobile.event.PhotoPreviewEvent;
import com.torlelio.customermobile.module.bean.CommentListBinder;
import com.torlelio.customermobile.request.search.CommentService;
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

@EActivity(R.layout.activity_doctor_comment_list)
public class DoctorCommentListActivity extends BaseListViewFragmentActivity {

    @Extra
    int consultantId;

    @Bean
    CommentService commentService;

    @Bean
    CommentListBinder commentListBinder;

    private CommentListAdapter2 commentAdapter;

    private List<Comment> comments;

    private int pageIndex;

    private CommentTag commentTag;

    /**
     * Opens the photo viewer at the given index; "deletable" is added only for full paths, and the
     * one caller here passes false.
     */
    private void showPhotoPreview(ArrayList<PhotoItem> photos, int position, boolean isFullPath) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(DoctorCommentListActivity.this, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", photos);
        bundle.putInt("position", position);
        if (isFullPath) {
            bundle.putInt("deletable", 1);//删除功能
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @AfterViews
    protected void initViews() {

        super.init();

        enableBackButton();
        initTitle("就诊点评");

        // Paging only grows downward: load more is on and pull-to-refresh is off.
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);

        commentAdapter = new CommentListAdapter2(context);
        listView.getListView().setAdapter(commentAdapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object object = adapterView.getItemAtPosition(position - 1);
                if (object instanceof Comment) {
                    Comment comment = (Comment) object;
                }
            }
        });

        commentListBinder.bind(consultantId, listView.getListView());
    }

    @Override
    protected void loadData(boolean force, boolean loadMore) {

        super.loadData(force, loadMore);

        // Only one request runs at a time; the flag is cleared when CommentListLoadedEvent
        // arrives, and calls made before then are dropped.
        if (commentAdapter.isLoading()) return;

        commentAdapter.setLoading(true);
        // A fresh load restarts at page 1 and empties the list, while load more asks for the next
        // page, so after pages 1 and 2 it requests page 3.
        if (!loadMore) {
            pageIndex = 1;

            if (comments != null) {
                comments.clear();
            }
        } else {
            pageIndex ++ ;
        }
        // commentTag must already have been set by a CommentTagEvent, because its type and name go
        // into the request.
        commentService.loadComments(consultantId, pageIndex, 20, commentTag.getType(), commentTag.getName());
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
        // The first response's list is kept as is; on later events a page 1 response replaces the
        // contents and other pages are appended.
        if (comments == null) {
            comments = event.getComments();
        } else {
            if (pageIndex == 1) {
                comments.clear();
            }
            comments.addAll(event.getComments());
        }

        commentAdapter.setLoading(false);
        // The adapter is emptied and refilled with the whole merged list, not just the new page.
        commentAdapter.resetItems();
        commentAdapter.appendItems("", comments);
        // A page of exactly 20 keeps load more on, while a shorter page, say 7, means the end was
        // reached and turns it off.
        listView.getListView().setLoadMoreEnabled(event.getComments().size() < 20 ? false : true);
        listView.getListView().onRefreshComplete();
        listView.getListView().onLoadMoreComplete();
        listView.setStatus(CommonListView.ListStatus.IDLE);
    }

    public void onEventMainThread(PhotoPreviewEvent event) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        int index = event.getPosition();
        List<String> pictures = event.getPhotos();
        for (int i = 0; i < pictures.size(); i++) {
            String url = pictures.get(i);
            PhotoItem photoItem;
            // Web addresses are used as given; anything else is a local image name, so "abc"
            // becomes the image directory path plus "abc.jpg".
            if (url.startsWith("http")){
                photoItem = new PhotoItem(url);
            } else {
                String filePath = ApplicationContext.getImagePath() + url + ".jpg";
                photoItem = new PhotoItem(filePath);
            }
            photos.add(photoItem);
        }
        showPhotoPreview(photos, index, false);
    }

    public void onEventMainThread(CommentTagEvent event) {
        // A tag change always starts over from page 1 with the new filter.
        commentTag = event.getTag();
        loadData(false, false);
    }

}
