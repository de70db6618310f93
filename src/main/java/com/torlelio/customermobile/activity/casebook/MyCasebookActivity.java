/*
 * Lists the doctors the user has casebooks with. Tapping one opens CasebookListActivity for that
 * doctor's id. The data comes from a single request with no paging, and refresh and load-more are
 * both disabled. Results arrive as a GetCasebookDoctorEvent on the EventBus, which stays
 * registered from onCreate until onDestroy.
 */
package com.torlelio.customermobile.activity.casebook;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.CasebookDoctorListAdapter;
import com.torlelio.customermobile.event.GetCasebookDoctorEvent;
import com.torlelio.customermobile.model.CasebookDoctor;
import com.torlelio.customermobile.task.background.CasebookTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_my_casebook)
public class MyCasebookActivity extends BaseListViewFragmentActivity {
    private CasebookDoctorListAdapter adapter;

    @Bean
    CasebookTask casebookTask;

    private ArrayList<CasebookDoctor> doctorList;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_my_casebook);
        adapter = new CasebookDoctorListAdapter(this);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one, so list position 1 maps to adapter
                // item 0. Any item that is not a CasebookDoctor is ignored.
                Object item = adapter.getItem(position - 1);
                if(item instanceof CasebookDoctor) {
                    CasebookDoctor casebookDoctor = (CasebookDoctor)item;
                    // The generated builder passes the doctor's id as the casebookId extra.
                    CasebookListActivity_.intent(MyCasebookActivity.this).casebookId(casebookDoctor.getId()).start();
                }

            }
        });
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        // The adapter's loading flag drops repeat calls until the event handler clears it.
        if (adapter.isLoadingMore()) {
            return;
        }
        adapter.setLoadingMore(true);

        // A fresh load empties the old entries, and the event handler then appends the full new
        // list.
        if(!isLoadMore && doctorList != null) {
                doctorList.clear();
        }
        casebookTask.getCasebookDoctorList();
    }

    public void onEventMainThread(GetCasebookDoctorEvent event) {
        if(doctorList == null) {
            // The first response's list becomes the backing list, and later responses are appended
            // to it.
            doctorList = event.getDoctorList();
        }
        else {
            doctorList.addAll(event.getDoctorList());
        }

        adapter.clear();
        adapter.addGroup("", doctorList);
        adapter.setLoadingMore(false);

        // Passing false keeps load-more disabled, because this list has a single page.
        updateListView(false);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
