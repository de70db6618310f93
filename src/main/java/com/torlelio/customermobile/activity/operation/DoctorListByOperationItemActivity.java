/*
 * Lists the surgeons who perform one operation item, 20 per page, and opens the order confirmation
 * screen for the tapped doctor. loadData asks the comment service for a page. The result comes
 * back as a DoctorListEvent2 on the main thread, which merges it into doctors and rebuilds the
 * adapter. The adapter's loading flag stops a second request while one is still pending.
 */
package com.torlelio.customermobile.activity.operation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DoctorListAdapter4;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.event.DoctorListEvent2;
import com.torlelio.customermobile.request.search.CommentService;
import com.torlelio.customermobile.model.Doctor;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_doctor_list_by_operation_item)
public class DoctorListByOperationItemActivity extends BaseListViewFragmentActivity {

    @Extra
    int itemId;//手术Id

    @Extra
    String itemName;//手术项目名称

    @Bean
    CommentService doctorListService;

    private List<Doctor> doctors;

    private DoctorListAdapter4 adapter;

    /**
     * 1-based page number sent to the service.
     */
    private int pageNumber;

    @AfterViews
    protected void setupViews() {
        init();
        initTitle("主刀医生");
        enableBackButton();

        listView.getListView().setLoadMoreEnabled(true);
        listView.getListView().setRefreshEnabled(true);
        adapter = new DoctorListAdapter4(this);
        adapter.setOperationMode(true);
        listView.getListView().setAdapter(adapter);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before the lookup, and rows that are not a
                // Doctor are ignored.
                Object obj = parent.getItemAtPosition(position - 1);
                if (obj instanceof Doctor) {
                    Doctor doctor = (Doctor) obj;
                    ConfirmOperationOrderActivity_.intent(context).doctor(doctor).itemId(itemId).itemName(itemName).start();//手术项目确认
                }
            }
        });

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean reset, boolean refresh) {
        super.loadData(reset, refresh);

        if (adapter.isLoading()) {
            return;
        }
        adapter.setLoading(true);

        if (!refresh) {
            pageNumber = 1;
            if (doctors != null) {
                doctors.clear();
            }
        } else {
            pageNumber++;
        }

        doctorListService.loadDoctorsByItem(itemId, pageNumber, 20);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * The first event's list becomes the accumulating list, and later events append to it. When
     * page 1 was requested, the list is cleared before appending. The adapter is rebuilt from the
     * whole list, and more pages are offered only when this page returned the full 20.
     */
    public void onEventMainThread(final DoctorListEvent2 event) {
        if (doctors == null) {
            doctors = event.getDoctors();
        } else {
            if (pageNumber == 1) {
                doctors.clear();
            }

            doctors.addAll(event.getDoctors());
        }

        adapter.setLoading(false);
        adapter.clearItems();
        adapter.addSection("", doctors);
        updateListView(event.getDoctors().size() >= 20);
    }
}
