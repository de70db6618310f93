/*
 * Two-level department picker for one hospital: a left list of parent departments and a right list
 * of their sub-departments. init requests the departments for hospitalId and scope from yzjTask
 * and sets up both adapters and click handlers. The GetYzjDepartmentEvent reply fills the left
 * list, selects its first entry and shows that entry's sub-departments. Tapping a left entry swaps
 * the right list; tapping a right entry opens ConfirmYzjOrderActivity with the hospital, the
 * sub-department id and name, scope, price and deposit. The EventBus registration runs from
 * onCreate to onDestroy.
 */
package com.torlelio.customermobile.activity.yzj;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelio.customermobile.Const;
import com.torlelio.customermobile.R;
import com.torlelio.customermobile.activity.base.BaseActivity;
import com.torlelio.customermobile.adapter.DepartmentListAdapter;
import com.torlelio.customermobile.adapter.DepartmentPartListAdapter;
import com.torlelio.customermobile.custom.view.list.CommonListView;
import com.torlelio.customermobile.event.GetYzjDepartmentEvent;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.task.background.YZJTask;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_select_yzj_department)
public class SelectYZJDepartmentActivity extends BaseActivity {
    @Bean
    YZJTask yzjTask;

    private ListView partsListView;
    private CommonListView commonListView;

    private DepartmentPartListAdapter partDeptApdater;
    private DepartmentListAdapter subDeptAdapter;

    /**
     * Kept in the same order as the left adapter, so a left-list tap position indexes into it.
     */
    private List<Department> departmentList;

    @Extra
    String hospitalName;
    @Extra
    int hospitalId;
    @Extra
    Const.YzjScope yzjScope;

    @Extra
    int price;
    @Extra
    int deposit;

    @AfterViews
    protected void init() {
        enableBackButton();
        initTitle(R.string.title_select_department);

        yzjTask.getYZJDepartment(hospitalId, yzjScope);

        partsListView = (ListView) findViewById(R.id.parts_list_view);
        commonListView = new CommonListView(this, null);
        commonListView.setStatus(CommonListView.ListStatus.IDLE);
        // Both lists drop their dividers so items sit directly against each other.
        commonListView.getListView().setDividerHeight(0);

        //设置间隔线高度为0，清除列表中各个item之间的间隔
        partsListView.setDividerHeight(0);

        //初始化部类   第一个列表
        partDeptApdater = new DepartmentPartListAdapter(this);
        partsListView.setAdapter(partDeptApdater);

        //第一个列表绑定点击事件，选择部后，第二个列表随之更新
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position also indexes departmentList below, so the left adapter must list
                // departments in the same order as departmentList, as the event handler fills it.
                Department department = (Department) parent.getItemAtPosition(position);
                partDeptApdater.setSelected(department.getId());
                partDeptApdater.notifyDataSetChanged();

                subDeptAdapter.clear();
                // Each tap replaces the right list with only the tapped department's
                // sub-departments.
                subDeptAdapter.addGroup("", departmentList.get(position).getSubDepartments());

                subDeptAdapter.setSelected("0");   //重置第二个列表的选中项
                subDeptAdapter.notifyDataSetChanged();
            }
        });


        //初始化科类   第二个列表
        subDeptAdapter = new DepartmentListAdapter(this);
        commonListView.getListView().setAdapter(subDeptAdapter);
        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubDepartment subDepartment = (SubDepartment) parent.getItemAtPosition(position);
                subDeptAdapter.setSelected(subDepartment.getId());
                subDeptAdapter.notifyDataSetChanged();

                // The sub-department id is a String parsed to int here; a non-numeric id throws
                // NumberFormatException.
                ConfirmYzjOrderActivity_.intent(SelectYZJDepartmentActivity.this)
                        .hospitalId(hospitalId)
                        .hospitalName(hospitalName)
                        .departmentId(Integer.parseInt(subDepartment.getId()))
                        .departmentName(subDepartment.getName())
                        .yzjScope(yzjScope)
                        .price(price)
                        .deposit(deposit)
                        .start();
            }
        });

    }

    public void onEventMainThread(GetYzjDepartmentEvent event) {
        // A later reply refills the existing list in place; the first reply adopts the event's
        // list itself.
        if (departmentList != null) {
            departmentList.clear();
            departmentList.addAll(event.getDepartments());
        } else {
            departmentList = event.getDepartments();
        }

        //更新第一个列表并指定第一个为当前选中项
        if (departmentList.size() != 0) {
            partDeptApdater.clear();
            partDeptApdater.addGroup("", departmentList);
            // The left selection is keyed by department id, not position.
            partDeptApdater.setSelected(departmentList.get(0).getId());
            partDeptApdater.notifyDataSetChanged();

            //更新第二个列表
            subDeptAdapter.clear();
            subDeptAdapter.addGroup("", departmentList.get(0).getSubDepartments());
            subDeptAdapter.notifyDataSetChanged();
        }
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
