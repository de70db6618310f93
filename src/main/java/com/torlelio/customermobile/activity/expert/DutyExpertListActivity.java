/*
 * Lists the duty experts available on one day, grouped by department, and opens the detail screen
 * for a tapped expert. The dateTime extra is in seconds and is multiplied by 1000 wherever a Date
 * is built. It feeds both the title (a formatted date plus weekday) and the yyyy-MM-dd string sent
 * to doctorTask. loadData starts the request and marks the adapter as loading; the
 * GetDutyExpertListEvent handler replaces the data, rebuilds the groups and clears that mark.
 * Pull-to-refresh is on and load-more is off, so each response replaces the whole list.
 */
package com.torlelio.customermobile.activity.expert;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.DutyExpertListAdapter;
import com.torlelio.customermobile.event.GetDutyExpertListEvent;
import com.torlelio.customermobile.model.DutyExpert;
import com.torlelio.customermobile.task.background.DoctorTask;
import com.torlelio.customermobile.util.DateDisplay;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_doctor_list)
public class DutyExpertListActivity extends BaseListViewFragmentActivity {

    /**
     * Ordered Sunday first to match Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final int[] weekdayIds = {
            R.string.text_weekday_sunday,
            R.string.text_weekday_monday,
            R.string.text_weekday_tuesday,
            R.string.text_weekday_wednesday,
            R.string.text_weekday_thursday,
            R.string.text_weekday_friday,
            R.string.text_weekday_saturday};

    @Bean
    DoctorTask doctorTask;

    private DutyExpertListAdapter adapter;
    private ArrayList<DutyExpert> dutyExpertList;

    @Extra
    long dateTime;

    private Calendar calendar;
    private String date;

    @Override
    @AfterViews
    protected void init() {
        super.init(); //初始化ListView
        enableBackButton(); //打开返回按钮

        calendar = Calendar.getInstance();
        StringBuffer dateBuffer = new StringBuffer();

        dateBuffer.append(DateDisplay.formatDate2String(new Date(dateTime * 1000), "MM\u6708dd\u65e5"));

        calendar.setTime(new Date(dateTime * 1000));
        // DAY_OF_WEEK minus one gives the array index: a Wednesday gives 4, index 3,
        // text_weekday_wednesday.
        String weekday = getString(weekdayIds[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        dateBuffer.append(" " + weekday);

        date = dateBuffer.toString();

        initTitle(date);

        adapter = new DutyExpertListAdapter(this);
        adapter.setTitleLayoutId(R.layout.list_group_title_duty_expert);
        listView.getListView().setRefreshEnabled(true); //设置可以下拉刷新
        listView.getListView().setLoadMoreEnabled(false); //不支持上拉刷新
        listView.getListView().setAdapter(adapter);

        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before the lookup, so a click at
                // position 1 reads adapter item 0; rows whose item is not a DutyExpert are
                // ignored.
                Object item = parent.getItemAtPosition(position - 1);
                if (item instanceof DutyExpert) {
                    DutyExpert dutyExpert = (DutyExpert) item;
                    DutyExpertDetailActivity_.intent(DutyExpertListActivity.this)
                            .dutyExpert(dutyExpert)
                            .date(date)
                            .duration(dutyExpert.getDuration())
                            .price(dutyExpert.getPrice())
                            .arrangeId(dutyExpert.getArrangeId())
                            .start();
                }
            }
        });

        loadData(false, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);

        // The adapter's loading flag blocks a second request while one is in flight; it is cleared
        // only in onEventMainThread, so a request that never answers leaves further loads blocked.
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);

            // Clears on a fresh load or refresh; the event handler clears again before copying, so
            // the list ends up holding only the latest response.
            if (!isLoadMore && dutyExpertList != null) {
                dutyExpertList.clear();
            }

            doctorTask.getDutyExpertList(DateDisplay.formatDate2String(new Date(dateTime * 1000), "yyyy-MM-dd"));
        }
    }

    public void onEventMainThread(GetDutyExpertListEvent event) {
        if (dutyExpertList != null) {
            dutyExpertList.clear();
            dutyExpertList.addAll(event.getDutyExperts());
        } else {
            // The first response's list is kept as is; later responses are copied into it.
            dutyExpertList = event.getDutyExperts();
        }

        adapter.clear();

        // Groups only adjacent experts with the same department, so the response must arrive
        // sorted by department: departments A, A, B, A give three groups, A with two experts, B
        // with one, then A again with one.
        if (dutyExpertList.size() > 0) {
            // 按科室分组
            LinkedList<DutyExpert> list = new LinkedList<>();
            String groupName = dutyExpertList.get(0).getDept(); //科室名名称
            list.add(dutyExpertList.get(0));
            for (int i = 1; i < dutyExpertList.size(); i++) {
                String gName = dutyExpertList.get(i).getDept(); // 科室名名称
                if (groupName.equals(gName)) {
                    list.add(dutyExpertList.get(i));
                } else {
                    adapter.addGroup(groupName, list);
                    // The same LinkedList is cleared and reused for the next group right after
                    // being handed to addGroup.
                    list.clear();
                    list.add(dutyExpertList.get(i));
                    groupName = gName;
                }
            }
            if (list.size() > 0) {
                adapter.addGroup(groupName, list);
            }
        }

        // Releases the guard set in loadData, allowing the next refresh.
        adapter.setLoadingMore(false);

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
