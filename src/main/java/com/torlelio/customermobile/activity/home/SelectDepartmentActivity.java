/*
 * Two-pane department picker: the left list shows top-level departments and the right list shows
 * the sub-departments of the highlighted one. init configures both panes and requests departments
 * for the city and order type. The result arrives as GetDepartmentListEvent, which fills the left
 * pane and preselects the first department. A left tap swaps the right pane's contents, and a
 * right tap opens a doctor list chosen by orderType. Events reach this screen only between
 * EventBus registration in onCreate and removal in onDestroy.
 */
package com.torlelio.customermobile.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.search.SearchActivity_;
import com.torlelio.customermobile.adapter.DepartmentListAdapter;
import com.torlelio.customermobile.adapter.DepartmentPartListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetDepartmentListEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.task.background.OrderTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_department)
public class SelectDepartmentActivity extends BaseActivity {
    /**
     * Used for the department request, the search screen and both doctor-list screens.
     */
    @Extra int cityId;
    @Extra String hospitalName;
    @Extra int hospitalId;
    @Extra int orderType; /** 1:挂号,2：电话预约*/
    @Bean OrderTask task;
    /**
     * Null until the first department event arrives, then refilled in place; its positions match
     * the left pane's rows because the same list is handed to that adapter.
     */
    private List<Department> departmentList;
    private DepartmentPartListAdapter partDeptApdater;
    private CommonListView commonListView;
    private DepartmentListAdapter subDeptAdapter;

    @ViewById LinearLayout layoutNavigator;
    @ViewById LinearLayout layoutSearch;

    private ListView partsListView;

    @AfterViews protected void init() {
        // orderType 1 reveals the search bar; any other value reveals the navigation bar with a
        // back button and title instead.
        if(orderType == 1) {
            layoutSearch.setVisibility(View.VISIBLE);
        }else {
            layoutNavigator.setVisibility(View.VISIBLE);
            enableBackButton();
            initTitle(getString(R.string.title_select_dept));
        }

        // The response is delivered later as a GetDepartmentListEvent to onEventMainThread.
        task.getDepartmentList(cityId,orderType);

        partsListView = (ListView) findViewById(R.id.parts_list_view);

        // Wraps the layout's list_view (the sub-departments on the right) with its empty_view,
        // loading_progress and loading_tip; IDLE shows the list.
        commonListView = new CommonListView(this,null);
        commonListView.setStatus(CommonListView.ListStatus.IDLE);
        commonListView.getListView().setDividerHeight(0);
        partsListView.setDividerHeight(0);

        partDeptApdater = new DepartmentPartListAdapter(this);
        partsListView.setAdapter(partDeptApdater);
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped department by id, then rebuilds the right pane from
                // departmentList at the same position, relying on the left adapter's order
                // matching that list.
                Department partDept = (Department) parent.getItemAtPosition(position);
                partDeptApdater.setSelected(partDept.getId());
                partDeptApdater.notifyDataSetChanged();

                subDeptAdapter.clear();
                subDeptAdapter.addGroup("",departmentList.get(position).getSubDepartments());
                // Replaces the previous sub-department highlight with the fixed id "0".
                subDeptAdapter.setSelected("0");
                subDeptAdapter.notifyDataSetChanged();
            }
        });

        subDeptAdapter = new DepartmentListAdapter(this);
        commonListView.getListView().setAdapter(subDeptAdapter);
        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubDepartment subDept = (SubDepartment) parent.getItemAtPosition(position);
                subDeptAdapter.setSelected(subDept.getId());
                subDeptAdapter.notifyDataSetChanged();

                // Both targets get the same extras; only orderType 1 goes to the date-based doctor
                // list.
                if(orderType == 1) {
                    DoctorSelectedByDateListActivity_.intent(SelectDepartmentActivity.this)
                            .cityId(cityId)
                            .departmentId(subDept.getId())
                            .departmentName(subDept.getName())
                            .orderType(orderType)
                            .start();
                }else {
                    DoctorListActivity_.intent(SelectDepartmentActivity.this)
                            .cityId(cityId)
                            .departmentId(subDept.getId())
                            .departmentName(subDept.getName())
                            .orderType(orderType)
                            .start();
                }
            }
        });
    }

    @Click(R.id.layoutLeft)
    protected void onNavLeftClick() {
        onBackPressed();
    }

    @Click(R.id.layoutSearch)
    protected void onNavSearchClick() {
        // Opens search restricted to the "visit" scope within the current city.
        SearchActivity_.intent(this).cityId(cityId).scope("visit").start();
    }

    /**
     * The first event keeps the event's own list; later events clear the stored list and copy the
     * new contents into it.
     */
    public void onEventMainThread(GetDepartmentListEvent event) {
        if(departmentList != null) {
            departmentList.clear();
            departmentList.addAll(event.getDepartmentList());
        }else {
            departmentList = event.getDepartmentList();
        }

        // An empty result leaves both panes showing whatever they held before.
        if(departmentList.size()!=0) {
            partDeptApdater.clear();
            partDeptApdater.addGroup("", departmentList);
            // Preselects the first department and shows its sub-departments; the right pane's
            // highlight is not reset here.
            partDeptApdater.setSelected(departmentList.get(0).getId());
            partDeptApdater.notifyDataSetChanged();

            subDeptAdapter.clear();
            subDeptAdapter.addGroup("", departmentList.get(0).getSubDepartments());
            subDeptAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Registration must happen before init's request returns so the department event is
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
