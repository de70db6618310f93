/*
 * Shows the casebook entries for one casebookId, loaded in pages with createTime as the cursor.
 * loadData asks CasebookTask for up to PAGE_SIZE items. Results arrive asynchronously as a
 * GetCasebookEvent on the EventBus, which onCreate registers and onDestroy unregisters.
 * updateCasebookList merges each page, moves the cursor forward and tells the list whether a full
 * page means more may follow. Tapping an image opens PhotoPreviewActivity with all of that entry's
 * images.
 */
package com.torlelio.customermobile.activity.casebook;

import android.content.Intent;
import android.os.Bundle;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.CasebookListAdapter;
import com.torlelio.customermobile.event.GetCasebookEvent;
import com.torlelio.customermobile.model.Casebook;
import com.torlelio.customermobile.operator.ChatImageManager;
import com.torlelio.customermobile.task.background.CasebookTask;
import com.torlelio.plugin.photoselector.model.PhotoModel;
import com.torlelio.plugin.photoselector.ui.PhotoPreviewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_casebook_list)
public class CasebookListActivity extends BaseListViewFragmentActivity {
    private CasebookListAdapter adapter;
    /**
     * Filled by AndroidAnnotations from the launching intent, as MyCasebookActivity does through
     * the generated builder.
     */
    @Extra
    String casebookId;
    private List<Casebook> casebookList;
    /**
     * Paging cursor. It is 0 for the first page, and otherwise the creation time of the last item
     * received.
     */
    private long createTime;

    private static final int PAGE_SIZE = 20;

    @Bean
    CasebookTask casebookTask;

    @Override
    @AfterViews
    protected void init() {
        // super.init creates listView, so it must run before the list is configured below.
        super.init();
        enableBackButton();
        initTitle(R.string.title_my_casebook);
        adapter = new CasebookListAdapter(this);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setAdapter(adapter);
        adapter.setOnImageItemClickListener(new CasebookListAdapter.OnImageItemClickListener() {
            @Override
            public void onClick(Casebook item, int position) {
                clickImageItem(item, position);
            }
        });

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        // The adapter's loading flag allows only one request at a time. updateCasebookList clears
        // it when the event arrives.
        if (adapter.isLoadingMore()) {
            return;
        }
        adapter.setLoadingMore(true);

        if(!isLoadMore) {
            // A fresh load or refresh resets the cursor and empties the list, so the next event
            // rebuilds it from the start.
            createTime = 0L;
            if(casebookList != null) {
                casebookList.clear();
            }
        }
        casebookTask.getCasebookItemList(casebookId, createTime, PAGE_SIZE);
    }

    public void onEventMainThread(GetCasebookEvent event) {
        updateCasebookList(event.getCasebookList());
    }

    private void updateCasebookList(List<Casebook> list) {
        if(casebookList == null) {
            // The first page's list becomes the backing list, and later pages are appended to it.
            casebookList = list;
        }
        else {
            casebookList.addAll(list);
        }

        adapter.clear();
        adapter.addGroup("", casebookList);
        adapter.setLoadingMore(false);
        if(list.size() > 0) {
            // For example, if a page ends with an item whose createTime is 1500, the next
            // load-more request passes 1500.
            createTime = list.get(list.size() - 1).getCreateTime();
        }
        // With PAGE_SIZE 20, a page of 20 items keeps load-more on and a page of 7 turns it off. A
        // full last page leads to one more request that comes back empty.
        updateListView(list.size() >= PAGE_SIZE);
    }

    private void clickImageItem(Casebook item, int position) {
        ArrayList<PhotoModel> pList = new ArrayList<PhotoModel>();
        for(int i = 0; i < item.getImages().size(); i++) {
            // Each image gets a date of createTime plus i seconds, converted to milliseconds. For
            // example, createTime 1000 and image 2 give Date(1002000).
            pList.add(new PhotoModel(ChatImageManager.getMediaLocalPath(this, new Date((item.getCreateTime() + i) * 1000L), item.getImages().get(i))));
        }

        openImageGallery(pList, position, false);
    }

    private void openImageGallery(
            ArrayList<PhotoModel> photos, int index, boolean isDeletable) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        bundle.putSerializable("photos", photos);
        bundle.putInt("position", index);
        // Images are never deletable here, because clickImageItem always passes false.
        if (isDeletable) {
            bundle.putInt("deletable", 1);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Stays registered until onDestroy, so events are still delivered while the screen is
        // stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
