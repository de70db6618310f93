/*
 * Shows a two-pane department picker, with top-level departments in one list and the chosen
 * department's sub-departments in a pull-refresh list beside it. initViews asks OrderService3 for
 * the departments of the current city and scope. The answer comes back as a
 * GetDepartmentListEvent, which fills both adapters and selects the first department. Tapping a
 * department swaps the sub-department list, and tapping a sub-department opens its doctor list.
 * The departments field is shared by the event handler and the click listener, so its order must
 * match the department adapter's rows.
 */
package com.torlelio.customermobile.activity.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DepartmentAdapter;
import com.torlelio.customermobile.adapter.SubDepartmentAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.activity.search.SearchGroupResultActivity_;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.GetDepartmentListEvent;
import com.torlelio.customermobile.service.logic.OrderService3;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.service.logic.CityProvider;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_department_list)
public class DepartmentListActivity extends BaseActivity {

    /**
     * Sent with the department request and passed on to the doctor list screen; the search button
     * ignores it.
     */
    @Extra
    String scope;

    @Bean
    OrderService3 departmentLoader;

    @Bean
    CityProvider departmentService;

    private PullRefreshListView pullRefreshView;
    private ListView partsListView;

    private DepartmentAdapter departmentAdapter;
    private SubDepartmentAdapter subDepartmentAdapter;
    private List<Department> departments;


    @AfterViews
    protected void initViews() {

        initTitle("选择科室");

        enableBackButton();
        ((ImageButton) findViewById(R.id.imgRightButton)).setImageResource(R.drawable.icon_search_nav);

        // The result is not returned here; it is handled later by onEventMainThread.
        departmentLoader.loadDepartments(departmentService.getCityId(), scope);

        partsListView = (ListView) findViewById(R.id.parts_list_view);
        // Wraps the layout's list_view (the sub-departments on the right) with its empty_view,
        // loading_progress and loading_tip; no retry listener is given.
        pullRefreshView = new PullRefreshListView(this, null);
        pullRefreshView.setState(PullRefreshListView.ListState.IDLE);
        pullRefreshView.getListView().setDividerHeight(0);
        partsListView.setDividerHeight(0);

        departmentAdapter = new DepartmentAdapter(this);
        partsListView.setAdapter(departmentAdapter);
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The department comes from the adapter, but its sub-departments come from
                // departments.get(position), so this relies on the list having no header rows and
                // the same order as the departments field.
                Department department = (Department) adapterView.getItemAtPosition(position);
                departmentAdapter.setSelectedId(department.getId());
                departmentAdapter.notifyDataSetChanged();

                subDepartmentAdapter.clearItems();
                subDepartmentAdapter.addItems("", departments.get(position).getSubDepartments());
                // Each department change sets the sub-department selection to the id "0" instead
                // of keeping the previous department's selection.
                subDepartmentAdapter.setSelectedId("0");
                subDepartmentAdapter.notifyDataSetChanged();
            }
        });

        subDepartmentAdapter = new SubDepartmentAdapter(this);
        subDepartmentAdapter.setShowSelection(true);
        pullRefreshView.getListView().setAdapter(subDepartmentAdapter);
        pullRefreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The code subtracts one from the position, so the row at position 1 maps to
                // sub-department 0 and position 0 is treated as a non-item row.
                SubDepartment subDepartment = (SubDepartment) adapterView.getItemAtPosition(position - 1);
                subDepartmentAdapter.setSelectedId(subDepartment.getId());
                subDepartmentAdapter.notifyDataSetChanged();
                // partDeptId is the department highlighted in the left list, set either by a tap
                // or by the event handler.
                DoctorListByDepartmentActivity_.intent(context)
                        .department(subDepartment)
                        .scope(scope)
                        .partDeptId(departmentAdapter.getSelectedId())
                        .start();
            }
        });
    }

    @Click(R.id.imgRightButton)
    protected void onSearchClick() {
        // Search always uses the scope "visit", whatever scope this screen was opened with.
        SearchGroupResultActivity_.intent(this).scope("visit").start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered from creation to destruction, so a list that arrives while the screen is
        // covered is still applied.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GetDepartmentListEvent event) {

        // The first event's list is kept by reference, and later events copy into that same list,
        // so departments.get(position) in the click listener sees the new data.
        if (departments != null) {
            departments.clear();
            departments.addAll(event.getDepartmentList());
        } else {
            departments = event.getDepartmentList();
        }

        // An empty result leaves both lists showing their previous contents.
        if (departments.size() == 0) return;

        departmentAdapter.clearItems();
        departmentAdapter.addItems("", departments);
        // Preselects the first department and shows its sub-departments, like a tap on row 0,
        // except that the sub-department selection is left unchanged.
        departmentAdapter.setSelectedId(departments.get(0).getId());
        departmentAdapter.notifyDataSetChanged();

        subDepartmentAdapter.clearItems();
        subDepartmentAdapter.addItems("", departments.get(0).getSubDepartments());
        subDepartmentAdapter.notifyDataSetChanged();
    }

}
