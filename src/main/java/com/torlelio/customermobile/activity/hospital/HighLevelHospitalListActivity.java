/*
 * Shows a paged list of high-level hospitals for the current city and opens the detail screen on a
 * tap. loadData sends the request, and the reply arrives as a HospitalListEvent2 on the main
 * thread. onEventMainThread merges that reply into the list, advances the page and rebuilds the
 * adapter. The adapter's loading flag keeps at most one request in flight, and the EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.HospitalListAdapter;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.event.HospitalListEvent2;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_high_level_hospital_list)
public class HighLevelHospitalListActivity extends BaseListViewFragmentActivity {

	/**
	 * Used both as the request size and as the test for whether more pages exist.
	 */
	private final int pageSize = 5;

	@Bean
	HospitalListBean3 hospitalService;
	@Bean
	CityProvider regionService;

	private HospitalListAdapter adapter;
	private List<Hospital> hospitals;
	/**
	 * Page numbers are 1-based. The page is reset to 1 on a non-append load and advanced by one
	 * per reply.
	 */
	private int page;

    @Override
    @AfterViews
    protected void init() {
        super.init();

        enableBackButton();

        //设置Title栏Title名
        initTitle(R.string.title_high_level_hospital);

		/*设置下拉刷新，上啦加载参数*/
		listView.getListView().setLoadMoreEnabled(true);
		listView.getListView().setRefreshEnabled(true);
		listView.getListView().setDividerHeight(0);

        //设置Adapter
        adapter = new HospitalListAdapter(this);
        //设置Activity与listView的连接
        listView.getListView().setAdapter(adapter);

        //监听Item点击，进行数据项分发
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up one position before the tapped row. Rows that do not hold
                // a Hospital are ignored.
                Object object = parent.getItemAtPosition(position - 1);

                if (object instanceof Hospital) {
                    Hospital hospital = (Hospital) object;
                    HighLevelHospitalDetailActivity_.intent(context).hospitalId(hospital.getHospitalId()).start();
                }
            }
        });

		// The first load replaces content and does not append.
		loadData(false, false);
	}

	@Override
	protected void loadData(boolean refresh, final boolean append) {
		super.loadData(refresh, append);

		// The flag is cleared only when a HospitalListEvent2 arrives, so further loads are refused
		// until then.
		if (adapter.isLoading()) {
            return;
        }

        adapter.setLoading(true);

		// The list is cleared in place, so the next reply is appended to an empty list.
		if (!append) {
			this.page = 1;
			if (hospitals != null) {
                hospitals.clear();
            }
		}

		// Nothing is returned here. The result comes back through onEventMainThread.
		hospitalService.listHighLevelHospitals(regionService.getCityId(), page, pageSize);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for HospitalListEvent2. The matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(HospitalListEvent2 event) {

		if (this.hospitals == null) {
			// The first reply's list object itself is kept, and the clear in loadData later
			// empties that same object.
			this.hospitals = event.getHospitals();
		} else {
			this.hospitals.addAll(event.getHospitals());
		}

		// 分页查询，页码加1
		page++;

		// The adapter is rebuilt from the whole accumulated list each time, as a single section
		// with an empty title.
		adapter.clearSections();
		adapter.addSection("", this.hospitals);
		adapter.setLoading(false);
		// For example, a reply of 3 items gives 3 >= 5 = false, which tells updateListView that no
		// further page is expected.
		updateListView(event.getHospitals().size() >= pageSize);
	}
}
