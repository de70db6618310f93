/*
 * Lets the user pick schedule times and returns them to the caller under the key selectedDatetime.
 * init requests the times, and GetRegistrationDateEvent fills the adapter. A tap on an unselected
 * time adds it and finishes at once with RESULT_OK. A tap on a selected time only deselects it.
 * The confirm button returns whatever selectedTimeList holds.
 */
package com.torlelio.customermobile.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseListViewFragmentActivity;
import com.torlelio.customermobile.adapter.ScheduleTimeListAdapter;
import com.torlelio.customermobile.event.GetRegistrationDateEvent;
import com.torlelio.customermobile.model.ScheduleTime;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 选择排班时间
 */
@EActivity(R.layout.activity_listview)
public class SelectRegistrationScheduleTimeActivity extends BaseListViewFragmentActivity {

    @Bean RegistrationTask registrationTask;
    private ScheduleTimeListAdapter adapter;
    private ArrayList<ScheduleTime> scheduleTimeList;
    /**
     * Chosen times, matched by equal getDateTime values; the list starts empty, so confirming
     * without a pick returns an empty list.
     */
    private ArrayList<ScheduleTime> selectedTimeList = new ArrayList<>();

    @AfterViews
    protected void init() {
        super.init();
        enableBackButton();
        initTitle(R.string.title_schedule_time);
        getRightButton().setText(R.string.text_confirm);
        findViewById(R.id.btnFAQ).setVisibility(View.GONE);

        adapter = new ScheduleTimeListAdapter(this);
        listView.getListView().setLoadMoreEnabled(false);
        listView.getListView().setRefreshEnabled(false);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before lookup; rows that are not schedule
                // times are ignored.
                Object object = parent.getItemAtPosition(position - 1);
                if (object instanceof ScheduleTime) {
                    ScheduleTime scheduleTime = (ScheduleTime) object;
                    scheduleTime.setSelected(!scheduleTime.isSelected());
                    adapter.notifyDataSetChanged();
                    // Deselecting removes the match and returns without finishing. A new pick
                    // falls through, is added and ends the screen, so one tap on an unselected
                    // time returns a one-item list.
                    for (int i = 0; i < selectedTimeList.size(); i++) {
                        if (scheduleTime.getDateTime().equals(selectedTimeList.get(i).getDateTime())) {
                            selectedTimeList.remove(i);
                            return;
                        }
                    }
                    selectedTimeList.add(scheduleTime);
                    Intent intent = new Intent();
                    intent.putExtra("selectedDatetime", selectedTimeList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        registrationTask.getDatetime();
    }
    @Click(R.id.layout_nav_right) protected void onNavRightClick() {
        Intent intent = new Intent();
        intent.putExtra("selectedDatetime", selectedTimeList);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onEventMainThread(GetRegistrationDateEvent event) {
        // Each response replaces the times shown, as one group with an empty header.
        scheduleTimeList = event.getDates();
        adapter.clear();
        adapter.addGroup("", scheduleTimeList);
        adapter.notifyDataSetChanged();
        updateListView(false);
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Event delivery is tied to this activity's lifetime by registering here and unregistering
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
