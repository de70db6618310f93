/*
 * Lists a hospital's departments grouped by first letter and sends a visit request when one is
 * tapped. setupViews builds the list view and asks departmentService to load the departments. The
 * reply arrives as a DepartmentListEvent2, which is sorted by capital letter and split into
 * adjacent groups for the adapter. Tapping a row records its name and sends a visit request. The
 * DepartmentVisitEvent reply shows a prompt whose confirm opens ApplyPublicVisitActivity with the
 * order number it supplies. Replies reach this activity only while it is registered on the default
 * EventBus, between onCreate and onDestroy.
 */
package com.torlelio.customermobile.activity.hospital.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DepartmentListAdapter;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.dialog.PromptDialog;
import com.torlelio.customermobile.event.DepartmentListEvent2;
import com.torlelio.customermobile.event.DepartmentVisitEvent;
import com.torlelio.customermobile.manager.request.OrderService2;
import com.torlelio.customermobile.model.Hospital;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.util.PinyinUtil;
import com.torlelio.customermobile.ui.visit.ApplyPublicVisitActivity;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_department_group_list)
public class DepartmentGroupListForHospitalVisitActivity extends BaseActivity {

    @Bean
    OrderService2 departmentService;

    /**
     * Filled from the launch extras before setupViews runs; setupViews dereferences it, so a
     * launch without it fails there.
     */
    @Extra
    Hospital hospital;

    private List<SubDepartment> subDepartments;

    private DepartmentListAdapter groupAdapter;

    private PullRefreshListView listView;

    /**
     * Set on each tap and read later when the visit prompt is confirmed, so it holds the last
     * department tapped.
     */
    private String selectedDepartmentName;

    @AfterViews
    protected void setupViews() {
        setTitle(hospital.getName());
        enableBackButton();

        listView = new PullRefreshListView(this, null);
        listView.getListView().setIndexableEnabled(true);
        listView.getListView().setFocusable(true);
        listView.getListView().setDividerHeight(0);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before lookup, so row 1 reads item 0.
                // parseInt throws if the department id is not numeric.
                SubDepartment subDepartment = (SubDepartment) parent.getItemAtPosition(position - 1);
                selectedDepartmentName = subDepartment.getName();
                // The same fixed title string is sent with every request and passed again to
                // ApplyPublicVisitActivity.
                departmentService.requestDepartmentVisit(hospital.getHospitalId(), Integer.parseInt(subDepartment.getId()), "主治医生");
            }
        });

        // Starts the department load; its result comes back as a DepartmentListEvent2.
        departmentService.loadDepartments(hospital.getHospitalId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers after the parent's onCreate. The load starts from setupViews, which runs only
        // once the layout is set, so this activity is already listening when the load begins.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The confirm callback reads the hospital and the last tapped
     * department name at the moment of confirming.
     */
    public void onEventMainThread(DepartmentVisitEvent event) {
        PromptDialog promptDlg = new PromptDialog(context);
        promptDlg.setMessage(event.getMessage());
        promptDlg.setOnConfirmListener(new PromptDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String orderNo) {
                ApplyPublicVisitActivity.start(context, 0, 4, orderNo, null, hospital.getHospitalId(), 0,
                        selectedDepartmentName, "主治医生", hospital.getName(), "");
            }
        });
        promptDlg.create().show();
    }

    public void onEventMainThread(DepartmentListEvent2 event) {
        // The event's list is sorted in place and kept as subDepartments.
        subDepartments = event.getDepartments();
        groupAdapter = new DepartmentListAdapter(this);

        // Orders by capital letter, computing it from the name on first use and storing it on the
        // department, so later compares see the cached value. Collections.sort is stable, so
        // departments with equal capitals keep their relative order.
        Collections.sort(subDepartments, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                SubDepartment dept1 = (SubDepartment) obj1;
                SubDepartment dept2 = (SubDepartment) obj2;

                if (dept1.getCapital() == null) {
                    dept1.setCapital(PinyinUtil.getFirstLetter(dept1.getName()));
                }
                if (dept2.getCapital() == null) {
                    dept2.setCapital(PinyinUtil.getFirstLetter(dept2.getName()));
                }

                return dept1.getCapital().compareTo(dept2.getCapital());
            }
        });

        // Walks the sorted list and opens a new group each time the first letter changes. Example
        // with letters A, A, B: the loop adds the second A to the open group; on B it adds group A
        // with two items and opens B; the check after the loop adds B with one item.
        if (subDepartments.size() > 0) {
            List<SubDepartment> list = new LinkedList<SubDepartment>();
            String keyword = PinyinUtil.getFirstLetter(subDepartments.get(0).getName());
            list.add(subDepartments.get(0));

            for (int i = 1; i < subDepartments.size(); i++) {
                String nextKeyword = PinyinUtil.getFirstLetter(subDepartments.get(i).getName());
                if (keyword.equals(nextKeyword)) {
                    list.add(subDepartments.get(i));
                } else {
                    groupAdapter.addGroup(keyword, list);
                    list.clear();
                    list.add(subDepartments.get(i));
                    keyword = nextKeyword;
                }
            }

            // Always true when reached, because the list holds at least the last department.
            if (list.size() > 0) {
                groupAdapter.addGroup(keyword, list);
            }
        }

        listView.getListView().setAdapter(groupAdapter);

        // An empty reply leaves the adapter with no rows and shows the no-content state.
        if (groupAdapter.getCount() > 0) {
            listView.setState(PullRefreshListView.ListState.IDLE);
        } else {
            listView.setState(PullRefreshListView.ListState.EMPTY, R.string.text_no_content);
        }
    }

}
