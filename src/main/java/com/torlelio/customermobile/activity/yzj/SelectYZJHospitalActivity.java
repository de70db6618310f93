/*
 * Shows a paged list of hospitals for the scope passed in, and forwards the chosen hospital to the
 * next screen along with the scope, price and deposit it received. Pages are requested through
 * YZJTask and arrive back as GetYzjHospitalEvent on the main thread. Between request and reply,
 * the adapter's loading flag blocks any second request. The reply handler appends results,
 * advances the page counter and redraws the whole list.
 */
package com.torlelio.customermobile.activity.yzj;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.YZJHospitalListAdapter;
import com.torlelio.customermobile.event.GetYzjHospitalEvent;
import com.torlelio.customermobile.model.YZJHospital;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_select_yzj_hospital)
public class SelectYZJHospitalActivity extends BaseListViewFragmentActivity {

    @Extra
    Const.YzjScope yzjScope;

    @Extra
    int price;

    @Extra
    int deposit;

    @Bean
    YZJTask yzjTask;

    private YZJHospitalListAdapter adapter;

    private int page;

    private ArrayList<YZJHospital> hospitalList;

    @Override
    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_select_hospital);

        adapter = new YZJHospitalListAdapter(this);
        listView.getListView().setRefreshEnabled(true);
        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before the lookup. A row that does not
                // resolve to a YZJHospital is ignored.
                Object obj = parent.getItemAtPosition(position-1);
                if (obj instanceof YZJHospital) {
                    YZJHospital hospital = (YZJHospital) obj;
                    // Every scope except BOOK_BUILDING goes on to department selection.
                    // BOOK_BUILDING skips that step and goes straight to order confirmation.
                    if (yzjScope != Const.YzjScope.BOOK_BUILDING) {
                        SelectYZJDepartmentActivity_.intent(SelectYZJHospitalActivity.this).yzjScope(yzjScope).hospitalId(hospital.getHospitalId())
                                .hospitalName(hospital.getName()).price(price).deposit(deposit).start();
                    } else {
                        ConfirmYzjOrderActivity_.intent(SelectYZJHospitalActivity.this).hospitalId(hospital.getHospitalId())
                                .hospitalName(hospital.getName()).yzjScope(yzjScope).price(price).deposit(deposit).start();
                    }
                }
            }
        });
        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        // The loading flag is set here and cleared only in the event handler, so refreshes or
        // load-mores that arrive while a request is pending are dropped.
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);
            if (!isLoadMore) {
                // A refresh or first load starts again at page 1 and empties the accumulated list;
                // a load-more keeps both.
                page = 1;
                if (hospitalList!=null)
                    hospitalList.clear();
            }
            yzjTask.getYZJHospital(yzjScope, page, 20);
        }
    }

    public void onEventMainThread(GetYzjHospitalEvent event) {
        if (hospitalList!=null) {
            // The first reply's list becomes the backing list, and later replies are appended to
            // it. The adapter is then refilled with everything under one empty group key.
            hospitalList.addAll(event.getHospitals());
        } else {
            hospitalList = event.getHospitals();
        }
        page++;
        adapter.clear();
        adapter.addGroup("", hospitalList);
        adapter.setLoadingMore(false);
        // A full page of 20 is treated as a sign that more may follow. For example, replies of 20
        // and then 7 leave 27 rows, page at 3, and pass false on the second call.
        updateListView(event.getHospitals().size() >= 20);
    }

    ///////////////////////////
    //        Event          //
    ///////////////////////////
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration here and unregistration in onDestroy bound the period in which the
        // onEventMainThread handler receives replies.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
