/*
 * Two-pane department picker for one hospital: the left list shows departments and the right list
 * shows the chosen department's sub-departments. init requests the department list, and
 * GetDepartmentListEvent fills both panes with the first department preselected. Picking a
 * sub-department either returns it to the caller when isSelectDepartment is set, or requests its
 * available dates. The reply to that request, GetFilterDateListEvent, opens the date-filtered
 * doctor list. Both events arrive through EventBus, which is registered for the activity's
 * lifetime.
 */
package com.torlelio.customermobile.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.DepartmentListAdapter;
import com.torlelio.customermobile.adapter.DepartmentPartListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetDepartmentListEvent;
import com.torlelio.customermobile.event.GetFilterDateListEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.task.background.RegistrationTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 选择预约科室
 */
@EActivity(R.layout.activity_select_registration_department)
public class SelectRegistrationDepartmentActivity extends BaseActivity {

    /**
     * True when the caller wants a department returned as a result instead of continuing the
     * booking flow.
     */
    @Extra boolean isSelectDepartment;
    @Extra String hospitalId;
    @Extra String hospitalName;
    @Extra String website;
    @Bean RegistrationTask registrationTask;
    private ListView partsListView;
    private CommonListView commonListView;
    /**
     * Null until the first department event, which adopts the event's list; later events copy into
     * it. Its order must match the left adapter's rows, because clicks index it by position.
     */
    private List<Department> departmentList;
    private DepartmentListAdapter subDeptAdapter;
    private DepartmentPartListAdapter partDeptApdater;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_select_dept);

        registrationTask.getDepartmentList(hospitalId, website);

        partsListView = (ListView) findViewById(R.id.parts_list_view);
        commonListView = new CommonListView(this, null);
        commonListView.setStatus(CommonListView.ListStatus.IDLE);

        commonListView.getListView().setDividerHeight(0);
        partsListView.setDividerHeight(0);

        partDeptApdater = new DepartmentPartListAdapter(this);
        partsListView.setAdapter(partDeptApdater);
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped department only drives the highlight. Its sub-departments are read
                // from departmentList at the same position, so tapping row 2 shows
                // departmentList.get(2)'s sub-departments.
                Department dept = (Department) parent.getItemAtPosition(position);
                partDeptApdater.setSelected(dept.getId());
                partDeptApdater.notifyDataSetChanged();
                subDeptAdapter.clear();
                subDeptAdapter.addGroup("", departmentList.get(position).getSubDepartments());
                subDeptAdapter.setSelected("0");
                subDeptAdapter.notifyDataSetChanged();
            }
        });

        subDeptAdapter = new DepartmentListAdapter(this);
        commonListView.getListView().setAdapter(subDeptAdapter);
        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubDepartment subDeptSelected = (SubDepartment) parent.getItemAtPosition(position);
                subDeptAdapter.setSelected(subDeptSelected.getId());
                subDeptAdapter.notifyDataSetChanged();

                // In booking mode the flow continues asynchronously: the answer to getDatetime
                // arrives as GetFilterDateListEvent and is handled below.
                if (!isSelectDepartment) {
                    registrationTask.getDatetime(hospitalId, String.valueOf(subDeptSelected.getId()), subDeptSelected.getName(), website);
                } else {
                    Intent intent = new Intent();
                    // The caller reads the choice back under the keys departmentId and
                    // departmentName.
                    intent.putExtra("departmentId", subDeptSelected.getId());
                    intent.putExtra("departmentName", subDeptSelected.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    public void onEventMainThread(GetDepartmentListEvent event) {
        if (departmentList != null) {
            departmentList.clear();
            departmentList.addAll(event.getDepartmentList());
        } else {
            departmentList = event.getDepartmentList();
        }

        // With no departments, only a toast is shown and both panes keep whatever they held
        // before.
        if (departmentList.size() == 0) {
            Toast.makeText(this, R.string.text_no_content, Toast.LENGTH_SHORT).show();
        } else {
            partDeptApdater.clear();
            partDeptApdater.addGroup("", departmentList);
            // Highlights the first department and fills the right pane with its sub-departments,
            // so the screen opens already showing the same content a tap on row 0 would show.
            partDeptApdater.setSelected(departmentList.get(0).getId());
            partDeptApdater.notifyDataSetChanged();

            subDeptAdapter.clear();
            subDeptAdapter.addGroup("", departmentList.get(0).getSubDepartments());
            subDeptAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(GetFilterDateListEvent event) {
        // Forwards this screen's hospital extras, plus the department and date list carried by the
        // event, to the doctor list; this screen stays on the back stack.
        NewRegistrationDoctorListSelectedByDateActivity_.intent(this).hospitalId(hospitalId)
                .hospitalName(hospitalName)
                .departmentId(event.getDepartmentId())
                .departmentName(event.getDepartmentName())
                .website(website)
                .dateList(event.getFilterDates()).start();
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
