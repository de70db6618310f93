/*
 * Lets the user pick a department and then a sub-department of one hospital. loadData reads the
 * hospital bean and id from the intent and asks the presenter for departments. showDepartments
 * turns the result into Department and SubDepartment models, fills the left list and preselects
 * the first department with its sub-departments. Tapping a department swaps the right list.
 * Tapping a sub-department either continues to order confirmation, when a hospital bean came with
 * the intent, or returns the name to the caller under "dept" and closes.
 */
package com.torlelio.customermobile.ui.quick.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelio.customermobile.R;
import com.torlelio.customermobile.adapter.DepartmentAdapter;
import com.torlelio.customermobile.adapter.SubDepartmentAdapter;
import com.torlelio.customermobile.bean.QuickRegisterDeptListBean;
import com.torlelio.customermobile.bean.QuickRegisterHospitalListBean;
import com.torlelio.customermobile.custom.view.list.PullRefreshListView;
import com.torlelio.customermobile.di.DaggerActivityComponent;
import com.torlelio.customermobile.di.ActivityModule;
import com.torlelio.customermobile.model.Department;
import com.torlelio.customermobile.model.SubDepartment;
import com.torlelio.customermobile.ui.base.BaseActivity;
import com.torlelio.customermobile.ui.quick.register.contract.SelectDeptContract;
import com.torlelio.customermobile.ui.quick.register.presenter.SelectDeptPresenter;

import java.util.ArrayList;
import java.util.List;

public class SelectDeptForQuickRegisterActivity extends BaseActivity<SelectDeptPresenter> implements SelectDeptContract.SelectDeptView {
  @BindView(R.id.parts_list_view) ListView partsListView;

  private PullRefreshListView deptListHolder;

  private DepartmentAdapter deptAdapter;
  private SubDepartmentAdapter subDeptAdapter;
  /**
   * Kept in the same order as deptAdapter's rows, so a tapped row's position indexes this list
   * directly.
   */
  private List<Department> departments;
  /**
   * Null when the caller passed no bean; it decides which path a sub-department tap takes.
   */
  private QuickRegisterHospitalListBean.QuickRegisterHospitalBean hospitalBean;

  private int hospitalId;

  /**
   * Started for a result with request code 23, so the caller's result handler receives the "dept"
   * extra.
   */
  public static void start(Activity activity, QuickRegisterHospitalListBean.QuickRegisterHospitalBean hospital, int hospitalId) {
    Intent intent = new Intent(activity, SelectDeptForQuickRegisterActivity.class);
    intent.putExtra("hospitalBean", hospital);
    intent.putExtra("hospitalId", hospitalId);
    activity.startActivityForResult(intent, 23);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_select_dept_for_quick_register;
  }

  @Override public void initViews(View rootView, Bundle savedInstanceState) {
    findViewById(R.id.btnNavLeft).setVisibility(View.VISIBLE);
    ((TextView) findViewById(R.id.tvNavTitle)).setText("选择科室");

    deptListHolder = new PullRefreshListView(this, null);
    deptListHolder.setState(PullRefreshListView.ListState.IDLE);
    deptListHolder.getListView().setDividerHeight(0);
    partsListView.setDividerHeight(0);

    deptAdapter = new DepartmentAdapter(this);
    partsListView.setAdapter(deptAdapter);
    partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Department department = (Department) parent.getItemAtPosition(position);
        deptAdapter.setSelectedName(department.getName());
        deptAdapter.notifyDataSetChanged();

        subDeptAdapter.clear();
        // Uses the raw click position as the index into departments, which relies on the adapter
        // and the list sharing one order.
        subDeptAdapter.addItems("", departments.get(position).getSubDepartments());
        // Clears the sub-department highlight, since the new list has no chosen entry yet.
        subDeptAdapter.setSelectedName("");
        subDeptAdapter.notifyDataSetChanged();
      }
    });

    subDeptAdapter = new SubDepartmentAdapter(this);
    deptListHolder.getListView().setAdapter(subDeptAdapter);
    deptListHolder.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before the lookup, so row n reads entry n-1.
        SubDepartment subDepartment = (SubDepartment) parent.getItemAtPosition(position - 1);

        subDeptAdapter.setSelectedName(subDepartment.getName());
        subDeptAdapter.notifyDataSetChanged();

        String name = subDepartment.getName();

        // Opened with a hospital: continue to the order; otherwise return the department
        if (hospitalBean != null) {
          // This path neither sets a result nor closes this screen.
          ConfirmQuickRegisterOrderActivity.start(context, hospitalBean, name);
          return;
        }

        // Returns the sub-department name with RESULT_OK and then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("dept", subDepartment.getName());
        setResult(RESULT_OK, intent);
        pop();
      }
    });
  }

  @OnClick protected void onNavLeftClick() {
    pop();
  }

  @Override public void inject(ActivityModule activityModule) {
    DaggerActivityComponent.builder().activityModule(activityModule).build().inject(this);
  }

  @Override public void showDepartments(QuickRegisterDeptListBean data) {
    // A null result or null list leaves both lists as they were.
    if (data == null || data.getList() == null) {
      return;
    }

    departments = new ArrayList<>();
    for (QuickRegisterDeptListBean.QuickRegisterDeptItemBean bean : data.getList()) {
      Department department = new Department();
      department.setName(bean.getParentDept());

      List<SubDepartment> secondDepartments = new ArrayList<>();
      for (QuickRegisterDeptListBean.QuickRegisterDeptItemBean.QuickRegisterSubDeptItemBean sub : bean.getSecondDeptList()) {
        SubDepartment secondDepartment = new SubDepartment();
        secondDepartment.setName(sub.getDept());
        secondDepartments.add(secondDepartment);
      }

      department.setSubDepartments(secondDepartments);
      departments.add(department);
    }

    // An empty result also leaves the adapters as they were.
    if (departments.size() == 0) {
      return;
    }

    deptAdapter.clear();
    deptAdapter.addItems("", departments);

    // Example: with departments [A, B], A is highlighted and A's sub-departments fill the right
    // list.
    deptAdapter.setSelectedName(departments.get(0).getName());
    deptAdapter.notifyDataSetChanged();

    subDeptAdapter.clear();
    subDeptAdapter.addItems("", departments.get(0).getSubDepartments());
    subDeptAdapter.notifyDataSetChanged();
  }

  @Override public void loadData() {

    if (getIntent() == null) return;

    hospitalBean =
        (QuickRegisterHospitalListBean.QuickRegisterHospitalBean) getIntent()
            .getSerializableExtra("hospitalBean");

    // A missing id extra defaults to 0, which is still passed to the presenter.
    hospitalId = getIntent().getIntExtra("hospitalId", 0);
    presenter.loadDepartments(hospitalId);
  }

  public void initListeners() {
  }
}
