/*
 * Lists one hospital's departments grouped under their pinyin capitals in an indexable
 * pull-refresh list. initViews prepares the list and adapter and asks hospitalService for the
 * departments of hospitalId; the result comes back as a DepartmentListEvent on the main thread.
 * The handler sorts by capital, cuts the sorted list into sections, attaches the adapter and sets
 * the list state. EventBus registration lasts only from onResume to onPause, so an event posted
 * while the screen is paused is not handled here.
 */
package com.torlelio.customermobile.activity.hospital;

import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.SubDepartmentAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.event.DepartmentListEvent;
import com.torlelio.customermobile.manager.bean.HospitalListBean3;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.util.PinyinUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_list)
public class AllHospitalDeptActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Bean HospitalListBean3 hospitalService;
    /**
     * Both extras come from the launching intent and are passed on unchanged to the doctor list.
     */
    @Extra
    String hospitalName;
    @Extra
    int hospitalId;

    private SubDepartmentAdapter departmentAdapter;
    private PullRefreshListView indexableList;
    private List<SubDepartment> departments;

    @AfterViews
    protected void initViews(){
        enableBackButton();
        initTitle("全部科室");

        // Built in code with null attributes; initViews configures the inner list before any data
        // arrives.
        indexableList = new PullRefreshListView(this, null);
        indexableList.getListView().setIndexableEnabled(true);
        indexableList.getListView().setFocusable(true);
        indexableList.getListView().setDividerHeight(0);

        departmentAdapter = new SubDepartmentAdapter(this);
        departmentAdapter.setShowIndex(true);

        indexableList.getListView().setOnItemClickListener(this);

        // Only starts the request; sections are added when DepartmentListEvent is handled.
        hospitalService.loadDepartments(hospitalId);
    }


    //获取全部科室
    public void onEventMainThread(DepartmentListEvent event){
        departments=event.getDepartments();
        // The comparator fills in a missing capital from the name and caches it on the department,
        // then compares capitals only; since Collections.sort is stable, departments sharing a
        // capital keep their incoming order.
        Collections.sort(departments, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareDepartments((SubDepartment) lhs, (SubDepartment) rhs);
            }
            private int compareDepartments(SubDepartment department1,SubDepartment department2){
                if (department1.getCapital() == null) {
                    department1.setCapital(PinyinUtil.getCapital(department1.getName()));
                }

                if (department2.getCapital() == null) {
                    department2.setCapital(PinyinUtil.getCapital(department2.getName()));
                }

                return department1.getCapital().compareTo(department2.getCapital());
            }
        });

        int size=departments.size();
        if(size>0){
            List<SubDepartment> sectionDepartments = new LinkedList();
            // Grouping walks the sorted list and starts a new section whenever the capital
            // changes: capitals A, A, B give section A with two departments and section B with
            // one.
            String currentPre = PinyinUtil.getCapital(departments.get(0).getName());
            sectionDepartments.add(departments.get(0));
            for (int i = 1;i < size; i++) {
                String pre = PinyinUtil.getCapital(departments.get(i).getName());
                if (currentPre.equals(pre)) {
                    sectionDepartments.add(departments.get(i));
                } else {
                    departmentAdapter.addSection(currentPre, sectionDepartments);
                    sectionDepartments.clear();
                    sectionDepartments.add(departments.get(i));
                    currentPre = pre;
                }
            }
            // The last group has no following change to flush it, so it is added after the loop.
            if (sectionDepartments.size() > 0) {
                departmentAdapter.addSection(currentPre, sectionDepartments);
            }
        }

        indexableList.getListView().setAdapter(departmentAdapter);
        // An empty result shows the no-content state instead of a blank list.
        if (departmentAdapter.getCount()> 0) {
            indexableList.setState(PullRefreshListView.ListState.IDLE);
        } else {
            indexableList.setState(PullRefreshListView.ListState.EMPTY, R.string.text_no_content);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause keeps events from reaching a screen that is not in the
        // foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only SubDepartment items open the doctor list; other rows, such as section headers, are
        // ignored. The id must be an integer string. Row 0 is the list's refresh header.
        Object obj=parent.getItemAtPosition(position - 1);
        if(obj instanceof SubDepartment){
            SubDepartment department = (SubDepartment) obj;

            // Opens the doctor list for this hospital and the clicked department.
            HospitalDoctorListActivity_.intent(context)
                    .hospitalId(hospitalId).hospitalName(hospitalName)
                    .departmentId(Integer.parseInt(department.getId()))
                    .departmentName(department.getName())
                    .start();
        }
    }
}
